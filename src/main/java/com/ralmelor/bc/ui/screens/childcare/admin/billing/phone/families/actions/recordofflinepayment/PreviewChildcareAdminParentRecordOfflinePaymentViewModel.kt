/*
 * Gives previews a stub view model whose actions do nothing: load, selectPaymentMode and
 * recordPayment are empty, and headers returns an empty map. Every form holder and state starts
 * empty, null or false. parent and dateLabel stay abstract, so each preview subclass must supply
 * them.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment.ChildcareAdminParentRecordOfflinePaymentViewModel.OfflinePaymentKindData
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import java.util.Locale

abstract class PreviewChildcareAdminParentRecordOfflinePaymentViewModel : IChildcareAdminParentRecordOfflinePaymentViewModel {
    override fun headers(): Map<String, String> = mapOf()
    override fun load() {}
    override fun recordPayment(nav: AdminChildcareNavController) {}
    override fun selectPaymentMode(mode: OfflinePaymentKindData) {}

    override val amount: TextFieldValueHolder = TextFieldValueHolder()
    override val note: TextFieldValueHolder = TextFieldValueHolder()
    /**
     * The dropdown is built over an empty list of payment modes.
     */
    override val paymentModes: DropDownHolder<OfflinePaymentKindData> = DropDownHolder(
        emptyList()
    )
    /**
     * These are plain mutable states, but nothing in the stub writes them, so they keep their
     * initial values.
     */
    override val saving: State<Boolean> = mutableStateOf(false)
    override val selectedPaymentMode: State<OfflinePaymentKindData?> = mutableStateOf(null)
    @ExperimentalMaterial3Api
    override val date: DatePickerState = DatePickerState(
        Locale.getDefault(),
        171000239000,
        171000239000,
        DatePickerDefaults.YearRange,
        DisplayMode.Picker
    )
    override val sendReceipt: MutableState<Boolean> = mutableStateOf(false)
}
