/*
 * Holds the editable invoice schedule of a billing program and derives from it validation results,
 * display labels and the next invoice date. The selected frequency sets how send1 and send2 are
 * read: as an ISO day of week (1 = Monday … 7 = Sunday) for the weekly, bi-weekly and four-week
 * frequencies, and as a day of month for the monthly ones. The update methods reset dependent
 * fields when a value changes, so a chosen start date is dropped once the frequency or a send day
 * changes. validate runs the private checks, which write error text onto the failing fields, and
 * the label methods read the same fields to build UI strings from resources.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import android.content.Context

import androidx.compose.material3.TimePickerState

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.dc.extensions.isNull

import org.threeten.bp.ZonedDateTime

/**
 * paymentDue is only the initial value for paymentDueField. Because paymentDueField is declared in
 * the body, it is left out of equals, hashCode and copy, and copy builds a fresh holder from
 * paymentDue.
 */
data class ChildcareAdminBillingProgramEditSchedule(
    val frequency: EditableField<ChildcareAdminBillingProgramScheduleFrequency?>,
    val dueTypeAt: EditableField<Boolean>,
    val send1: EditableField<Int?>,
    val send2: EditableField<Int?>,
    val sendTime: EditableField<TimePickerState>,
    val paymentDue: Int?,
    val startDate: EditableField<ZonedDateTime?>,
    val endDate: EditableField<ZonedDateTime?>,
) {
    /**
     * A null paymentDue starts the holder at 0. Later edits live only in the holder, and
     * validation and dueLabel read its text rather than paymentDue.
     */
    val paymentDueField = TextFieldValueHolder(paymentDue ?: 0)

    /**
     * A date passes only if it is strictly after the current instant and then matches the
     * frequency's send-day rule. A null frequency rejects every date.
     */
    fun isDateValid(date: ZonedDateTime): Boolean {
        if (date.isAfter(ZonedDateTime.now())){
            when (frequency.field.value) {
                null -> {
                    return false
                }
                // Daily accepts any future date.
                ChildcareAdminBillingProgramScheduleFrequency.DAILY -> {
                }
                ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
                ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY,
                ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS ->{
                    // The elvis binds before the comparison, so a missing send1 means Monday. For
                    // example, send1 = 3 accepts only Wednesdays.
                    if (date.dayOfWeek.value != send1.field.value ?: 1){
                        return false
                    }
                }
                ChildcareAdminBillingProgramScheduleFrequency.MONTHLY -> {
                    // With send1 = 31, only months that have a 31st can match.
                    if (date.dayOfMonth != send1.field.value ?: 1){
                        return false
                    }
                }
                ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> {
                    // A date passes if it falls on either day, and missing days default to the 1st
                    // and the 15th. For example, send1 = 5 and send2 = 20 accept the 5th and the
                    // 20th of every month.
                    if (date.dayOfMonth != send1.field.value ?: 1 && date.dayOfMonth != send2.field.value ?: 15){
                        return false
                    }
                }
            }
        }else return false
        return true
    }

    /**
     * Walks forward one day at a time from the start date, or from now, until isDateValid accepts
     * a date. A start date at or before now is therefore stepped past now first.
     */
    fun nextInvoice(): ZonedDateTime {

        //Need to run through all dates, starting with the start date or today
        var date = startDate.field.value ?: ZonedDateTime.now()
        while (!isDateValid(date)) {
            date = date.plusDays(1)
        }
        // An end date before the found date is returned in its place. For example, with end date
        // March 3 and next valid date March 5, the result is March 3.
        return if (endDate.field.value == null || !endDate.field.value!!.isBefore(date)) date else endDate.field.value!!

    }

    /**
     * The checks are joined with the non-short-circuit `and`, so every check runs and every
     * failing field gets its error in a single pass, even after an earlier check has failed.
     */
    fun validate(context: Context): Boolean {
        return when (frequency.field.value) {
            null -> {
                frequency.also {
                    it.isError.value = true
                    it.supportingText.value =
                        context.getString(R.string.billing_program_edit_schedule_schedule_mandatory)
                }
                false
            }
            ChildcareAdminBillingProgramScheduleFrequency.DAILY -> {
                // For daily, a missing send1 is reported on the send-time field. The other checks
                // still run so their errors also show, and the result is false.
                if (send1.field.value.isNull()) {
                    sendTime.also {
                        it.setError(
                            context
                                .getString(R.string.billing_program_edit_schedule_send_time_mandatory)
                        )
                    }
                    startDateValid(context)
                    endDateValid(context)
                    paymentDueValid(context)
                    false
                } else {
                    startDateValid(context) and
                            endDateValid(context) and
                            paymentDueValid(context)
                }
            }
            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
            ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY,
            ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS,
            ChildcareAdminBillingProgramScheduleFrequency.MONTHLY -> {
                day1valid(context) and
                        startDateValid(context) and
                        endDateValid(context) and
                        paymentDueValid(context)
            }
            ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> {
                day1And2valid(context) and
                        startDateValid(context) and
                        endDateValid(context) and
                        paymentDueValid(context)
            }
        }
    }

    /**
     * Only sets an error on failure. It never clears one when the value is valid.
     */
    private fun startDateValid(context: Context): Boolean = startDate.field.value.isNull().not().also {
        if (it.not()) {
            startDate.setError(context.getString(R.string.billing_program_edit_schedule_start_date_mandatory))
        }
    }

    /**
     * The end date is optional. When it is set, a start date must exist and the end must be
     * strictly after it, so equal instants fail.
     */
    private fun endDateValid(context: Context): Boolean =
        (endDate.field.value.isNull() || (startDate.field.value.isNull()
            .not() && endDate.field.value!!.isAfter(startDate.field.value!!))).also {
            if (it.not()) {
                endDate.setError(context.getString(R.string.common_end_date_after_start_date))
            }
        }

    /**
     * runCatching turns a failed toInt into null. So a null from textOrNull, or text that does not
     * parse as an Int (such as "12a" or a value beyond Int range), counts as invalid.
     */
    private fun paymentDueValid(context: Context): Boolean =
        (runCatching {
            paymentDueField.textOrNull()?.toInt()
        }.getOrNull() != null)
            .also {
                if (it.not()) {
                    paymentDueField.setError(context.getString(R.string.billing_program_edit_schedule_due_date_mandatory))
                }
            }

    /**
     * Used by the weekly-style and monthly frequencies, which need a single send day.
     */
    private fun day1valid(context: Context): Boolean = send1.field.value.isNull().not().also {
        if (it.not()) {
            send1.setError(context.getString(R.string.billing_program_edit_schedule_send_day_mandatory))
        }
    }

    /**
     * Both days are required, but the error is always shown on send1, even when only send2 is
     * missing.
     */
    private fun day1And2valid(context: Context): Boolean =
        (send1.field.value.isNull().not() && send2.field.value.isNull().not()).also {
            if (it.not()) {
                send1.setError(context.getString(R.string.billing_program_edit_schedule_send_days_mandatory))
            }
        }

    /**
     * Picking a different frequency clears both send days and the start date, because the days
     * change meaning between day of week and day of month. Re-selecting the current frequency
     * keeps them. Errors on the frequency field are cleared in both cases.
     */
    fun updateFrequency(frequency: ChildcareAdminBillingProgramScheduleFrequency) {
        this.frequency.also {
            it.clearErrors()
            if (it.field.value != frequency) {
                send1.field.value = null
                send2.field.value = null
                startDate.field.value = null
            }
            it.field.value = frequency
        }
    }

    fun updateDueType(dueTypeAt: Boolean) {
        this.dueTypeAt.field.value = dueTypeAt
    }

    /**
     * The start date is cleared when the day was unset or has changed, since it was chosen to fall
     * on the old day. Choosing the same day again keeps it.
     */
    fun updateSend1(send: Int) {
        send1.also {
            if (it.field.value.isNull() || send != it.field.value) {
                startDate.field.value = null
            }
            it.field.value = send
        }
    }

    /**
     * Same rule as updateSend1, applied to the second day of the bi-monthly schedule.
     */
    fun updateSend2(send: Int) {
        send2.also {
            if (it.field.value.isNull() || send != it.field.value) {
                startDate.field.value = null
            }
            it.field.value = send
        }
    }

    fun editFrequencyLabel(context: Context): String = when (frequency.field.value) {
        null -> context.getString(R.string.childcare_admin_tap_to_set)
        ChildcareAdminBillingProgramScheduleFrequency.DAILY -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_daily)
        ChildcareAdminBillingProgramScheduleFrequency.WEEKLY -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_weekly)
        ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_bi_weekly)
        ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_fourweeks)
        ChildcareAdminBillingProgramScheduleFrequency.MONTHLY -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_monthly)
        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> context
            .getString(R.string.billing_program_edit_schedule_frequency_set_bi_monthly)
    }

    /**
     * For daily, toDayLabel gives back the plain number. For the weekly-style frequencies it gives
     * a weekday name, and monthly frequencies show the raw day number.
     */
    fun send1Label(context: Context): String = when (frequency.field.value) {
        null -> ""
        ChildcareAdminBillingProgramScheduleFrequency.DAILY,
        ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
        ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY,
        ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> send1.field.value?.let {
            context.getString(
                R.string.billing_program_edit_schedule_frequency_set,
                it.toDayLabel(context, frequency.field.value!!)
            )
        } ?: context.getString(R.string.childcare_admin_tap_to_set)
        ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> send1.field.value?.let {
            context.getString(
                R.string.billing_program_edit_schedule_frequency_set,
                it.toString()
            )
        } ?: context.getString(R.string.childcare_admin_tap_to_set)
    }



    /**
     * Returns null for every frequency other than BI_MONTHLY, including a null frequency.
     */
    fun send2Label(context: Context): String? = when (frequency.field.value) {
        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> {
            send2.field.value?.let {
                context.getString(
                    R.string.billing_program_edit_schedule_frequency_set,
                    it.toDayLabel(context, frequency.field.value!!)
                )
            } ?: context.getString(R.string.childcare_admin_tap_to_set)
        }
        else -> null
    }

    /**
     * The send time is formatted and lowercased. Daily still shows the tap-to-set text until send1
     * has a value.
     */
    fun editSendInvoiceLabel(context: Context): String =
        when (frequency.field.value) {
            null -> ""
            ChildcareAdminBillingProgramScheduleFrequency.DAILY ->
                send1.field.value?.let {
                    context.getString(
                        R.string.billing_program_edit_schedule_frequency_set,
                        sendTime.field.value.formatHour(context).lowercase()
                    )
                } ?: context.getString(R.string.childcare_admin_tap_to_set)
            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
            ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY,
            ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS ->
                send1.field.value?.let {
                    context.getString(
                        R.string.billing_program_edit_schedule_frequency_set_weekly_label,
                        it.toDayLabel(context, frequency.field.value!!).lowercase(),
                        sendTime.field.value.formatHour(context).lowercase()
                    )
                } ?: context.getString(R.string.childcare_admin_tap_to_set)
            ChildcareAdminBillingProgramScheduleFrequency.MONTHLY ->
                send1.field.value?.let {
                    context.getString(
                        R.string.billing_program_edit_schedule_frequency_set_monthly_label,
                        it,
                        sendTime.field.value.formatHour(context).lowercase()
                    )
                } ?: context.getString(R.string.childcare_admin_tap_to_set)
            ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY ->
                if (send1.field.value == null && send2.field.value == null) {
                    context.getString(R.string.childcare_admin_tap_to_set)
                } else {
                    // When only the first day is set, the single-day monthly wording is used.
                    if (send2.field.value == null) {
                        context.getString(
                            R.string.billing_program_edit_schedule_frequency_set_monthly_label,
                            send1.field.value,
                            sendTime.field.value.formatHour(context).lowercase()
                        )
                    } else {
                        context.getString(
                            R.string.billing_program_edit_schedule_frequency_set_bimonthly_label,
                            send1.field.value,
                            send2.field.value,
                            sendTime.field.value.formatHour(context).lowercase()
                        )
                    }
                }
        }

    fun startDateLabel(context: Context): String =
        startDate.field.value?.let {
            context.getString(
                R.string.billing_program_edit_schedule_frequency_set,
                it.format()
            )
        } ?: context.getString(R.string.childcare_admin_tap_to_set)

    /**
     * When dueTypeAt is true, the number is read as a day of the month. Otherwise it is a count of
     * days after, with the plural form chosen by the same number; for example, text "3" gives the
     * quantity form for 3.
     */
    fun dueLabel(context: Context): String = paymentDueField.textOrNull()?.let {
        if (dueTypeAt.field.value!!) {
            context.getString(
                R.string.billing_program_edit_schedule_payment_due_day_of_month,
                it.toInt()
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.billing_program_edit_schedule_payment_due_days_after,
                it.toInt(),
                it.toInt()
            )
        }
    } ?: ""

    /**
     * A missing end date shows the "never" text instead of tap-to-set.
     */
    fun endDateLabel(context: Context): String =
        endDate.field.value?.let {
            context.getString(
                R.string.billing_program_edit_schedule_frequency_set,
                it.format()
            )
        } ?: context.getString(R.string.billing_program_edit_schedule_frequency_set_never)

    /**
     * For weekly-style frequencies, the number is mapped with the same ISO numbering as
     * DayOfWeek.value in isDateValid, and any number outside 2–7, including 1, shows Monday. The
     * other frequencies show the number itself.
     */
    private fun Int.toDayLabel(
        context: Context,
        frequency: ChildcareAdminBillingProgramScheduleFrequency,
    ) = when (frequency) {
        ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
        ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY,
        ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> when (this) {
            2 -> context.getString(R.string.day_tuesday)
            3 -> context.getString(R.string.day_wednesday)
            4 -> context.getString(R.string.day_thursday)
            5 -> context.getString(R.string.day_friday)
            6 -> context.getString(R.string.day_saturday)
            7 -> context.getString(R.string.day_sunday)
            else -> context.getString(R.string.day_monday)
        }
        ChildcareAdminBillingProgramScheduleFrequency.DAILY,
        ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> toString()
    }
}
