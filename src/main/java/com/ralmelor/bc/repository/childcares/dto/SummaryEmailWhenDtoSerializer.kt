/*
 * Writes a timing value to JSON by checking its concrete class and serializing it with a new Gson
 * as that class.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SummaryEmailWhenDtoSerializer : JsonSerializer<SummaryEmailWhenDto>{
    override fun serialize(
        src: SummaryEmailWhenDto,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // A new Gson without adapters keeps this serializer from being called again, and its
        // reflection adds the inherited kind, so hour 9 gives {"kind":"athour","hour":9}.
        return when (src) {
            // serialize subclass object from the parent class
            is SummaryEmailWhenAtHourDto -> Gson().toJsonTree(src, SummaryEmailWhenAtHourDto::class.java)
            is SummaryEmailWhenOnSignOutDto -> Gson().toJsonTree(src, SummaryEmailWhenOnSignOutDto::class.java)
        }
    }
}
