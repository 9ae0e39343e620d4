/*
 * Writes a ChargeDetailDto as the JSON tree of its concrete subtype.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ChargeDetailDtoDtoSerializer : JsonSerializer<ChargeDetailDto> {
    override fun serialize(
        src: ChargeDetailDto,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A fresh Gson has none of the registered adapters, so this does not re-enter the
        // serializer. No type marker is added; the object's own type value is what the
        // deserializer later reads.
        return when (src) {
            is ChargeCommonDetailDto -> Gson().toJsonTree(src, ChargeCommonDetailDto::class.java)
            is ChargeAttendanceDetailDto -> Gson().toJsonTree(src, ChargeAttendanceDetailDto::class.java)
        }
    }
}
