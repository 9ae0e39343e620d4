/*
 * Lists the two creation states of an invoice, draft or active.
 */
package com.ralmelor.bc.business.childcares.model

@Suppress("UNUSED")
enum class InvoiceCreationStatus {
    DRAFT,
    ACTIVE
}
