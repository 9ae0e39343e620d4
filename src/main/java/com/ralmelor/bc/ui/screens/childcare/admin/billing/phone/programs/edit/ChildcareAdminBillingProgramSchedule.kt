/*
 * Holds one billing program's schedule and turns it into localized summary labels. Each label
 * method reads the frequency, the send slots, the payment due rule or the dates. It formats them
 * and fills a string resource through the given Context. The labels that read send1 or send2 need
 * those slots to be set for the matching frequency.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import android.content.Context
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.formatHour
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

data class ChildcareAdminBillingProgramSchedule(
    val frequency: ChildcareAdminBillingProgramScheduleFrequency?,
    val send1: ChildcareAdminBillingProgramScheduleSend?,
    val send2: ChildcareAdminBillingProgramScheduleSend?,
    val paymentDue: ChildcareAdminBillingProgramScheduleDueType,
    val startDate: ZonedDateTime?,
    val endDate: ZonedDateTime?,
    val nextInvoice: String?,
) {

    /**
     * When there is no start date this is an empty string, so the starts label is still built,
     * with an empty argument.
     */
    private val startDateLabel: String
        get() = startDate?.let { it.format() }.orEmpty()

    private fun getEndDateLabel(context: Context): String {
        // A missing end date means the program has no end, so the label shows the "never" string
        // instead of a date.
        return endDate?.let { it.format() } ?: context.getString(R.string.billing_program_schedule_end_date_never)
    }

    /**
     * Picks one resource per frequency, and a null frequency gives an empty string. DAILY shows
     * send1's hour. The weekly kinds pass a weekday name through toDay, and the monthly kinds pass
     * the raw day number. Any non-null frequency needs send1, and BI_MONTHLY also needs send2, or
     * the !! throws. Example: WEEKLY with send1.day = 3 fills the weekly string with the
     * Wednesdays text.
     */
    fun mainFrequencyLabel(context: Context): String {
        return when (frequency) {
            null -> ""
            ChildcareAdminBillingProgramScheduleFrequency.DAILY -> context.getString(
                R.string.billing_program_sumup_frequency_daily,
                LocalTime.of(send1!!.hour.hour, 0).formatHour(context),
            )
            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY -> context.getString(
                R.string.billing_program_sumup_frequency_weekly,
                send1!!.day.toDay(context),
            )
            ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY -> context.getString(
                R.string.billing_program_sumup_frequency_biweekly,
                send1!!.day.toDay(context),
            )
            ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> context.getString(
                R.string.billing_program_sumup_frequency_fourweeks,
                send1!!.day.toDay(context),
            )
            ChildcareAdminBillingProgramScheduleFrequency.MONTHLY -> context.getString(
                R.string.billing_program_sumup_frequency_monthly,
                send1!!.day,
            )
            ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> context.getString(
                R.string.billing_program_sumup_frequency_bimonthly,
                send1!!.day,
                send2!!.day,
            )
        }
    }

    fun mainPaymentDueLabel(context: Context): String {
        // DayAt passes due to a single day-of-month string. DaysAfter passes due twice: once to
        // choose the plural form and once as the format argument. For example, due = 1 picks the
        // singular form in English.
        return when (val paymentDue = paymentDue) {
            is ChildcareAdminBillingProgramScheduleDueType.DayAt -> context.getString(
                R.string.billing_program_sumup_payment_due_day_of_month,
                paymentDue.due
            )
            is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> context.resources.getQuantityString(
                R.plurals.billing_program_sumup_payment_due,
                paymentDue.due,
                paymentDue.due
            )
        }
    }

    fun mainStartsLabel(context: Context) = context.getString(
        R.string.billing_program_sumup_starts,
        startDateLabel
    )

    fun mainEndsLabel(context: Context) = context.getString(
        R.string.billing_program_sumup_ends,
        getEndDateLabel(context)
    )

    // Day of week numbered 1 (Monday) to 7 (Sunday); anything else falls back to Monday.
    private fun Int.toDay(context: Context): String {
        return when (this) {
            1 -> context.getString(R.string.day_mondays)
            2 -> context.getString(R.string.day_tuesdays)
            3 -> context.getString(R.string.day_wednesdays)
            4 -> context.getString(R.string.day_thursdays)
            5 -> context.getString(R.string.day_fridays)
            6 -> context.getString(R.string.day_saturdays)
            7 -> context.getString(R.string.day_sundays)
            else -> context.getString(R.string.day_mondays)
        }
    }
}
