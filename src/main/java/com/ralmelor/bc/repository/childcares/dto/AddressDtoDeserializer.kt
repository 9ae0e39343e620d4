/*
 * Reads an address object from JSON and picks its concrete class from the "type" string, then
 * hands the same object back to the Gson context to fill that class. The codes au, ca, co, fr, mx,
 * uk and us map to country classes, and any other code gives GenericAddressDto.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class AddressDtoDeserializer : JsonDeserializer<IAddressDto> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IAddressDto {
        val jsonObject = json.asJsonObject
        // A missing "type" key yields null, and the cast to a non-null JsonPrimitive then throws,
        // so every input must carry one.
        val type = jsonObject["type"] as JsonPrimitive

        return when (type.asString) {
            "au" -> context.deserialize(jsonObject, AustralianAddressDto::class.java)
            "ca" -> context.deserialize(jsonObject, CanadianAddressDto::class.java)
            "co" -> context.deserialize(jsonObject, ColumbianAddressDto::class.java)
            "fr" -> context.deserialize(jsonObject, FrenchAddressDto::class.java)
            "mx" -> context.deserialize(jsonObject, MexicanAddressDto::class.java)
            "uk" -> context.deserialize(jsonObject, UKAddressDto::class.java)
            "us" -> context.deserialize(jsonObject, USAddressDto::class.java)
            else -> context.deserialize(jsonObject, GenericAddressDto::class.java)
        }
    }

}
