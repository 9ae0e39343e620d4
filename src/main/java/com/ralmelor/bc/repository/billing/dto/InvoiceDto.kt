/*
 * Declares the fields shared by regular and upcoming invoices; it is sealed so that
 * InvoiceDtoSerializer's when covers both subtypes.
 */
package com.ralmelor.bc.repository.billing.dto

sealed interface InvoiceDto : PaginatedContent {
    val createDate: String?
    val dueDate: String?
    val number: String
    val status: String?
    val total: Float
    val childcareId: Long
    val kind: String?
    val kidIds: List<Long>?
    val parentName: String?
}
