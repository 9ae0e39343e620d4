package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.material3.TimePickerState
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule.ChildcareAdminBillingProgramEditSchedule
import org.threeten.bp.LocalTime

/**
 * Copies a stored program into editable form fields. is24HourFormat only sets the time picker's
 * display.
 */
private fun ChildcareAdminBillingProgramData.toEdit(is24HourFormat: Boolean): ChildcareAdminBillingProgramEditData {
    return ChildcareAdminBillingProgramEditData(
        id = id,
        schedule = schedule?.let {
            ChildcareAdminBillingProgramEditSchedule(
                frequency = EditableField(it.frequency),
                isPaymentDueOnDayOfMonth = EditableField(it.paymentDue is ChildcareAdminBillingProgramScheduleDueType.DayAt),
                paymentDue = it.paymentDue.due,
                billingDaySend1 = EditableField(it.send1?.day),
                billingDaySend2 = EditableField(it.send2?.day),
                billingHour = EditableField(
                    TimePickerState(
                        initialHour = it.send1?.hour?.hour ?: LocalTime.now().hour,
                        initialMinute =  it.send1?.hour?.minute ?: 0,
                        is24Hour = is24HourFormat,
                    )
                ),
                startDate = EditableField(it.startDate),
                endDate = EditableField(it.endDate),
            )
        } ?: ChildcareAdminBillingProgramEditSchedule(
            frequency = EditableField(null),
            paymentDue = null,
            isPaymentDueOnDayOfMonth = EditableField(false),
            billingDaySend1 = EditableField(null),
            billingDaySend2 = EditableField(null),
            billingHour = EditableField(
                TimePickerState(
                    initialHour = LocalTime.now().hour,
                    initialMinute = 0,
                    is24Hour = is24HourFormat,
                )
            ),
            startDate = EditableField(null),
            endDate = EditableField(null),
        ),
        currency = currency,
    )
}
