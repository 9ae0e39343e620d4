/*
 * Writes an InvoiceDto as the JSON of its concrete subtype and stamps the kind value that
 * InvoiceDtoDeserializer reads back, so a round trip keeps the subtype.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class InvoiceDtoSerializer : JsonSerializer<InvoiceDto> {
    override fun serialize(
        src: InvoiceDto,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return when (src) {
            is RegularInvoiceDto -> {
                // A fresh Gson has none of the registered adapters, so this call does not re-enter
                // this serializer.
                val json = Gson().toJsonTree(src, RegularInvoiceDto::class.java).asJsonObject
                // addProperty replaces any kind already written from the field, so the output
                // always matches the class.
                json.addProperty("kind", "REGULAR")
                json
            }
            is UpcomingInvoiceDto -> {
                val json = Gson().toJsonTree(src, UpcomingInvoiceDto::class.java).asJsonObject
                json.addProperty("kind", "UPCOMING")
                json
            }
        }

    }
}
