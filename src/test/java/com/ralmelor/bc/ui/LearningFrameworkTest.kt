/*
 * Tests LearningFrameworkActivity against a backend seeded with learning frameworks. One test
 * reaches the screen as a user does, through CustomizeLabels' Observation row and
 * CustomizeObservation's framework button. It picks the last of the three rows, saves, and checks
 * the active user's learningFwk. The other test opens the screen directly and checks that saving
 * the first row leaves that field null. The open helper returns only once the list has an adapter.
 */
package com.ralmelor.bc.ui

import android.view.View
import android.widget.ListView
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.settings.CustomizeLabels
import com.ralmelor.bc.ui.settings.CustomizeObservation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The learning framework list comes from the server; the one chosen is saved for the user. */
@RunWith(RobolectricTestRunner::class)
class LearningFrameworkTest {
    private val backend = BackendRule()
    @get:Rule val chain = seededBackend("/standin/learning-seed.json", backend)

    @After fun noUser() = BCUser.clearActiveUser()

    /** As the observation settings open it (no room): the list, once the server has answered. */
    private fun open(): Pair<LearningFrameworkActivity, ListView> {
        // Creating the session sets up the active user that the screen and the later learningFwk
        // checks read.
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(LearningFrameworkActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.ListView)!!
        waitFor { list.adapter != null }
        return screen to list
    }

    @Test
    fun j87_aFrameworkChosenInTheListIsSavedForTheUser() {
        // As the user reaches it: Customize labels, its Observation row, then the framework button there.
        ParentSession(backend.server.baseUrl())
        val labels = Robolectric.buildActivity(CustomizeLabels::class.java).setup().get()
        val rows = labels.findViewById<ListView>(R.id.list)
        // The row is found by its item value rather than by its position, so a change in the order
        // of the rows does not break the lookup.
        val observation = (0 until rows.adapter.count).first { rows.adapter.getItem(it) == 3400 }
        rows.performItemClick(null, observation, rows.getItemIdAtPosition(observation))
        // Each next screen is built from the intent the previous one started, so whatever that
        // intent carries reaches the activity as it does in the app.
        val settings = Robolectric.buildActivity(CustomizeObservation::class.java, shadowOf(labels).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.learninFwkButton)!!.performClick()
        val screen = Robolectric.buildActivity(LearningFrameworkActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = screen.findViewById<ListView>(R.id.ListView)!!
        waitFor { list.adapter != null }
        assertEquals(3, list.adapter.count)   // Custom, then the server's two
        // Position 2 is the last of the three rows, the server's second framework according to the
        // count comment above.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 0)
        screen.findViewById<View>(R.id.ButtonExtra)!!.performClick()
        // Here the test waits for the finish before reading learningFwk, whereas after saving
        // Custom below the screen is already finishing.
        waitFor { screen.isFinishing }
        assertEquals("ccss", BCUser.getActiveUser().learningFwk)
    }

    @Test
    fun savingCustomWhenNoneIsSetSendsNothing() {
        val (screen, list) = open()
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        screen.findViewById<View>(R.id.ButtonExtra)!!.performClick()
        // Checked without waiting: with Custom chosen and no framework set, the screen finishes at
        // once.
        assertTrue(screen.isFinishing)
        assertNull(BCUser.getActiveUser().learningFwk)
    }
}
