/*
 * Backs the screen where an admin records an offline payment made by a parent, holding the form as
 * Compose state that the view reads and writes. The childcare and parent ids are read from saved
 * state once, at construction; load() then fetches the parent so the header can show a name and
 * picture. recordPayment checks the amount and payment method, maps the chosen kind to a
 * TransactionMethod, turns the picker's millis into a ZonedDateTime and calls the payment use case
 * while saving is set. The screen is popped only if the result reports no error, and the HTTP
 * values are delegated to the injected BCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import android.content.Context
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.business.childcares.parents.ParentRecordOfflinePaymentUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class ChildcareAdminParentRecordOfflinePaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getParent: GetParentUseCase,
    private val offlinePayment: ParentRecordOfflinePaymentUseCase,
    nav: ScreenChildcareAdminParentRecordOfflinePaymentNav,
    bcHttpValues: BCHttpValues,
) : ViewModel(), IChildcareAdminParentRecordOfflinePaymentViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once and never reassigned; load and recordPayment both send these same ids.
     */
    private var childcareId: Long = nav.extractChildCareId(savedStateHandle)
    private var parentId: Long = nav.extractParentId(savedStateHandle)

    /**
     * Every user-facing string in this class is resolved through this wrapped application context.
     */
    private fun getContext(): Context {
        return MyContextWrapper.wrap(applicationContext)
    }

    /**
     * Stays null until load finishes, and stays null if getParent returns null.
     */
    override val parent: MutableState<ParentData?> = mutableStateOf(null)

    override val amount = TextFieldValueHolder()
    override val note = TextFieldValueHolder()

    override val selectedPaymentMode: MutableState<OfflinePaymentKindData?> = mutableStateOf(null)
    /**
     * One item per enum entry, in declaration order, with labels resolved once at construction.
     * isSelected is computed while selectedPaymentMode is still null, so every item starts
     * unselected.
     */
    override val paymentModes = DropDownHolder(
        OfflinePaymentKindData.entries.map { paymentKindData ->
            DropDownItemField(
                value = getContext().getString(paymentKindData.label),
                isSelected = mutableStateOf(selectedPaymentMode.value == paymentKindData),
                context = paymentKindData,
            )
        }
    )

    override val saving: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Both the selection and the displayed month start at the current instant, so the picker opens
     * on today.
     */
    override val date: DatePickerState = DatePickerState(
        locale = Locale.getDefault(),
        initialSelectedDateMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayedMonthMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        initialDisplayMode = DisplayMode.Picker,
    )

    override val sendReceipt: MutableState<Boolean> = mutableStateOf(false)

    override fun load() {
        // Runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            getParent(
                childcareId = childcareId,
                parentId = parentId,
            )?.let { parentData ->
                parent.value = ParentData(
                    name = parentData.name,
                    pictureUri = parentData.pictureUri,
                )
            }
        }
    }

    override fun recordPayment(nav: AdminChildcareNavController) {
        // Both checks below run before anything is sent, so the amount and the method can be
        // flagged in the same pass.
        amount.clearErrors()
        var errorFound = false
        // For example "12.5" passes, while "" or "abc" sets the mandatory-amount message.
        if (amount.isBlank() || amount.textOrNull()?.toFloatOrNull() == null) {
            errorFound = true
            amount.isError.value = true
            amount.supportingText.value =
                getContext().getString(R.string.record_offline_credit_amount_mandatory)
        }
        if (selectedPaymentMode.value == null) {
            errorFound = true
            paymentModes.error.value = true
            paymentModes.supportingText.value =
                getContext().getString(R.string.record_offline_credit_payment_method_mandatory)
        }
        if (!errorFound) {
            // The save only starts when both checks passed, with saving handed to launchLoading.
            launchLoading(saving) {
                // Text was already checked to parse, so the 0f fallback only applies to null text.
                val amountValue = amount.textOrNull()?.toFloat() ?: 0f
                val noteValue = note.textOrNull()
                val sendReceiptValue = sendReceipt.value
                // One-to-one mapping of kinds. Null also maps to UNKNOWN, although validation has
                // already rejected a null selection.
                val transactionMethod = when (selectedPaymentMode.value) {
                    OfflinePaymentKindData.CASH -> {
                        TransactionMethod.CASH
                    }

                    OfflinePaymentKindData.CHECK -> {
                        TransactionMethod.CHECK
                    }

                    OfflinePaymentKindData.BANK_TRANSFER -> {
                        TransactionMethod.BANK_TRANSFER
                    }

                    OfflinePaymentKindData.CARD -> {
                        TransactionMethod.CARD
                    }

                    OfflinePaymentKindData.E_TRANSFER -> {
                        TransactionMethod.E_TRANSFER
                    }

                    OfflinePaymentKindData.GIFT_CARD -> {
                        TransactionMethod.GIFT_CARD
                    }

                    OfflinePaymentKindData.LATE_FEE -> {
                        TransactionMethod.LATE_FEE
                    }

                    OfflinePaymentKindData.CREDIT -> {
                        TransactionMethod.CREDIT
                    }

                    OfflinePaymentKindData.UNKNOWN,
                    null -> {
                        TransactionMethod.UNKNOWN
                    }
                }
                val selectedDateMillis = date.selectedDateMillis
                // With no selection this falls back to epoch 0. The millis are read in the device
                // zone, while dateLabel reads them in UTC.
                val selectedDate = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(selectedDateMillis ?: 0),
                    ZoneId.systemDefault(),
                )
                val result = offlinePayment(
                    childcareId = childcareId,
                    parentId = parentId,
                    amount = amountValue,
                    mode = transactionMethod,
                    date = selectedDate,
                    note = noteValue,
                    sendReceipt = sendReceiptValue,
                )
                // The screen closes only when manageErrors returns true; otherwise the form keeps
                // its contents.
                if (result.manageErrors(context = getContext())) {
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * Recomputed on every read. It is null when no date is selected and is otherwise formatted as
     * a short localized date read in UTC, the zone of the picker's millis.
     */
    override val dateLabel: String?
        get() {
            val selectedDateMillis = date.selectedDateMillis ?: return null
            val zonedDateTime = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(selectedDateMillis),
                ZoneOffset.UTC,
            )
            return zonedDateTime.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            )
        }

    /**
     * Only sets the state; any error already shown on paymentModes is left as it is.
     */
    override fun selectPaymentMode(mode: OfflinePaymentKindData) {
        selectedPaymentMode.value = mode
    }

    /**
     * Holds only the fields the header shows, copied from the use case result.
     */
    data class ParentData(
        val name: String,
        val pictureUri: String?,
    )

    /**
     * Declaration order is the dropdown order, and label holds a string resource id resolved
     * through getContext.
     */
    enum class OfflinePaymentKindData(
        val label: Int,
    ) {
        E_TRANSFER(R.string.invoices_record_offline_e_transfer),
        CHECK(R.string.invoices_record_offline_check),
        CASH(R.string.invoices_record_offline_cash),
        GIFT_CARD(R.string.invoices_record_offline_gift_card),
        BANK_TRANSFER(R.string.invoices_record_offline_bank_transfer),
        CREDIT(R.string.invoices_record_offline_credit),
        LATE_FEE(R.string.invoices_record_offline_late_fee),
        CARD(R.string.invoices_record_offline_late_card),
        UNKNOWN(R.string.invoices_record_offline_unknown),
    }
}
