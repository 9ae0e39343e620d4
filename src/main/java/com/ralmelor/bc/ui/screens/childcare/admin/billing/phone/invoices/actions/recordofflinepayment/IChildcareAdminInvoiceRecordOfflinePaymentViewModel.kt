/*
 * Declares the contract between the offline-payment recording screen and its state holder, so the
 * screen can be driven by either the real ViewModel or a preview fake. Read-only State values
 * expose the loaded invoice, the chosen payment mode, whether payment is enabled, and whether a
 * save is running. Text holders, a DatePickerState and a writable flag carry the user's input.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel.InvoiceData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel.OfflinePaymentKindData
import com.ralmelor.bc.ui.theme.components.DropDownHolder

interface IChildcareAdminInvoiceRecordOfflinePaymentViewModel {
    fun load()

    /**
     * Null until an invoice is available, so the screen must handle the empty case.
     */
    val invoice: State<InvoiceData?>
    val dateLabel: String?

    val amount: TextFieldValueHolder
    /**
     * Exposed read-only, so the screen changes the selection only through selectPaymentMode.
     */
    val selectedPaymentMode: State<OfflinePaymentKindData?>
    val paymentModes: DropDownHolder<OfflinePaymentKindData>
    fun selectPaymentMode(mode: OfflinePaymentKindData)
    val paymentEnabled: State<Boolean>
    val saving: State<Boolean>
    /**
     * The nav controller is passed per call rather than held by the implementation.
     */
    fun recordPayment(nav: AdminChildcareNavController)
    @OptIn(ExperimentalMaterial3Api::class)
    val date: DatePickerState
    val note: TextFieldValueHolder
    /**
     * The only MutableState in the contract, so the screen writes this flag directly instead of
     * through a method.
     */
    val sendReceipt: MutableState<Boolean>
}
