package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * Refunds, or voids when not yet settled, one transaction of an invoice.
 */
data class RefundDto(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("transactionId") val transactionId: Long,
    @SerializedName("note") val note: String?,
)
