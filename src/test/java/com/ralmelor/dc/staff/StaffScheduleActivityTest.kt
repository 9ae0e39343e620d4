/*
 * Walks a signed-in staff member through the schedule screen against the BackendRule server seeded
 * by StaffSeed. The week loads and moves forward and back. A shift change and a time-off request
 * are sent from their dialogs, and both then appear on the submitted requests screen. Loading is
 * asynchronous, so each check waits through waitFor. RecyclerView rows only exist after a layout
 * pass, which laidOut forces before texts reads them.
 */
package com.ralmelor.dc.staff

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.signIn
import com.ralmelor.dc.staff.schedule.submitted_requests.SubmittedRequestsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The weekly schedule, its week navigation, a shift change and time off, then the submitted requests. */
@RunWith(RobolectricTestRunner::class)
class StaffScheduleActivityTest {
    init { StaffSeed.install() }

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        signIn(StaffSeed.LOGIN, StaffSeed.PASSWORD)
    }

    /**
     * Polls for up to 15 seconds. Each round runs the main looper's queued tasks and then sleeps
     * 20 ms so background work can move on. check throws with the named wait once time runs out.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a row can be matched by
     * any text inside it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measures and lays out at a fixed, tall size so the adapter creates rows as children; without
     * a layout pass the list has no children to read.
     */
    private fun RecyclerView.laidOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return this
    }

    @Test
    fun staffMemberSeesTheWeekMovesBetweenWeeksAndSendsRequests() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(StaffScheduleActivity::class.java, Intent(app, StaffScheduleActivity::class.java)).setup().get()
        val schedule = activity.findViewById<RecyclerView>(R.id.schedule)
        val week = activity.findViewById<TextView>(R.id.week_of_date)
        val today = activity.findViewById<View>(R.id.today)
        // Ten items is the seeded week: five weekday headers, each followed by one shift or an
        // empty-day marker.
        waitFor("this week's schedule") { schedule.adapter!!.itemCount == 10 }
        assertTrue(texts(schedule.laidOut()).any { it == "Toddlers" })
        val thisWeek = week.text.toString()
        // The today button is hidden while the current week is shown and visible on any other
        // week.
        assertEquals(View.GONE, today.visibility)

        activity.findViewById<View>(R.id.next).performClick()
        waitFor("next week") { week.text.toString() != thisWeek }
        assertEquals(View.VISIBLE, today.visibility)
        today.performClick()
        waitFor("back to today") { week.text.toString() == thisWeek && schedule.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, today.visibility)

        // The Monday shift's edit button opens the change request, which is sent with its times
        val monday = (0 until schedule.laidOut().childCount).map { schedule.getChildAt(it) }.first { "Toddlers" in texts(it) }
        monday.findViewById<View>(R.id.edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single asserts that exactly one dialog fragment is open, the one the edit button added.
        val change = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        change.requireView().findViewById<View>(R.id.positive).performClick()
        // The dialog removing itself is taken as the sign that the request was sent.
        waitFor("the change request to be sent") { !change.isAdded }

        // Time off with the first reason preselected
        activity.findViewById<View>(R.id.request_time_off).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val timeOff = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        timeOff.requireView().findViewById<View>(R.id.positive).performClick()
        waitFor("the time off request to be sent") { !timeOff.isAdded }

        // Both requests are listed as submitted
        activity.findViewById<View>(R.id.view_submitted_requests).performClick()
        // The started activity is only recorded, so it is built from that intent to open it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubmittedRequestsActivity::class.java.name, started.component!!.className)
        val requests = Robolectric.buildActivity(SubmittedRequestsActivity::class.java, started).setup().get()
        val list = requests.findViewById<RecyclerView>(R.id.requests)
        waitFor("the submitted requests") { list.adapter!!.itemCount == 2 }
        val shown = texts(list.laidOut())
        // The time-off request shows its reason, and the change request shows the Monday shift's
        // 8:00 and 12:00 times. The collected texts serve as the failure message.
        assertTrue(shown.toString(), shown.any { it.startsWith("SickTime") || it == "SickTime" })
        assertTrue(shown.toString(), shown.any { it.contains("8:00") && it.contains("12:00") })
        assertNotEquals(View.VISIBLE, requests.findViewById<View>(R.id.noData).visibility)
    }
}
