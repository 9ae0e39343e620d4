/*
 * Checks the schedule form of a billing program on its own, with no backend, calling its date
 * checks, next-invoice date, validation and update rules directly. The schedule helper builds a
 * form from plain values wrapped in EditableField, with send time 9:00 and a payment due of 5 days
 * by default. Robolectric supplies the application context, whose strings validate writes into
 * each field's supporting text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import android.content.Context
import androidx.compose.material3.TimePickerState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency.MONTHLY
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency.WEEKLY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.TemporalAdjusters

/** The schedule form of a billing program: which start dates fit, what must be filled in. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminBillingProgramEditScheduleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The first of next month lies in the future, so the rule that rejects past dates does not
     * affect the other checks; each test moves from it to the day it needs.
     */
    private val nextMonthStart = ZonedDateTime.now().plusMonths(1).withDayOfMonth(1).withHour(12)

    /**
     * Fields left null stay empty, which is how the tests build incomplete forms; dueTypeAt is
     * false and the 24-hour time picker is set to 9:00.
     */
    private fun schedule(
        frequency: ChildcareAdminBillingProgramScheduleFrequency?,
        send1: Int? = null,
        send2: Int? = null,
        start: ZonedDateTime? = null,
        end: ZonedDateTime? = null,
        due: Int? = 5,
    ) = ChildcareAdminBillingProgramEditSchedule(
        frequency = EditableField(frequency),
        dueTypeAt = EditableField(false),
        send1 = EditableField(send1),
        send2 = EditableField(send2),
        sendTime = EditableField(TimePickerState(9, 0, true)),
        paymentDue = due,
        startDate = EditableField(start),
        endDate = EditableField(end),
    )

    @Test
    fun onlyFutureDatesOnTheSendDaysAreValidStartDates() {
        val wednesday = nextMonthStart.with(TemporalAdjusters.nextOrSame(DayOfWeek.WEDNESDAY))
        // For a weekly schedule send1 is an ISO day of the week: 3 accepts a Wednesday and rejects
        // the Thursday after it.
        assertTrue(schedule(WEEKLY, send1 = 3).isDateValid(wednesday))
        assertFalse(schedule(WEEKLY, send1 = 3).isDateValid(wednesday.plusDays(1)))
        // Still a Wednesday, but 60 weeks back is in the past, so it is rejected.
        assertFalse(schedule(WEEKLY, send1 = 3).isDateValid(wednesday.minusWeeks(60)))
        // With no frequency no date can match, so every date is rejected.
        assertFalse(schedule(null).isDateValid(wednesday))

        // For a monthly schedule send1 is a day of the month: 15 fits the 15th and not the 16th.
        assertTrue(schedule(MONTHLY, send1 = 15).isDateValid(nextMonthStart.withDayOfMonth(15)))
        assertFalse(schedule(MONTHLY, send1 = 15).isDateValid(nextMonthStart.withDayOfMonth(16)))

        // Twice a month, either send day fits: the 5th and the 20th are accepted, the 21st is not.
        val twice = schedule(BI_MONTHLY, send1 = 5, send2 = 20)
        assertTrue(twice.isDateValid(nextMonthStart.withDayOfMonth(5)))
        assertTrue(twice.isDateValid(nextMonthStart.withDayOfMonth(20)))
        assertFalse(twice.isDateValid(nextMonthStart.withDayOfMonth(21)))
    }

    @Test
    fun theFirstInvoiceGoesOutOnTheFirstSendDayFromTheStart() {
        val thursday = nextMonthStart.with(TemporalAdjusters.nextOrSame(DayOfWeek.THURSDAY))
        // From a Thursday start with send day 1 (Monday), the first invoice falls on the next
        // Monday, four days later.
        val next = schedule(WEEKLY, send1 = 1, start = thursday).nextInvoice()
        assertEquals(DayOfWeek.MONDAY, next.dayOfWeek)
        assertEquals(thursday.plusDays(4).toLocalDate(), next.toLocalDate())
    }

    @Test
    fun validationFlagsEveryMissingOrWrongFieldAtOnce() {
        val start = nextMonthStart.withDayOfMonth(5)
        // A twice-monthly schedule with only one send day, no start date, an end date and a
        // non-number due value, so several checks fail at once.
        val incomplete = schedule(BI_MONTHLY, send1 = 5, end = start).apply {
            paymentDueField.text.value = TextFieldValue("soon")
        }
        assertFalse(incomplete.validate(context))
        // With send2 missing the send-days error goes on send1; the end date is flagged as not
        // after the start even though no start is set.
        assertEquals(context.getString(R.string.billing_program_edit_schedule_send_days_mandatory), incomplete.send1.supportingText.value)
        assertEquals(context.getString(R.string.billing_program_edit_schedule_start_date_mandatory), incomplete.startDate.supportingText.value)
        assertEquals(context.getString(R.string.common_end_date_after_start_date), incomplete.endDate.supportingText.value)
        assertTrue(incomplete.paymentDueField.isError.value)

        // Ending the day before the start fails, even with every other field valid.
        val endsFirst = schedule(MONTHLY, send1 = 5, start = start, end = start.minusDays(1))
        assertFalse(endsFirst.validate(context))
        assertTrue(endsFirst.endDate.isError.value)

        // Frequency, send day, start and an end six months later make a complete schedule.
        assertTrue(schedule(MONTHLY, send1 = 5, start = start, end = start.plusMonths(6)).validate(context))
        assertFalse(schedule(null).validate(context))
    }

    @Test
    fun changingTheFrequencyOrSendDayDropsTheDatesChosenForIt() {
        val monday = nextMonthStart.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY))
        val s = schedule(WEEKLY, send1 = 1, start = monday)
        // Setting the frequency it already has keeps the send day and start date.
        s.updateFrequency(WEEKLY)
        assertEquals(1, s.send1.field.value)
        assertEquals(monday, s.startDate.field.value)

        s.updateSend1(1)
        assertEquals(monday, s.startDate.field.value)
        // A different send day makes the chosen Monday start invalid, so it is cleared.
        s.updateSend1(2)
        assertNull(s.startDate.field.value)

        s.startDate.field.value = monday
        // A new frequency clears both the send day and the start date, since a weekday number
        // means nothing as a day of the month.
        s.updateFrequency(MONTHLY)
        assertNull(s.send1.field.value)
        assertNull(s.startDate.field.value)
        assertEquals(MONTHLY, s.frequency.field.value)
    }
}
