package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel

/**
 * The rows cover each state: one voidable, one selected and one plain. The amount strings
 * escape the dollar sign so Kotlin does not read it as a template. The preformatted amount and the
 * float paid (32.5) are kept in step by hand.
 */
internal class PreviewChildcareAdminInvoiceRefundSampleViewModel internal constructor(
  override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
    ChildcareInformation(
      message = "An ACH transaction can fail after it is credited to your account. If a refund is issued and the original transaction fails at a later date, you will be responsible for recovering the funds from the parent",
      level = ChildcareInformationLevel.WARNING,
      null,
    )
  ),
  override val invoice: State<ChildcareAdminInvoiceRefundViewModel.InvoiceData?> = mutableStateOf(
    ChildcareAdminInvoiceRefundViewModel.InvoiceData(
      number = "INV-35",
      parent = "Alex Doe",
      paidLabel = "\$32.5",
      paid = 32.5f,
    )
  ),
  override val transactions: MutableState<List<ChildcareAdminInvoiceRefundViewModel.TransactionData>?> = mutableStateOf(
    listOf(
      ChildcareAdminInvoiceRefundViewModel.TransactionData(
        id = 1,
        date = "Apr 10, 2024",
        amount = "\$2.5",
        showVoidInformation = true,
        showBankRefundWarning = false,
        selected = mutableStateOf(false),
      ),
      ChildcareAdminInvoiceRefundViewModel.TransactionData(
        id = 2,
        date = "Apr 11, 2024",
        amount = "\$3.5",
        showVoidInformation = false,
        showBankRefundWarning = false,
        selected = mutableStateOf(true),
      ),
      ChildcareAdminInvoiceRefundViewModel.TransactionData(
        id = 3,
        date = "Apr 12, 2024",
        amount = "\$4.5",
        showVoidInformation = false,
        showBankRefundWarning = false,
        selected = mutableStateOf(false),
      )
    )
  ),
) : PreviewChildcareAdminInvoiceRefundViewModel()
