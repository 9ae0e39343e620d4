/*
 * Picks the InvoiceDto subtype from the kind field and lets Gson fill that concrete class.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class InvoiceDtoDeserializer: JsonDeserializer<InvoiceDto> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): InvoiceDto {
        val jsonObject = json.asJsonObject
        // A missing or non-primitive kind makes this cast throw, so every invoice object needs a
        // kind.
        val invoiceKind = (jsonObject["kind"] as JsonPrimitive).asString
        // Only the exact string REGULAR gives RegularInvoiceDto; UPCOMING or any other value
        // becomes UpcomingInvoiceDto.
        if (invoiceKind == "REGULAR") {
            return context.deserialize(jsonObject, RegularInvoiceDto::class.java)
        }
        return context.deserialize(jsonObject, UpcomingInvoiceDto::class.java)
    }

}
