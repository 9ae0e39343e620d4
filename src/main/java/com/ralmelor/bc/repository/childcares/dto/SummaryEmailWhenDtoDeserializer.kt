/*
 * Reads the kind field of a JSON object and deserializes it as either the at-hour or the sign-out
 * timing through the Gson context.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class SummaryEmailWhenDtoDeserializer : JsonDeserializer<SummaryEmailWhenDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): SummaryEmailWhenDto {
        val jsonObject = json.asJsonObject
        // Throws if kind is absent or not a primitive, since the cast cannot hold null.
        val kind = jsonObject.get("kind") as JsonPrimitive
        // Any kind other than athour, even a misspelling, falls through to the sign-out timing.
        return if (kind.asString == "athour") {
            context.deserialize<SummaryEmailWhenDto>(jsonObject, SummaryEmailWhenAtHourDto::class.java)!!
        } else {
            context.deserialize<SummaryEmailWhenDto>(jsonObject, SummaryEmailWhenOnSignOutDto::class.java)!!
        }
    }
}
