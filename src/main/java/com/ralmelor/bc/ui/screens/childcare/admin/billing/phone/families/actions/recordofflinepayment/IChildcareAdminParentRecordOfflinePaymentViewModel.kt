/*
 * Declares what the offline-payment screen reads and calls: the parent, the amount and note
 * fields, the payment mode choices, the receipt flag, the saving flag and the date picker state.
 * The interface extends IBCHttpValues, so every implementer also supplies HTTP headers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel.OfflinePaymentKindData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel.ParentData
import com.ralmelor.bc.ui.theme.components.DropDownHolder

interface IChildcareAdminParentRecordOfflinePaymentViewModel : IBCHttpValues {
    val parent: State<ParentData?>
    val dateLabel: String?
    val amount: TextFieldValueHolder
    /**
     * This is read-only State, so a view cannot assign it. Changes go through selectPaymentMode.
     */
    val selectedPaymentMode: State<OfflinePaymentKindData?>
    val paymentModes: DropDownHolder<OfflinePaymentKindData>
    val note: TextFieldValueHolder
    val saving: State<Boolean>
    /**
     * This is an opt-in marker, so any code that reads date must opt into the experimental
     * Material3 API.
     */
    @ExperimentalMaterial3Api
    val date: DatePickerState
    /**
     * Unlike the mode, this is a MutableState, so the view can toggle it directly.
     */
    val sendReceipt: MutableState<Boolean>
    fun load()
    fun selectPaymentMode(mode: OfflinePaymentKindData)
    /**
     * recordPayment is given the navigation controller for the screen.
     */
    fun recordPayment(nav: AdminChildcareNavController)
}
