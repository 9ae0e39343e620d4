/*
 * Lets previews supply a view model whose load does nothing; subclasses provide the transactions.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

abstract class PreviewChildcareAdminShowInvoiceTransactionsViewModel :
    IChildcareAdminShowInvoiceTransactionsViewModel {
    override fun load() {}
}
