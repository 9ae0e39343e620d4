/*
 * Gson deserializer that picks the concrete class from the object's "type" field, then hands the
 * same object to the context for that class.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class HomeDtoDeserializer : JsonDeserializer<IHomeDto> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IHomeDto {
        val jsonObject = json.asJsonObject
        val type = (jsonObject.get("type") as JsonPrimitive).asString;
        // Only the exact string "HOME" gives HomeDto; any other value, such as "home", becomes
        // OnboardingDto.
        return when (type) {
            "HOME" -> context.deserialize(jsonObject, HomeDto::class.java)
            else -> context.deserialize(jsonObject, OnboardingDto::class.java)
        }
    }
}
