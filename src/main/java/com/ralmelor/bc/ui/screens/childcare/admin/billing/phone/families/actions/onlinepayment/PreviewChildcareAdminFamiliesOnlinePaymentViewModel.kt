/*
 * Fixed base for payment screen previews: load and paymentConfirmed do nothing, headers are empty,
 * and childcareId is 1. Loader and success start false. It is abstract because each preview must
 * supply the parent and both payment-method flags.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminFamiliesOnlinePaymentViewModel : IChildcareAdminFamiliesOnlinePaymentViewModel {
    override fun headers(): Map<String, String> = emptyMap()
    override val childcareId = 1L
    override fun load() {}
    override val amount = TextFieldValueHolder()
    override val paymentSuccess: State<Boolean> = mutableStateOf(false)
    override val displayLoader = mutableStateOf(false)
    override fun paymentConfirmed(nav: AdminChildcareNavController) {}
}
