/*
 * Declares the state a schedule editor binds to: read-only views of the committed schedule,
 * editability and option availability, plus mutable edit fields, their error messages, and the
 * validate and start-edit actions.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder

interface IEditScheduleActions {
    val scheduleError: MutableState<String?>
    /**
     * Read-only here, so only the implementation changes these.
     */
    val scheduleEditable: State<Boolean>
    val schedule: State<EditScheduleActions.ScheduleData?>

    // for schedule select
    val immediately: MutableState<Boolean>
    val onNextInvoiceAvailable: State<Boolean>
    val onNextInvoice: MutableState<Boolean>
    val paymentDue: TextFieldValueHolder
    val doNotNotify: MutableState<Boolean?>
    val chooseCronError: MutableState<String?>

    fun validateSchedule(): Boolean

    fun startEditSchedule()
}
