/*
 * Defines what the invoice refund screen reads and calls: invoice, transaction, saving and
 * selection-error state, a note field, and actions to load, select a transaction and refund.
 * Preview view models implement it with fixed data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation

interface IChildcareAdminInvoiceRefundViewModel:IChildcareInformation {
  abstract val note: TextFieldValueHolder

  abstract val invoice: State<ChildcareAdminInvoiceRefundViewModel.InvoiceData?>

  /**
   * This is the only mutable state in the contract, so anyone holding the interface can replace
   * the list.
   */
  abstract val transactions: MutableState<List<ChildcareAdminInvoiceRefundViewModel.TransactionData>?>

  abstract val saving: State<Boolean>

  abstract val transactionSelectionError: State<String?>

  abstract fun selectTransaction(transaction: ChildcareAdminInvoiceRefundViewModel.TransactionData)

  abstract fun refund(nav: AdminChildcareNavController)

  abstract val childcareId: Long

  fun load()
}
