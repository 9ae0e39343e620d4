/*
 * Supplies one fixed IEditScheduleVM for Compose previews of the schedule editor, with immediate
 * sending chosen, the on-next-invoice option hidden and doNotNotify on. The committed schedule
 * stays null, since nothing here ever writes it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IEditScheduleVM>() {
    override fun data(): List<IEditScheduleVM> {
        return listOf(object : IEditScheduleVM {

            override val scheduleError: MutableState<String?> = mutableStateOf(null)
            override val scheduleEditable: State<Boolean> = mutableStateOf(true)
            override val schedule: State<EditScheduleActions.ScheduleData?> = mutableStateOf(null)

            // for schedule select
            override val immediately = mutableStateOf(true)
            override val onNextInvoiceAvailable = mutableStateOf(false)
            override val onNextInvoice = mutableStateOf(false)
            override val paymentDue = TextFieldValueHolder()
            override val doNotNotify = mutableStateOf<Boolean?>(true)
            override val chooseCronError = mutableStateOf<String?>(null)

            // Reports success without checking the fields or writing a snapshot.
            override fun validateSchedule(): Boolean {
                return true
            }

            // Left empty, so the preview's edit fields keep their initial values.
            override fun startEditSchedule() {
            }
        })
    }
}
