package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName
import com.ralmelor.bc.repository.billing.dto.BillingSettingsPaymentReminderDto

/**
 * The "paymentConfiguration" block of the childcare settings. transactionFeeTarget is PARENT or
 * CHILDCARE.
 */
data class ChildcarePaymentSettingsDto(
    @SerializedName("invoicePrefix") val invoicePrefix: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("latePaymentFeeActive") val latePaymentFeeActive: Boolean?,
    @SerializedName("latePaymentFeeAmount") val latePaymentFeeAmount: Float?,
    @SerializedName("lateFeesAfterXDays") val lateFeesAfterXDays: Int?,
    @SerializedName("reminder") val reminder: BillingSettingsPaymentReminderDto?,
    @SerializedName("achReturnedFeeActive") val achReturnedFeeActive: Boolean?,
    @SerializedName("achReturnedFeeAmount") val achReturnedFeeAmount: Float?,
    @SerializedName("allowCreditCard") val allowCreditCard: Boolean?,
    @SerializedName("allowBankAccount") val allowBankAccount: Boolean?,
    @SerializedName("transactionFeeTarget") val transactionFeeTarget: String?,
    @SerializedName("allowMergingOfUnpaidInvoices") val allowMergingOfUnpaidInvoices: Boolean?,
    @SerializedName("allowExtraPayment") val allowExtraPayment: Boolean?,
)
