/*
 * Models an invoice as one of two sealed cases: an issued regular invoice with due date and
 * payment amounts, or an upcoming invoice tied to a product. Callers can read the shared fields on
 * either case and use an exhaustive when to reach case-specific data.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDate

sealed interface Invoice {

    val childcareId: Long
    val status: InvoiceStatus
    val parentName: String
    val total: Float
    val number: String
    val kidIds: List<Long>


    data class RegularInvoice(
        val id: Long,
        override val childcareId: Long,
        override val number: String,
        val dueDate: LocalDate,
        val parentPhotoUrl: String,
        val parentId: Long,
        override val parentName: String,
        override val total: Float,
        val balance: Float,
        val paid: Float,
        override val status: InvoiceStatus,
        override val kidIds: List<Long>,
        val charges: List<ChargeCommon>,
        val sendDate: LocalDate?,
        val paidWithFee: Float
    ) : Invoice

    /**
     * Carries no id, due date or payment amounts, only the product it comes from and whether it
     * belongs to a billing program.
     */
    data class UpcomingInvoice(
        override val childcareId: Long,
        val productName: String,
        val productId: Long,
        override val number: String,
        val sendDate: LocalDate?,
        override val parentName: String,
        override val total: Float,
        override val status: InvoiceStatus,
        override val kidIds: List<Long>,
        val isBillingProgram: Boolean
    ) : Invoice
}
