/*
 * Builds one shared Gson that the repository layer uses for JSON, adding hand-written adapters for
 * DTO types that need custom mapping. All configuration happens once, and the resulting Gson is
 * immutable and can be used from any thread.
 */
package com.ralmelor.bc.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralmelor.bc.repository.ai.dto.ChatSentenceDto
import com.ralmelor.bc.repository.ai.dto.ChatSentenceDtoDeserializer
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDto
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDtoDtoDeserializer
import com.ralmelor.bc.repository.billing.dto.ChargeDetailDtoDtoSerializer
import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.InvoiceDtoDeserializer
import com.ralmelor.bc.repository.billing.dto.InvoiceDtoSerializer
import com.ralmelor.bc.repository.billing.dto.RegularInvoiceDto
import com.ralmelor.bc.repository.billing.dto.UpcomingInvoiceDto
import com.ralmelor.bc.repository.childcares.dto.AddressDtoDeserializer
import com.ralmelor.bc.repository.childcares.dto.AddressDtoSerializer
import com.ralmelor.bc.repository.childcares.dto.HomeDtoDeserializer
import com.ralmelor.bc.repository.childcares.dto.IAddressDto
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import com.ralmelor.bc.repository.childcares.dto.IPhoneDto
import com.ralmelor.bc.repository.childcares.dto.PhoneDtoDeserializer
import com.ralmelor.bc.repository.childcares.dto.PhoneDtoSerializer
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDtoDeserializer
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenDtoDeserializer
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenDtoSerializer
import com.ralmelor.bc.repository.users.dto.AuthenticationResponseDtoDeserializer
import com.ralmelor.bc.repository.users.dto.IAuthenticationResponseDto

/**
 * The gson value is built when SCGson is first accessed and is then shared by every caller.
 */
object SCGson {
    /**
     * serializeNulls writes null fields as JSON null instead of dropping them. registerTypeAdapter
     * matches only the exact class given, not subclasses or implementations, so invoices are read
     * through InvoiceDto but written through UpcomingInvoiceDto and RegularInvoiceDto. IPhoneDto,
     * IAddressDto, SummaryEmailWhenDto and ChargeDetailDto each get a serializer and a
     * deserializer in separate calls; Gson combines them because a one-direction adapter falls
     * through to the next matching adapter for the other direction.
     */
    val gson: Gson = GsonBuilder().serializeNulls()
        .registerTypeAdapter(InvoiceDto::class.java, InvoiceDtoDeserializer())
        .registerTypeAdapter(ChatSentenceDto::class.java, ChatSentenceDtoDeserializer())
        .registerTypeAdapter(IPhoneDto::class.java, PhoneDtoDeserializer())
        .registerTypeAdapter(IPhoneDto::class.java, PhoneDtoSerializer())
        .registerTypeAdapter(IAddressDto::class.java, AddressDtoSerializer())
        .registerTypeAdapter(IAddressDto::class.java, AddressDtoDeserializer())
        .registerTypeAdapter(UpcomingInvoiceDto::class.java, InvoiceDtoSerializer())
        .registerTypeAdapter(RegularInvoiceDto::class.java, InvoiceDtoSerializer())
        .registerTypeAdapter(SummaryEmailDto::class.java, SummaryEmailDtoDeserializer())
        .registerTypeAdapter(SummaryEmailWhenDto::class.java, SummaryEmailWhenDtoDeserializer())
        .registerTypeAdapter(IHomeDto::class.java, HomeDtoDeserializer())
        .registerTypeAdapter(
            SummaryEmailWhenDto::class.java,
            SummaryEmailWhenDtoSerializer()
        )
        .registerTypeAdapter(
            IAuthenticationResponseDto::class.java,
            AuthenticationResponseDtoDeserializer()
        )
        .registerTypeAdapter(ChargeDetailDto::class.java, ChargeDetailDtoDtoDeserializer())
        .registerTypeAdapter(ChargeDetailDto::class.java, ChargeDetailDtoDtoSerializer())
        .create()
}
