/*
 * Loads the first page for a tab, choosing invoices or drafts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind

suspend fun ChildcareAdminInvoicesViewModel.loadTabData(
    invoiceKind: SearchInvoiceKind?
) {
    // A null kind loads drafts instead; both start at offset 0.
    if (invoiceKind != null)
        loadInvoices(0, invoiceKind)
    else
        loadDrafts(0)
}
