/*
 * Choices for which invoices a search returns.
 */
package com.ralmelor.bc.business.childcares.model

enum class SearchInvoiceKind { ALL, UPCOMING, OVERDUE }
