package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import kotlinx.coroutines.delay

/**
 * Offset 0 replaces the shown list, and a positive offset adds the next page to it.
 */
suspend fun ChildcareAdminInvoicesViewModel.loadInvoicePage(
    childcare: ChildcareAdminInvoicesViewModel.Childcare,
    offset: Int
) {
    // Wait briefly before running the search
    delay(500)
    val found = searchInvoices(childcare.id, searchField.textOrBlank(), offset)
    // A positive offset appends the page to the invoices already shown
    invoices.value = (if (offset > 0) invoices.value else emptyList()) + found.map {
        it.toInvoiceData(context, getKid, childcare.id, childcare.currency)
    }
    // Checked against the combined list, so an empty extra page leaves this false.
    noData.value = invoices.value.isEmpty()

    loadingMore.value = false
}
