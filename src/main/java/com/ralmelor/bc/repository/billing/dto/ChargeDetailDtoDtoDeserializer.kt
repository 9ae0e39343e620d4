/*
 * Turns a charge JSON object into the matching ChargeDetailDto subtype by reading its type field
 * and passing the object back to Gson for that concrete class.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class ChargeDetailDtoDtoDeserializer : JsonDeserializer<ChargeDetailDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChargeDetailDto {
        val jsonObject = json.asJsonObject
        // Only the exact string ATTENDANCE selects ChargeAttendanceDetailDto, and any other value
        // gives ChargeCommonDetailDto. A missing or non-primitive type makes the cast throw.
        // Asking for the concrete class keeps Gson from calling this deserializer again.
        return when ((jsonObject["type"] as JsonPrimitive).asString) {
            "ATTENDANCE" -> context.deserialize<ChargeAttendanceDetailDto>(
                jsonObject,
                ChargeAttendanceDetailDto::class.java
            )
            else -> context.deserialize<ChargeCommonDetailDto>(
                jsonObject,
                ChargeCommonDetailDto::class.java
            )
        }
    }
}
