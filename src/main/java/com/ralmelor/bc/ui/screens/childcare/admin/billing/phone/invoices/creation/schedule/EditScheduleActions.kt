/*
 * Holds the Compose state behind an invoice schedule editor: a committed ScheduleData snapshot,
 * plus separate fields the user edits. init seeds the snapshot from saved values and decides
 * whether the on-next-invoice option is offered. startEditSchedule copies the snapshot into the
 * edit fields. validateSchedule checks those fields and writes them back as a new snapshot only
 * when they pass. The expected order is init, then startEditSchedule before showing the editor,
 * then validateSchedule on confirm; the edit fields hold doNotNotify while the snapshot stores its
 * negation, sendInvoice.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.AreKidsInBillingProgramUseCase
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class EditScheduleActions @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val areKidsInBillingProgramUseCase: AreKidsInBillingProgramUseCase,
) : IEditScheduleActions {

    /**
     * Rebuilt from the application context on every read rather than stored, so each string lookup
     * goes through a fresh wrapper.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override val scheduleError: MutableState<String?> = mutableStateOf(null)
    override val scheduleEditable: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Committed snapshot, changed only by init and by a passing validateSchedule, never by edits
     * to the fields below.
     */
    override val schedule = mutableStateOf<ScheduleData?>(null)

    override val immediately = mutableStateOf(false)
    override val onNextInvoiceAvailable = mutableStateOf(false)
    override val onNextInvoice = mutableStateOf(false)
    override val paymentDue = TextFieldValueHolder()
    override val doNotNotify = mutableStateOf<Boolean?>(false)
    override val chooseCronError = mutableStateOf<String?>(null)

    data class ScheduleData(
        val immediately: Boolean,
        val onNextInvoice: Boolean,
        val paymentDue: Int?,
        val sendInvoice: Boolean?,
    )

    override fun validateSchedule(): Boolean {
        paymentDue.clearErrors()
        chooseCronError.value = null
        var hasError = false

        if (immediately.value) {
            // Blank or non-numeric text gives null, e.g. "" or "5a", while "14" gives 14.
            val number = runCatching { paymentDue.textOrBlank().toInt() }.getOrNull()
            if (number == null) {
                hasError = true
                paymentDue.isError.value = true
                paymentDue.supportingText.value =
                    context.getString(R.string.invoice_schedule_payment_due_required)
            }
        }
        // At least one timing option must be chosen; both checks run so every error shows at once.
        if (!immediately.value && !onNextInvoice.value) {
            hasError = true
            chooseCronError.value =
                context.getString(R.string.invoice_schedule_required)
        }
        // On failure the previous snapshot is left untouched.
        if (hasError) {
            return false
        }

        scheduleError.value = null
        // paymentDue is parsed again and may be null here when only onNextInvoice is chosen, since
        // the number check runs only for immediately.
        schedule.value = ScheduleData(
            immediately = immediately.value,
            onNextInvoice = onNextInvoice.value,
            paymentDue = runCatching { paymentDue.textOrBlank().toInt() }.getOrNull(),
            sendInvoice = doNotNotify.value?.not()
        )
        return true
    }

    suspend fun init(
        childcareId: Long,
        kidIds: List<Long>,
        onNextInvoice: Boolean? = null,
        immediately: Boolean? = null,
        paymentDue: Int? = null,
        doNotSend: Boolean? = null,
        editable: Boolean = true,
    ) {
        // "On next invoice" is only offered for a single kid enrolled in the billing program
        this.onNextInvoiceAvailable.value =
            if (kidIds.size > 1) false
            else areKidsInBillingProgramUseCase(childcareId, kidIds)
        this.scheduleEditable.value = editable

        // Saved flags are kept as given, missing ones defaulting to false.
        if (this.onNextInvoiceAvailable.value) {
            schedule.value = ScheduleData(
                immediately = immediately ?: false,
                onNextInvoice = onNextInvoice ?: false,
                paymentDue = paymentDue,
                sendInvoice = doNotSend?.not()
            )
        } else {
            // Without the option, immediate sending is forced and payment due defaults to 0,
            // whatever flags were passed.
            schedule.value = ScheduleData(
                immediately = true,
                onNextInvoice = false,
                paymentDue = paymentDue ?: 0,
                sendInvoice = doNotSend?.not()
            )
        }
    }

    override fun startEditSchedule() {
        // Does nothing before any snapshot exists; otherwise it overwrites unsaved edits with the
        // snapshot.
        schedule.value?.let { currentData ->
            immediately.value = currentData.immediately
            onNextInvoice.value = currentData.onNextInvoice
            // A null payment due shows as an empty field.
            paymentDue.text.value = TextFieldValue(
                text = currentData.paymentDue?.toString() ?: "",
            )
            // Negating sendInvoice back into doNotNotify lets a round trip through
            // validateSchedule keep the value, including null.
            doNotNotify.value = currentData.sendInvoice?.not()
        }
    }
}
