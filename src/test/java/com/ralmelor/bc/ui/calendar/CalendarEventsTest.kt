package com.ralmelor.bc.ui.calendar

import android.view.View
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import org.json.JSONArray
import org.json.JSONObject
import android.content.Intent
import com.ralmelor.bc.core.BCCalendarEvent
import com.ralmelor.bc.utils.BCUtils
import org.junit.After
import org.junit.Before
import android.widget.ListView
import com.ralmelor.bc.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * A childcare admin in a room adds an event (its title opening empty), or a menu, from the calendar's add menu, for that room; it reaches the server,
 * and after the sync the calendar lists it once (the stand-in holds it under each room, as the app holds its own copies).
 */
@RunWith(RobolectricTestRunner::class)
class CalendarEventsTest {
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule val backend = BackendRule()

    /** Runs the main looper, its clock going on, until the condition holds (the sync is debounced and answers on the main thread). */
    private fun waitFor(timeoutMs: Long, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** As the login screen does: no session key of an earlier login, the admin's credentials and user; then the admin picks the room Blue. */
    private fun logIn() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        BCPreferences.setUuid(null)
        BCPreferences.setUserName("admin@sun.test", "pw1")
        HomeActivity.setClassroomSelected(10L, 20L)
    }

    /** Until the sync, debounced again after a save, has had no request in flight for 1.5 s: none is left for the next test. */
    private fun syncSettled() {
        var idleSince = System.currentTimeMillis()
        waitFor(20_000) {
            if (BCSynchronizer.getSynchronizer().isSynchronizing()) idleSince = System.currentTimeMillis()
            System.currentTimeMillis() - idleSince > 1500
        }
    }

    /**
     * What other test classes of the JVM leave: a sync in flight to their stopped stand-in, their user's events, a home
     * screen and a selected classroom (an admin's login opens the admin app, no home screen).
     */
    @Before fun clean() {
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        CalendarHelper.getInstance().reloadAllEvent()
        HomeActivity.gMainActivity = null
        HomeActivity.classroomSelectedId = 0
        HomeActivity.classroomSelectedCCid = 0
    }

    @After fun reset() {
        System.clearProperty("standin.seed"); BCUser.clearActiveUser(); BCPreferences.setUuid(null)
        HomeActivity.classroomSelectedId = 0
        HomeActivity.classroomSelectedCCid = 0
    }


    /** The texts the calendar's list shows. */
    private fun listed(calendar: CalendarActivity): List<String> {
        val list = calendar.findViewById<ListView>(R.id.calendarListView)!!
        return (0 until list.adapter.count).flatMap { viewTexts(list.adapter.getView(it, null, list)) }
    }

    /** How many events of this title the app holds after the sync (the admin's calendar lists the room's; its staff see them all). */
    private fun held(title: String) = (CalendarHelper::class.java.getDeclaredMethod("getAllEvents").apply { isAccessible = true }
        .invoke(CalendarHelper.getInstance()) as List<*>).count { (it as com.ralmelor.bc.core.BCCalendarEvent).title == title }

    /** The events the stand-in holds for the admin, as the sync asks for them. */
    private fun serverEvents(): String {
        val c = URL(backend.server.baseUrl() + "CmdListA?cmd=StatusList&kids=&lastEvent=0").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin@sun.test:pw1".toByteArray()))
        return JSONObject(c.inputStream.bufferedReader().readText()).optJSONArray("newevents")?.toString() ?: ""
    }

    @Test
    fun j92_j93_anEventAddedFromTheCalendarReachesTheServerAndIsListedOnItsDayAndInTheMonth() {
        logIn()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.addButton)!!.performClick()
        calendar.findViewById<View>(R.id.addEventButton)!!.performClick()
        val intent = shadowOf(calendar).nextStartedActivity
        assertEquals(EventActivity::class.java.name, intent.component?.className)
        // The screen rounds the day's time up to the next quarter hour: past 23:45 the event would fall on the next day.
        intent.putExtra("startDate", java.util.Calendar.getInstance().apply { time = intent.getSerializableExtra("startDate") as java.util.Date; set(java.util.Calendar.HOUR_OF_DAY, 12) }.time)

        val event = Robolectric.buildActivity(EventActivity::class.java, intent).setup().get()
        // a new event opens with an empty title, and offers no Delete (its confirmation reads the event, not yet saved)
        assertEquals("", event.findViewById<TextView>(R.id.TextEntry)!!.text.toString())
        assertEquals(View.GONE, event.findViewById<View>(R.id.ButtonDelete)!!.visibility)
        event.findViewById<TextView>(R.id.TextEntry)!!.text = "Picnic day"
        event.findViewById<View>(R.id.ButtonSave)!!.performClick()
        assertTrue(event.isFinishing)
        waitFor(20_000) { serverEvents().contains("Picnic day") }
        syncSettled()

        // the calendar reopened lists it on today, and in the month's list; the app holds it once
        val again = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        assertTrue(listed(again).toString(), "Picnic day" in listed(again))
        // the selected day, today on opening, has its highlight behind its number, inside its square cell
        val grid = again.findViewById<android.widget.GridView>(R.id.calendarGridview)!!
        val cell = grid.adapter.getView((grid.adapter as CalendarGridViewAdapter).listDates.indexOfFirst { it.isCurrentDay }, null, grid) as android.view.ViewGroup
        val side = grid.width / 7
        cell.measure(View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY), 0); cell.layout(0, 0, side, side)
        val (number, highlight) = listOf(R.id.dayNumber, R.id.roundedDayNumber).map { id -> cell.findViewById<View>(id).let { android.graphics.Rect(0, 0, it.width, it.height).apply { cell.offsetDescendantRectToMyCoords(it, this) } } }
        assertTrue("$highlight $number in $side", highlight.contains(number.centerX(), number.centerY()) && android.graphics.Rect(0, 0, side, side).contains(highlight))
        again.findViewById<View>(R.id.calendarSwitchList)!!.performClick()
        assertTrue(listed(again).toString(), "Picnic day" in listed(again))
        assertEquals(1, held("Picnic day"))
    }

    /** A document attached to a saved event reaches the server under its own name, spaces and "&" included. */
    @Test
    fun j92_aDocumentAttachedToAnEventKeepsItsName() {
        logIn()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.addButton)!!.performClick()
        calendar.findViewById<View>(R.id.addEventButton)!!.performClick()
        val event = Robolectric.buildActivity(EventActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        event.findViewById<TextView>(R.id.TextEntry)!!.text = "Outing"
        event.findViewById<View>(R.id.ButtonSave)!!.performClick()
        waitFor(20_000) { serverEvents().contains("Outing") }
        syncSettled()
        val saved = JSONArray(serverEvents()).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.first { it.optString("title") == "Outing" }
        val edit = Robolectric.buildActivity(EventActivity::class.java, Intent().putExtra("eventToEdit", BCCalendarEvent().apply { setFromJSON(saved) })).setup().get()
        BCUtils.getFile(null, "Menu & rules.pdf").writeText("menu")
        edit.doAddDocument("Menu & rules.pdf")
        waitFor(20_000) { serverEvents().contains("\"name\":\"Menu & rules.pdf\"") }
        syncSettled()
    }

    @Test
    fun j94_aMenuCreatedFromTheMenuChoiceReachesTheServer() {
        logIn()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.addButton)!!.performClick()
        calendar.findViewById<View>(R.id.addMenuButton)!!.performClick()
        val choice = Robolectric.buildActivity(MenuChoiceActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        choice.findViewById<View>(R.id.individualMenu)!!.performClick()
        val intent = shadowOf(choice).nextStartedActivity
        assertEquals(2, intent.getIntExtra("type", 0))

        val menu = Robolectric.buildActivity(EventActivity::class.java, intent).setup().get()
        menu.findViewById<TextView>(R.id.TextEntry)!!.text = "Pasta and peas"
        menu.findViewById<View>(R.id.ButtonSave)!!.performClick()
        waitFor(20_000) { serverEvents().contains("Pasta and peas") }
        syncSettled()
        assertTrue(serverEvents(), serverEvents().contains("\"type\":2"))
        assertEquals(1, held("Pasta and peas"))
    }

    @Test
    fun aCustomizationSavedWithAnEventReachesTheServerToo() {
        logIn()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.addButton)!!.performClick()
        calendar.findViewById<View>(R.id.addEventButton)!!.performClick()
        val event = Robolectric.buildActivity(EventActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        event.findViewById<TextView>(R.id.TextEntry)!!.text = "Garden day"
        event.findViewById<View>(R.id.ButtonSave)!!.performClick()
        // the home screen's "same for all children" choice, saved in the same moment: one sync takes both
        BCSynchronizer.getSynchronizer().addCustoEntryToSend(com.ralmelor.bc.utils.CustomizationHelper().buildHomeSame(true))
        waitFor(20_000) { serverEvents().contains("Garden day") }
        syncSettled()
        val c = URL(backend.server.baseUrl() + "CmdListA?cmd=StatusList&kids=&lastCusto=0&userCusto=" + HomeActivity.classroomSelectedId).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin@sun.test:pw1".toByteArray()))
        assertTrue(JSONObject(c.inputStream.bufferedReader().readText()).has("newcusto"))
    }
}
