/*
 * Checks the staff schedule logic directly on its view models, with the StaffSeed data and a
 * sign-in against BackendRule. The weekly view model's flat item list is split into days by byDay,
 * which opens a new day at each HeaderDate, so the list must start with a header. await polls a
 * value until it is non-null, idling the main looper, for the asynchronous loads and submits.
 */
package com.ralmelor.dc.staff

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.signIn
import com.ralmelor.dc.adapter.fingerprints.StaffNoSchedule
import com.ralmelor.dc.adapter.fingerprints.StaffScheduleDay
import com.ralmelor.dc.adapter.items.HeaderDate
import com.ralmelor.dc.adapter.items.Item
import com.ralmelor.dc.business.staff.schedule.StaffActions
import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry
import com.ralmelor.dc.staff.schedule.request_change.RequestChangeToScheduleBottomSheetDialogFragment
import com.ralmelor.dc.staff.schedule.request_change.RequestChangeToScheduleViewModel
import com.ralmelor.dc.staff.schedule.request_time_off.RequestTimeOffViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** How the week is built from regular entries and the exceptions that delete, move or add shifts; what a change request refuses; which day time off starts on. */
@RunWith(RobolectricTestRunner::class)
class StaffScheduleRulesTest {
    init { StaffSeed.install() }

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        signIn(StaffSeed.LOGIN, StaffSeed.PASSWORD)
    }

    /**
     * Returns the first non-null value within 15 seconds, so a false Boolean must be turned into
     * null with takeIf, as is done for isSubmitted.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The items under each weekday header, Monday first. */
    private fun byDay(items: List<Item>): List<List<Item>> =
        items.fold(mutableListOf<MutableList<Item>>()) { days, item -> days.apply { if (item is HeaderDate) add(mutableListOf()) else last().add(item) } }

    @Test
    fun exceptionsDeleteMoveAndAddShifts() {
        val vm = StaffWeeklyScheduleViewModel()
        // Waits for at least ten items, the seeded week's five headers each with one item.
        val days = byDay(await("the week") { vm.uiState.value.items.takeIf { it.size >= 10 } })
        assertEquals(5, days.size)
        val monday = days[0].single() as StaffScheduleDay
        assertEquals("Toddlers", monday.location)
        // The shift starts at 8:00 of that Monday, the sort key of the day's entries
        val start = Calendar.getInstance().apply { timeInMillis = monday.date }
        assertEquals(listOf(8, 0), listOf(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)))
        // Traced from the seed: exception 50 deletes regular entry 41 on Tuesday, 51 replaces
        // entry 42 with a Thursday shift in Babies from 1000, and 52 adds a Friday shift from
        // 1400.
        assertEquals(StaffNoSchedule, days[1].single()) // Tuesday's shift deleted
        assertEquals(StaffNoSchedule, days[2].single()) // Wednesday's shift moved to Thursday
        assertEquals(listOf("Babies" to 1000), days[3].map { (it as StaffScheduleDay).location to it.timeEntry.timeStart })
        assertEquals(listOf("Babies" to 1400), days[4].map { (it as StaffScheduleDay).location to it.timeEntry.timeStart })
    }

    @Test
    fun aChangeEndingBeforeItStartsIsRefusedAndARemovalIsSent() {
        // A Monday entry matching regular shift 40, from 800 to 1200 in room 11, handed over
        // through SavedStateHandle under the dialog fragment's key.
        val entry = StaffScheduleTimeEntry(40, 30, StaffSeed.monday.toString() + "T08:00:00Z", 1, 800, 1200, 11)
        val vm = RequestChangeToScheduleViewModel(SavedStateHandle(mapOf(RequestChangeToScheduleBottomSheetDialogFragment.KEY_REQUEST_CHANGE_TO_SCHEDULE to entry)))
        // An end of 7:30 is before the 8:00 start, so the error shows and submit leaves
        // isSubmitted false.
        vm.onToChanged(7, 30)
        assertTrue(vm.uiState.value.isFromToErrorVisible)
        vm.submit()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.uiState.value.isSubmitted)

        // A removal is sent as the shift's id with start and end both 0; it is read back from the
        // server's list of requests.
        vm.requestRemoval()
        await("the removal to be sent") { vm.uiState.value.isSubmitted.takeIf { it } }
        val sent = runBlocking { StaffActions.getScheduleRequests(10, 30) }.getOrNull()!!.single()
        assertEquals("40 0 0", "${sent.exceptionEntryId} ${sent.startTime} ${sent.endTime}")
    }

    @Test
    fun timeOffStartsAndEndsOnTheUsersOwnDay() {
        // Far east and far west of UTC: at any hour one of them is on another day than UTC.
        val saved = TimeZone.getDefault()
        try {
            // Kiritimati is UTC+14 and Pago Pago UTC-11, so at any instant at least one of them is
            // on a different date than UTC.
            for (zone in listOf("Pacific/Kiritimati", "Pacific/Pago_Pago")) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone))
                // Formatted with the same pattern in the zone just set, so it matches only if the
                // view model uses the default zone for both dates.
                val today = SimpleDateFormat("EEE, MMMM d").format(Date())
                val state = RequestTimeOffViewModel().uiState.value
                assertEquals(zone, listOf(today, today), listOf(state.dateStartFormatted, state.dateEndFormatted))
            }
        } finally {
            // Restores the zone even when an assert fails, so later tests are not shifted.
            TimeZone.setDefault(saved)
        }
    }
}
