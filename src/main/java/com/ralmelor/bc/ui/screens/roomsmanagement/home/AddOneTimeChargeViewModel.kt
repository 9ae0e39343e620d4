/*
 * Backs a Compose form that adds one one-time charge for the active kid at the current childcare.
 * init() clears the fields and starts two background loads: the saved charges shown for picking,
 * and the billing-program check that decides whether a next-invoice schedule is offered.
 * pickCharge() copies a saved charge into the fields, and addCharge() validates every field, then
 * sends one ChargeCommon through the add use case and calls close only when the result reports
 * success. All form state lives in mutable Compose states and text holders that the screen reads
 * and writes directly, so init() should run each time the form opens.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R.string
import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase
import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase
import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AddOneTimeChargeViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val addOneTimeCharge: AddOneTimeChargeUseCase,
    private val isKidInBillingProgram: AreKidsInBillingProgramUseCase,
    private val getCharges: GetChargesUseCase,
) : ViewModel() {

    /**
     * Rebuilt through MyContextWrapper on every read, so string lookups below use whatever the
     * wrapper returns at that moment.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    val loading = mutableStateOf(false)
    val charges = mutableStateOf(emptyList<AddOneTimeChargeViewCharges>())
    val hasNextInvoiceOption = mutableStateOf(false)

    val immediately = mutableStateOf(false)
    val nextInvoice = mutableStateOf(false)

    val name = TextFieldValueHolder()

    val chargeDescription = TextFieldValueHolder()

    val note = TextFieldValueHolder()

    val quantity = TextFieldValueHolder()

    val amount = TextFieldValueHolder()

    val paymentDue = TextFieldValueHolder("0")

    val scheduleError = mutableStateOf<String?>(null)

    /**
     * Recomputed on every read: a selected classroom id of 0 falls back to the active user's
     * childcare id, and stays 0 when the user has no childcare.
     */
    val childcareId: Long
        get() = if (HomeActivity.classroomSelectedCCid == 0L && BCUser.getActiveUser().childCare != null)
            BCUser.getActiveUser().childCare.ccId
        else
            HomeActivity.classroomSelectedCCid

    /**
     * The two loads are asynchronous, so the schedule flags reset here before
     * loadIsKidInBillingProgram finishes and may then switch immediately back on.
     */
    fun init() {
        loadCharges()
        loadIsKidInBillingProgram()
        immediately.value = false
        nextInvoice.value = false

        name.clear()
        chargeDescription.clear()
        note.clear()
        quantity.clear()
        amount.clear()
        paymentDue.clear()
        scheduleError.value = null
    }

    /**
     * Formats with "#.##" and US symbols so the decimal separator is a dot, which addCharge's
     * toFloat parsing accepts: 12.5f gives "12.5", 3f gives "3", and 1.234f gives "1.23". The
     * payment due and schedule choice are left unchanged.
     */
    fun pickCharge(charge: AddOneTimeChargeViewCharges) {
        name.clearErrors()
        amount.clearErrors()
        quantity.clearErrors()
        name.text.value = TextFieldValue(charge.name)
        amount.text.value = TextFieldValue(DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(charge.amount))
        chargeDescription.text.value = TextFieldValue(charge.desc)
        note.text.value = TextFieldValue(charge.note)
        quantity.text.value = TextFieldValue(DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(charge.quantity))
    }

    /**
     * Every check runs instead of stopping at the first failure, so all invalid fields are flagged
     * together before hasErrors blocks the save.
     */
    fun addCharge(close: () -> Unit) {
        name.clearErrors()
        chargeDescription.clearErrors()
        note.clearErrors()
        quantity.clearErrors()
        amount.clearErrors()
        scheduleError.value = null

        var hasErrors = false

        if (name.isBlank()) {
            hasErrors = true
            name.supportingText.value =
                context.getString(string.home_add_one_time_charge_name_required)
            name.isError.value = true
        }

        // Any text that Kotlin's toFloat rejects fails here, such as "" or "1,5". Text such as
        // "2.5" passes.
        if (runCatching { quantity.text.value.text.toFloat() }.isFailure) {
            hasErrors = true
            quantity.supportingText.value =
                context.getString(string.home_add_one_time_charge_quantity_required)
            quantity.isError.value = true
        }

        if (runCatching { amount.text.value.text.toFloat() }.isFailure) {
            hasErrors = true
            amount.supportingText.value =
                context.getString(string.home_add_one_time_charge_amount_required)
            amount.isError.value = true
        }

        // The payment due is checked only for the immediate schedule and must be a whole number,
        // so "1.5" is rejected.
        if (immediately.value) {
            if (runCatching { paymentDue.text.value.text.toInt() }.isFailure) {
                hasErrors = true
                paymentDue.supportingText.value =
                    context.getString(string.home_add_one_time_charge_paymentdue_required)
                paymentDue.isError.value = true
            }
        }

        // At least one schedule must be chosen. The error goes to scheduleError because the choice
        // has no text field of its own.
        if (!immediately.value && !nextInvoice.value) {
            hasErrors = true
            scheduleError.value =
                context.getString(string.home_add_one_time_charge_schedule_required)
        }

        if (!hasErrors) {
            viewModelScope.launch {
                loading.value = true
                val result = addOneTimeCharge(
                    childcareId,
                    listOf(BCKid.getActiveKid().kidId),
                    name.text.value.text, if (nextInvoice.value) {
                        NextInvoiceOneTimeChargeSchedule
                    } else {
                        ImmediateOneTimeChargeSchedule(
                            paymentDue.text.value.text.toInt(),
                            true
                        )
                    },
                    listOf(
                        ChargeCommon(
                            name = name.text.value.text,
                            amount = amount.text.value.text.toFloat(),
                            quantity = quantity.text.value.text.toFloat(),
                            description = chargeDescription.text.value.text,
                            note = note.text.value.text,
                            id = "",
                            type = ChargeType.CHARGE
                        )
                    )
                )
                // The form closes only when manageErrors returns true. loading is reset in either
                // case, after close has run.
                if (result.manageErrors(context = context)) {
                    close()
                }
                loading.value = false
            }
        }
    }

    /**
     * A missing quantity becomes 0f and a missing note becomes "". The list is sorted by
     * lowercased name, so "apple" comes before "Banana".
     */
    private fun loadCharges() {
        viewModelScope.launch {
            charges.value = getCharges(
                childcareId
            ).map {
                AddOneTimeChargeViewCharges(
                    id = it.id,
                    name = it.name,
                    amount = it.amount,
                    quantity = it.quantity ?: 0f,
                    desc = it.description,
                    note = it.note ?: ""
                )
            }.sortedBy { it.name.lowercase() }
        }
    }

    private fun loadIsKidInBillingProgram() {
        viewModelScope.launch {
            hasNextInvoiceOption.value = isKidInBillingProgram(
                childcareId,
                listOf(BCKid.getActiveKid().kidId)
            )
            // Without the billing program there is no next-invoice option, so the immediate
            // schedule is preselected.
            if (!hasNextInvoiceOption.value) {
                immediately.value = true
            }
        }
    }

}
