package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * One transaction of an invoice; date is "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
data class TransactionDto(
    @SerializedName("id") val id: Long,
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("childcareId") val childcareId: Long,
    @SerializedName("amount") val amount: Float,
    @SerializedName("fee") val fee: Float,
    @SerializedName("totalRefunded") val totalRefunded: Float?,
    @SerializedName("totalRefundable") val totalRefundable: Float?,
    @SerializedName("isVoidable") val isVoidable: Boolean?,
    @SerializedName("isRefundable") val isRefundable: Boolean?,
    @SerializedName("date") val date: String,
    @SerializedName("type") val type: String?,
    @SerializedName("method") val method: String?,
    @SerializedName("customer") val customer: String?,
    @SerializedName("paidBy") val paidBy: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("meanOfPaymentType") val meanOfPaymentType: String?,
)
