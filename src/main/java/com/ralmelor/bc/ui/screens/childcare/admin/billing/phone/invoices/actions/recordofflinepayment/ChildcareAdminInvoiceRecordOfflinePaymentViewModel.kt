/*
 * Backs a screen where an administrator records a payment made outside the app against one
 * invoice. At construction, the childcare and invoice ids are read from the saved navigation
 * arguments. load then fetches the childcare for its currency and the invoice for its number,
 * parent and balance. The UI edits amount, note, payment mode, date and receipt flag through the
 * exposed states. recordPayment validates those states, passes them to the offline payment use
 * case, and pops the back stack once the result is accepted.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import android.content.Context
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.InvoiceRecordOfflinePaymentUseCase
import com.ralmelor.bc.business.childcares.model.TransactionMethod
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminInvoiceRecordOfflinePaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val getInvoice: GetRegularInvoiceUseCase,
    private val offlinePayment: InvoiceRecordOfflinePaymentUseCase,
    nav: ScreenChildcareAdminInvoiceRecordOfflinePaymentNav,
) : ViewModel(), IChildcareAdminInvoiceRecordOfflinePaymentViewModel {

    /**
     * Stays null until load finds both the childcare and the invoice. recordPayment reads its
     * balance with !!, so it expects load to have succeeded first.
     */
    override val invoice = mutableStateOf<InvoiceData?>(null)

    override val amount = TextFieldValueHolder()

    override val note = TextFieldValueHolder()

    override val selectedPaymentMode: MutableState<OfflinePaymentKindData?> =
        mutableStateOf(null)
    /**
     * Turned false when a submission starts, and set true again by the error callback or on
     * success.
     */
    override val paymentEnabled = mutableStateOf(true)

    override val saving = mutableStateOf(false)

    /**
     * Starts with the current instant both selected and displayed. When nothing is selected,
     * recordPayment falls back to epoch millis 0.
     */
    @ExperimentalMaterial3Api
    override val date = DatePickerState(
        yearRange = DatePickerDefaults.YearRange,
        initialSelectedDateMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        initialDisplayedMonthMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        locale = Locale.getDefault(),
        initialDisplayMode = DisplayMode.Picker,
    )

    override val sendReceipt = mutableStateOf(false)

    /**
     * Built once from every enum value, UNKNOWN included, with each label resolved via context.
     * selectedPaymentMode is still null at this point, so every item's selected state starts
     * false.
     */
    override val paymentModes = DropDownHolder(
        items = OfflinePaymentKindData.values().map {
            DropDownItemField(
                label = context.getString(it.label),
                selected = mutableStateOf(selectedPaymentMode.value == it),
                item = it,
            )
        },
    )


    /**
     * This is a getter with no backing field, so each use wraps applicationContext again. It works
     * from the initializers above because it reads only the constructor parameter.
     */
    private val context get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Both ids are required navigation arguments: the !! makes construction throw when extraction
     * yields null.
     */
    private var childcareId: Long = nav.extractChildCareId(savedStateHandle)!!

    private var invoiceId: Long = nav.extractInvoiceId(savedStateHandle)!!

    /**
     * Null when no date is picked. Otherwise it shows the picked instant in UTC, the zone the picker uses,
     * formatted in the short localized date style.
     */
    @ExperimentalMaterial3Api
    override val dateLabel
        get() = date.selectedDateMillis?.let { millis ->
            ZonedDateTime
                .ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
        }

    /**
     * Runs in viewModelScope. If the childcare lookup returns null, nothing is set, because its
     * currency is needed for balanceLabel. A null invoice also leaves invoice null.
     */
    override fun load() {
        viewModelScope.launch {
            val childcare = getChildcare(childcareId) ?: return@launch

            getInvoice(childcareId = childcareId, invoiceId = invoiceId)?.let {
                invoice.value = InvoiceData(
                    number = it.number,
                    parent = it.parentName,
                    balance = it.balance,
                    balanceLabel = toCurrencyLabel(it.balance, childcare.currency),
                )
            }
        }
    }

    /**
     * Checks every field before deciding, so all errors show at once, and submits only when none
     * was found. Example with a balance of 50: "60" parses but exceeds the balance and gets the
     * greater-than-balance text. "abc" fails toFloat and sets only the error flag. "40" passes.
     */
    override fun recordPayment(nav: AdminChildcareNavController) {
        amount.clearErrors()
        var hasError = false

        if (amount.isBlank()) {
            amount.isError.value = true
            amount.supportingText.value =
                context.getString(R.string.record_offline_credit_amount_mandatory)
            hasError = true
        } else {
            // This local shadows the holder with the parsed Float, so inside this branch the
            // holder is reached through this.amount.
            val amount = runCatching { amount.textOrBlank().toFloat() }.getOrNull()
            if (amount == null) {
                this.amount.isError.value = true
                hasError = true
            }
            if (amount != null && amount > invoice.value!!.balance) {
                amount.also {
                    this.amount.isError.value = true
                    this.amount.supportingText.value =
                        context.getString(R.string.record_offline_credit_amount_greater_than_balance)
                }
                hasError = true
            }
        }

        // Checked even when the amount already failed, so both errors can appear together.
        if (selectedPaymentMode.value == null) {
            paymentModes.error.value = true
            paymentModes.supportingText.value =
                context.getString(R.string.record_offline_credit_payment_method_mandatory)
            hasError = true
        }

        if (!hasError) {
            paymentEnabled.value = false
            launchLoading(saving) {
                // The amount is parsed again from text that validation has already accepted. The
                // picked date millis, or 0 when none is picked, become a ZonedDateTime in the
                // system default zone.
                val result = offlinePayment(
                    childcareId = childcareId,
                    invoiceId = invoiceId,
                    amount = amount.textOrNull()?.toFloat() ?: 0f,
                    mode = when (selectedPaymentMode.value) {
                        // After validation null cannot reach this point, but the when must still
                        // cover it. Both null and UNKNOWN send TransactionMethod.UNKNOWN.
                        null, OfflinePaymentKindData.UNKNOWN -> TransactionMethod.UNKNOWN
                        OfflinePaymentKindData.E_TRANSFER -> TransactionMethod.E_TRANSFER
                        OfflinePaymentKindData.CHECK -> TransactionMethod.CHECK
                        OfflinePaymentKindData.CASH -> TransactionMethod.CASH
                        OfflinePaymentKindData.GIFT_CARD -> TransactionMethod.GIFT_CARD
                        OfflinePaymentKindData.BANK_TRANSFER -> TransactionMethod.BANK_TRANSFER
                        OfflinePaymentKindData.CREDIT -> TransactionMethod.CREDIT
                        OfflinePaymentKindData.LATE_FEE -> TransactionMethod.LATE_FEE
                        OfflinePaymentKindData.CARD -> TransactionMethod.CARD
                    },
                    date = ZonedDateTime.ofInstant(
                        Instant.ofEpochMilli(date.selectedDateMillis ?: 0L),
                        ZoneId.systemDefault(),
                    ),
                    note = note.textOrNull(),
                    sendReceipt = sendReceipt.value,
                )

                // onError restores the button on failure. When manageErrors returns true, the
                // screen is re-enabled and navigation pops back to the previous screen.
                if (result
                        .onError { paymentEnabled.value = true }
                        .manageErrors(context = context)
                ) {
                    paymentEnabled.value = true
                    nav.popBackStack()
                }
            }
        }

    }

    /**
     * Only stores the choice; recordPayment later maps it to a TransactionMethod.
     */
    override fun selectPaymentMode(mode: OfflinePaymentKindData) {
        selectedPaymentMode.value = mode
    }


    /**
     * Snapshot of the loaded invoice. balance caps the amount in recordPayment, and balanceLabel
     * holds that balance already formatted in the childcare's currency.
     */
    data class InvoiceData(
        val number: String,
        val parent: String,
        val balance: Float,
        val balanceLabel: String,
    )

    /**
     * label is a string resource id, resolved through context when paymentModes is built. Every
     * value maps to the TransactionMethod of the same name in recordPayment.
     */
    enum class OfflinePaymentKindData(val label: Int) {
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
