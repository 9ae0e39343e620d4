package com.ralmelor.bc.business.childcares.model

import java.util.Currency

/**
 * How invoices of a childcare are paid: currency, late and ACH fees, reminders, accepted means
 * and who pays the transaction fee.
 */
data class ChildcarePaymentSettings(
    val invoicePrefix: String?,
    val currency: Currency,
    val latePaymentFeeActive: Boolean,
    val latePaymentFeeAmount: Float?,
    val latePaymentFeesAfterXDays: Int?,
    val reminder: ChildcareInvoiceRemindersSettings,
    val achReturnedFeeActive: Boolean,
    val achReturnedFeeAmount: Float?,
    val allowCreditCard: Boolean,
    val allowBankAccount: Boolean,
    val transactionFeeTarget: TransactionFeeTarget,
    val allowCarryOverInvoices: Boolean?,
    val allowExtraPayment: Boolean?,
)
