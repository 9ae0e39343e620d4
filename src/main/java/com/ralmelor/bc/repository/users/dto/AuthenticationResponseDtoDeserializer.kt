/*
 * Gson calls this for IAuthenticationResponseDto replies and picks the concrete reply type from
 * the fields the JSON object carries. It then lets the context deserialize the same object as that
 * class.
 */
package com.ralmelor.bc.repository.users.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * A reply carrying "key" is a success; one carrying "mode" asks for a second factor.
 */
class AuthenticationResponseDtoDeserializer : JsonDeserializer<IAuthenticationResponseDto> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IAuthenticationResponseDto {
        val jsonObject = json.asJsonObject
        // "key" is tested first, so an object holding both "key" and "mode" becomes a success. An
        // object with neither fails the parse.
        return when {
            jsonObject.has("key") -> context.deserialize(jsonObject, AuthenticationSuccessDto::class.java)
            jsonObject.has("mode") -> context.deserialize(jsonObject, Authentication2faDto::class.java)
            else -> throw JsonParseException("Unknown authentication reply")
        }
    }
}
