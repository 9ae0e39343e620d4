package com.ralmelor.bc.ui.post

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.BCActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules of the drop-off, incident, lesson and assessment screens, opened from the home grid. */
@RunWith(RobolectricTestRunner::class)
class PostMenuRulesTest {
    @get:Rule
    val backend = BackendRule()
    private lateinit var session: ParentSession

    @Before
    fun signIn() {
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        session = ParentSession(backend.server.baseUrl())
    }

    private fun opened(category: Int): Activity {
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        StatusUIHelper.editStatus(category, null, host, 0)
        return PostMenuScreensTest.open(host)
    }

    /** J28: with the child dropped off today, the screen offers the pick-up, and saving records it. */
    @Test
    fun aChildDroppedOffTodayIsPickedUp() {
        session.postAndSync(session.entry(101, 1))
        val screen = opened(100)
        assertEquals(R.id.pickup, screen.findViewById<android.widget.RadioGroup>(R.id.radioGroup).checkedRadioButtonId)
        screen.findViewById<View>(R.id.ButtonSave).performClick()
        assertNotNull(session.awaitEntry { it.optInt("Cat") == 102 })
    }

    /** J53, J57: an incident or a lesson without a title is refused, and the screen stays open. */
    @Test
    fun anEntryWithoutATitleIsRefused() {
        for (category in listOf(2900, 3300)) {
            val screen = opened(category)
            assertEquals("", screen.findViewById<TextView>(R.id.TextEntry).text.toString())
            screen.findViewById<View>(R.id.ButtonSave).performClick()
            assertNotNull("$category: no alert", ShadowDialog.getLatestDialog())
            assertFalse(screen.isFinishing)
            ShadowDialog.reset()
        }
        assertTrue(session.entries().none { it.optInt("Cat") in 2900..3349 })
    }

    /** J56: leaving the area picker without a choice closes the assessment. */
    @Test
    fun cancellingTheAssessmentPickerClosesTheScreen() {
        val screen = opened(3200)
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
