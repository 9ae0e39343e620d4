/*
 * Checks that a parent's menu event opens its meal detail in ComposableActivity, reached two ways:
 * from the home screen's openEvent and from a row of the calendar's month list. The seededBackend
 * rule (order 0) is outermost, so the server and its seed are in place before the Compose rule
 * (order 1) and before any screen starts. Each test signs a parent in through ParentSession. Every
 * Compose wait idles the main looper by hand, because the server's answers are delivered on that
 * looper and nothing else would run them. After each test, the active user and the home activity's
 * static reference are cleared.
 */
package com.ralmelor.bc.ui.calendar

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.ralmelor.bc.core.BCCalendarEvent
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.screens.ComposableActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.view.View
import android.widget.ListView
import com.ralmelor.bc.R
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A CACFP menu event of the home screen opens its meal detail, read from the server, in ComposableActivity. */
@RunWith(RobolectricTestRunner::class)
class MealDetailTest {
    /**
     * Not annotated as a rule itself: it is only handed to seededBackend, whose rule is the one
     * JUnit runs.
     */
    private val backend = com.ralmelor.bc.testing.BackendRule()
    @get:Rule(order = 0) val seeded = seededBackend("/standin/meal-seed.json", backend)
    /**
     * An empty Compose rule starts no activity; the test launches ComposableActivity through
     * ActivityScenario, and the rule only looks up its nodes.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Both are static, so without this the next test would start with this test's session and home
     * screen.
     */
    @After fun noUser() { BCUser.clearActiveUser(); HomeActivity.gMainActivity = null }

    @Test
    fun j95_aMenuEventOpensItsMealDetail() {
        ParentSession(backend.server.baseUrl())
        // The test builds its event from the same seed file the server is loaded from, so both
        // refer to one event.
        val seed = JSONObject(javaClass.getResource("/standin/meal-seed.json")!!.readText()).getJSONArray("events").getJSONObject(0)
        val event = BCCalendarEvent().apply { setFromJSON(seed) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openEvent(event)
        // The home screen may start other activities first. The sequence pops started intents
        // until one targets ComposableActivity; it ends when nextStartedActivity returns null, and
        // first() then throws.
        val opened: Intent = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == ComposableActivity::class.java.name }
        ActivityScenario.launch<ComposableActivity>(opened).use {
            // The wait ends once "Chicken and rice" is shown, or fails after 15 s.
            compose.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodes(hasText("Chicken and rice")).fetchSemanticsNodes().isNotEmpty()
            }
            // substring = true also matches a node whose text only contains the ingredient.
            assertTrue(compose.onAllNodes(hasText("Brown rice", substring = true)).fetchSemanticsNodes().isNotEmpty())
        }
    }

    /** The parent's calendar, synced, lists the menu event in its month on screen (the rows laid out), and the row opens its meal. */
    @Test
    fun j92_theCalendarListsTheMenuEventOfItsMonthAndItsRowOpensTheMeal() {
        ParentSession(backend.server.baseUrl())
        // Drops events that an earlier test left in the helper, so the list shows what this sync
        // brings.
        CalendarHelper.getInstance().reloadAllEvent()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        calendar.findViewById<View>(R.id.synchButton)!!.performClick()
        // Counts the month steps from today to the seed's month. For example, three months before
        // it gives three right-arrow clicks; a negative count clicks the left arrow that many
        // times.
        val months = ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.of(2026, 12))
        repeat(Math.abs(months).toInt()) { calendar.findViewById<View>(if (months > 0) R.id.rightArrowButton else R.id.leftArrowButton)!!.performClick() }
        calendar.findViewById<View>(R.id.calendarSwitchList)!!.performClick()
        val list = calendar.findViewById<ListView>(R.id.calendarListView)!!
        // childCount counts rows actually laid out, unlike the adapter's count, so the check waits
        // for the list on screen.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); list.childCount > 0 }
        assertTrue(com.ralmelor.bc.testing.viewTexts(list.getChildAt(0)).toString(), "Lunch" in com.ralmelor.bc.testing.viewTexts(list.getChildAt(0)))
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(shadowOf(calendar).nextStartedActivity.component?.className == ComposableActivity::class.java.name)
    }
}
