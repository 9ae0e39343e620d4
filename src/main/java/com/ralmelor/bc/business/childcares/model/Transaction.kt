/*
 * Immutable record of one transaction, linked to an invoice and a childcare, holding amounts,
 * refund and void state, and its enum classifications.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDateTime

/**
 * As a data class, equals and hashCode use all seventeen fields, and only paidBy and note may be
 * null.
 */
data class Transaction(
    val id: Long,
    val invoiceId: Long,
    val childcareId: Long,
    val amount: Float,
    val amountWithFee: Float,
    val isRefundable: Boolean,
    val isVoidable: Boolean,
    val totalRefundable: Float,
    val totalRefunded: Float,
    val date: LocalDateTime,
    val type: TransactionType,
    val method: TransactionMethod,
    val customer: String,
    val paidBy: String?,
    val note: String?,
    val status: TransactionStatus,
    val meanOfPayment: TransactionMeanOfPayment
)
