/*
 * Rebuilds a summary email setting from JSON by reading its kind field. It then hands the same
 * object back to the Gson context as the matching concrete class.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class SummaryEmailDtoDeserializer : JsonDeserializer<SummaryEmailDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): SummaryEmailDto {
        val jsonObject = json.asJsonObject
        // The cast throws when kind is missing or not a primitive, because a null cannot pass a
        // non-null cast.
        val kind = jsonObject.get("kind") as JsonPrimitive
        // Only the exact value active picks the active class; any other kind, including inactive
        // or a typo, gives the inactive class.
        return if (kind.asString == "active") {
            context.deserialize<SummaryEmailDto>(jsonObject, SummaryEmailActiveDto::class.java)!!
        } else {
            context.deserialize<SummaryEmailDto>(jsonObject, SummaryEmailInactiveDto::class.java)!!
        }
    }
}
