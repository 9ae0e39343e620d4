/*
 * Writes any address as a JSON object by matching its runtime class and serializing it as that
 * class. This writes the subclass fields and its "type" code, which the deserializer reads back.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AddressDtoSerializer : JsonSerializer<IAddressDto> {

    override fun serialize(src: IAddressDto, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Each branch uses a fresh default Gson, so adapters registered on the calling Gson are
        // not applied here. With no else branch, this when must cover every IAddressDto subtype.
        val jsonObject = when (src) {
            is GenericAddressDto -> Gson().toJsonTree(src, GenericAddressDto::class.java)
            is AustralianAddressDto -> Gson().toJsonTree(src, AustralianAddressDto::class.java)
            is CanadianAddressDto -> Gson().toJsonTree(src, CanadianAddressDto::class.java)
            is ColumbianAddressDto -> Gson().toJsonTree(src, ColumbianAddressDto::class.java)
            is FrenchAddressDto -> Gson().toJsonTree(src, FrenchAddressDto::class.java)
            is MexicanAddressDto -> Gson().toJsonTree(src, MexicanAddressDto::class.java)
            is UKAddressDto -> Gson().toJsonTree(src, UKAddressDto::class.java)
            is USAddressDto -> Gson().toJsonTree(src, USAddressDto::class.java)
        }
        return jsonObject.asJsonObject
    }
}
