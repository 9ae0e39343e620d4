/*
 * Declares what the invoice transactions screen uses: a load call and an observable list of
 * display-ready transaction rows.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM

interface IChildcareAdminShowInvoiceTransactionsViewModel : IBillingVM {
    val transactions: State<List<ChildcareAdminShowInvoiceTransactionsViewModel.TransactionData>>
    fun load()
}
