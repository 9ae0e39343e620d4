/*
 * Defines the state and actions the take-payment screen reads, with HTTP header access inherited
 * from IBCHttpValues. Most values are read-only State. The loader is MutableState, so holders of
 * this interface can switch it off.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminInvoicePaymentViewModel: IBCHttpValues {

    val childcareId: Long
    fun load()
    /**
     * Null means no invoice has been loaded yet.
     */
    val invoice: State<ChildcareAdminInvoicePaymentViewModel.InvoiceData?>

    val creditCardAllowed: State<Boolean>
    val bankAccountAllowed: State<Boolean>

    /**
     * The caller passes its own nav controller, which the implementation uses to leave the screen
     * after success.
     */
    fun paymentConfirmed(nav: AdminChildcareNavController)
    val paymentSuccess: State<Boolean>
    val displayLoader: MutableState<Boolean>

    val amount: TextFieldValueHolder
}
