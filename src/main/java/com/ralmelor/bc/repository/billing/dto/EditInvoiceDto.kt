/*
 * Carries an edit to the invoice with this id and childcareId; billTo, charges and dueDate may
 * each be null.
 */
package com.ralmelor.bc.repository.billing.dto

data class EditInvoiceDto(
    val id: Long,
    val childcareId: Long,
    val billTo: EditInvoiceBillToDto?,
    val charges: List<ChargeDetailDto>?,
    val dueDate: String?,
)
