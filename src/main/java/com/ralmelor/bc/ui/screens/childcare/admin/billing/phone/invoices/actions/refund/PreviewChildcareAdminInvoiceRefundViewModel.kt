/*
 * Gives preview view models inert defaults: not saving, no selection error, an empty note and a
 * childcare id of 1. Load, select and refund do nothing. Subclasses must supply the childcare
 * information, invoice and transaction state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminInvoiceRefundViewModel : IChildcareAdminInvoiceRefundViewModel {
  override val saving: State<Boolean> = mutableStateOf(false)

  override val childcareId: Long = 1

  override val transactionSelectionError: State<String?> = mutableStateOf(null)

  override val note: TextFieldValueHolder = TextFieldValueHolder()

  override fun load() {}

  override fun selectTransaction(transaction: ChildcareAdminInvoiceRefundViewModel.TransactionData) {}

  override fun refund(nav: AdminChildcareNavController) {}
}
