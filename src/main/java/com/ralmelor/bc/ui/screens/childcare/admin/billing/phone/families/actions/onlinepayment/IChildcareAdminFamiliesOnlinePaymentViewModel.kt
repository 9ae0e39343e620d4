/*
 * Contract between the online payment screen and its state holder, so the real ViewModel and
 * preview fakes can stand in for each other. It extends IBCHttpValues, so every implementer
 * supplies request headers. All state is read-only State except displayLoader, which holders of
 * the interface can also change.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminFamiliesOnlinePaymentViewModel : IBCHttpValues {
    val childcareId: Long
    val creditCardAllowed: State<Boolean>
    val bankAccountAllowed: State<Boolean>
    val parent: State<ChildcareAdminFamiliesOnlinePaymentViewModel.ParentData?>
    val amount: TextFieldValueHolder
    val paymentSuccess: State<Boolean>
    val displayLoader: MutableState<Boolean>
    fun load()
    fun paymentConfirmed(nav: AdminChildcareNavController)
}
