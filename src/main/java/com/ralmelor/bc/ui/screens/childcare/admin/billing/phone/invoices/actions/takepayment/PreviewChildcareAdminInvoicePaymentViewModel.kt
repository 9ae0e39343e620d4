/*
 * Gives previews a base that needs no network: empty headers, a fixed childcare id of 1, and load
 * and confirm actions that do nothing. It stays abstract, so each preview subclass must supply the
 * invoice and the two payment-method states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminInvoicePaymentViewModel: IChildcareAdminInvoicePaymentViewModel {

    override fun headers() = emptyMap<String, String>()
    override val childcareId: Long = 1L

    override val amount: TextFieldValueHolder = TextFieldValueHolder()
    override val paymentSuccess = mutableStateOf(false)
    override val displayLoader = mutableStateOf(false)


    override fun load() {

    }

    override fun paymentConfirmed(nav: AdminChildcareNavController) {

    }
}
