/*
 * Gives previews an inert base implementation of the offline payment contract. load, recordPayment
 * and selectPaymentMode do nothing. Every state starts at a fixed value: empty amount and note, an
 * empty payment mode list, no selection, payment enabled and not saving. The class is abstract
 * because invoice and dateLabel are left for each preview to supply, as PreviewDataProvider does.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ChildcareAdminInvoiceRecordOfflinePaymentViewModel.OfflinePaymentKindData
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import java.util.Locale

abstract class PreviewChildcareAdminInvoiceRecordOfflinePaymentViewModel : IChildcareAdminInvoiceRecordOfflinePaymentViewModel {
    override fun load() {
        // nothing
    }

    override fun recordPayment(nav: AdminChildcareNavController) {
    }

    override val amount: TextFieldValueHolder = TextFieldValueHolder()
    /**
     * Stays null, since selectPaymentMode ignores its argument, so previews always show no chosen
     * mode.
     */
    override val selectedPaymentMode: State<OfflinePaymentKindData?> = mutableStateOf<OfflinePaymentKindData?>(null)
    override val paymentModes = DropDownHolder<OfflinePaymentKindData>(
        items = emptyList(),
    )
    /**
     * Fixed at true so the pay control renders enabled, while saving fixed at false shows the idle
     * state.
     */
    override val paymentEnabled: State<Boolean> = mutableStateOf(true)
    override val saving: State<Boolean> = mutableStateOf(false)
    /**
     * Constructed directly instead of through a remember call, because this object is built
     * outside composition. The selected date and displayed month share one millisecond value, so
     * the picker opens on the month holding the selection.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override val date: DatePickerState = DatePickerState(
        locale = Locale.getDefault(),
        initialSelectedDateMillis = 171000239000L,
        initialDisplayedMonthMillis = 171000239000L,
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayMode = DisplayMode.Picker,
    )
    override val note: TextFieldValueHolder = TextFieldValueHolder()
    override fun selectPaymentMode(mode: OfflinePaymentKindData) {
    }

    /**
     * Backed by mutableStateOf, so toggling it in an interactive preview does change the value.
     */
    override val sendReceipt: MutableState<Boolean> = mutableStateOf(false)
}
