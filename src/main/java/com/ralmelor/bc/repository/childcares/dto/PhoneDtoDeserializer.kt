/*
 * Gson deserializer that picks the concrete phone class from the object's "type" member: "country"
 * gives PhoneDto, and any other value gives GenericPhoneDto.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class PhoneDtoDeserializer : JsonDeserializer<IPhoneDto> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): IPhoneDto {
        val jsonObject = json.asJsonObject
        // The input must be a JSON object with a "type" member, or the cast fails and
        // deserialization throws.
        val typeMember = jsonObject.get("type") as JsonPrimitive
        val typeString = typeMember.asString

        // The match is exact and case-sensitive, so "Country" falls through to GenericPhoneDto.
        return if (typeString == "country") {
            context.deserialize<PhoneDto>(
                    jsonObject,
                    PhoneDto::class.java
            )!!
        } else {
            context.deserialize<GenericPhoneDto>(
                    jsonObject,
                    GenericPhoneDto::class.java
            )!!
        }
    }
}
