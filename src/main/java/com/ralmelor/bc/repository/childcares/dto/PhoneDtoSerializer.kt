/*
 * Gson serializer for phone values that writes the concrete class's fields plus a "type" tag,
 * "country" or "generic", which PhoneDtoDeserializer reads back.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PhoneDtoSerializer : JsonSerializer<IPhoneDto> {

    override fun serialize(
            src: IPhoneDto,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement {
        return when (src) {
            is PhoneDto -> {
                // A fresh Gson has no custom adapters, so this serializer is not reentered.
                // addProperty replaces the type field that PhoneDto already carries.
                val element = Gson().toJsonTree(src, PhoneDto::class.java).asJsonObject
                element.addProperty("type", "country")
                element
            }
            is GenericPhoneDto -> {
                val element = Gson().toJsonTree(src, GenericPhoneDto::class.java).asJsonObject
                element.addProperty("type", "generic")
                element
            }
        }
    }

}
