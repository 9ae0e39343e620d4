/*
 * Supplies preview fixtures for the invoice payment screen. There are two view models that share
 * the same sample invoice and differ only in their payment flags, so a preview can render the
 * screen with payment methods enabled and with them disabled.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

@Suppress("unused")
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminInvoicePaymentViewModel>() {
  override fun data(): List<IChildcareAdminInvoicePaymentViewModel> {
    // The first entry allows both bank account and credit card payment, and the second allows
    // neither. No entry covers the case where only one method is allowed.
    return listOf(
      object : PreviewChildcareAdminInvoicePaymentViewModel() {
        override val invoice: MutableState<ChildcareAdminInvoicePaymentViewModel.InvoiceData> = mutableStateOf(
          ChildcareAdminInvoicePaymentViewModel.InvoiceData(
            1L,
            "INV-1234",
            "Jane Sample",
            12.34F,
            "$12.34"
          )
        )
        // A MutableState is assigned where a plain State is declared, so callers of these flags
        // can only read them.
        override val bankAccountAllowed: State<Boolean> = mutableStateOf(true)
        override val creditCardAllowed: State<Boolean> = mutableStateOf(true)
      },
      object : PreviewChildcareAdminInvoicePaymentViewModel() {
        override val invoice: MutableState<ChildcareAdminInvoicePaymentViewModel.InvoiceData> = mutableStateOf(
          ChildcareAdminInvoicePaymentViewModel.InvoiceData(
            1L,
            "INV-1234",
            "Jane Sample",
            12.34F,
            "$12.34"
          )
        )
        override val bankAccountAllowed: State<Boolean> = mutableStateOf(false)
        override val creditCardAllowed: State<Boolean> = mutableStateOf(false)
      }
    )
  }
}
