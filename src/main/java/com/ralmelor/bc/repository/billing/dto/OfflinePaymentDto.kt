/*
 * Describes a payment against the invoice given by invoiceId, with amount, method, date, an
 * optional note and a receipt flag.
 */
package com.ralmelor.bc.repository.billing.dto

data class OfflinePaymentDto(
    val amount: Float,
    val invoiceId: Long,
    val note: String?,
    val method: String,
    val date: String,
    val receipt: Boolean
)
