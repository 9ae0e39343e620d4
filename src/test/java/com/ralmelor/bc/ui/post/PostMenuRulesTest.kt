package com.ralmelor.bc.ui.post

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCLesson
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.drawAndSign
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.lesson.LessonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

    /** With the child dropped off today, the screen offers the pick-up, and saving records it. */
    @Test
    fun aChildDroppedOffTodayIsPickedUp() {
        session.postAndSync(session.entry(101, 1))
        val screen = opened(100)
        assertEquals(R.id.pickup, screen.findViewById<android.widget.RadioGroup>(R.id.radioGroup).checkedRadioButtonId)
        screen.findViewById<View>(R.id.ButtonSave).performClick()
        assertNotNull(session.awaitEntry { it.optInt("Cat") == 102 })
    }

    /** An incident or a lesson without a title is refused, and the screen stays open. */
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

    /** Leaving the area picker without a choice closes the assessment. */
    @Test
    fun cancellingTheAssessmentPickerClosesTheScreen() {
        val screen = opened(3200)
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    /** A lesson picked in the synced lessons (a course, then its lesson) titles the entry "<course>: <lesson>". */
    @Test
    fun aLessonPickedInTheListTitlesTheEntry() {
        val course = BCLesson().apply { lessonId = 10; type = BCLesson.LESSONTYPE_COURSE.toLong(); title = "Math" }
        val lesson = BCLesson().apply { lessonId = 11; courseId = 10; type = BCLesson.LESSONTYPE_LESSON.toLong(); title = "Fractions" }
        LessonHelper.getInstance().updateLessons(listOf(course, lesson))
        try {
            val screen = opened(3300)
            screen.findViewById<View>(R.id.openLessonButton).performClick()
            val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
            list.performItemClick(null, 0, 0) // the course
            list.performItemClick(null, 0, 0) // its lesson
            screen.findViewById<View>(R.id.ButtonSave).performClick()
            assertEquals("Math: Fractions", session.awaitEntry { it.optInt("Cat") in 3300..3349 }?.getString("Txt"))
        } finally {
            LessonHelper.getInstance().reloadAllLessons()
        }
    }

    /**
     * In the DC app the incident's photo picker offers the body map; the map drawn on and the signature
     * are posted with the incident, one upload each, and the stand-in holds the one incident with both.
     */
    @Test
    fun aBodyMapDrawnOnIsPostedWithTheSignedIncident() {
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        try {
            shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
            val screen = opened(2900) as PostIncidentLayout
            screen.findViewById<TextView>(R.id.TextEntry).text = "Fell in the yard"
            screen.uploadPhoto(0, false)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.ButtonBrowse).performClick() // "Add a body map"
            drawAndSign()
            screen.findViewById<View>(R.id.SignatureRow).performClick()
            drawAndSign()
            screen.findViewById<View>(R.id.ButtonSave).performClick()
            // until the app has had both uploads answered (an entry leaves its queue only then)
            val queue = BCSynchronizer::class.java.getDeclaredField("entriesToSend").apply { isAccessible = true }
            repeat(200) {
                if ((queue.get(BCSynchronizer.getSynchronizer()) as Map<*, *>).isNotEmpty() || BCSynchronizer.getSynchronizer().isSynchronizing()) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                    Thread.sleep(50)
                }
            }
            val incidents = session.entries().filter { it.optInt("Cat") in 2900..2949 }
            assertEquals(incidents.toString(), 1, incidents.size)
            assertTrue(incidents.toString(), incidents.single().optBoolean("signature") && incidents.single().optLong("Photo") != 0L)
        } finally {
            BCPreferences.s_isDailyConnect = app
        }
    }

    /** A medicine the parent signs is held by the stand-in as signed. */
    @Test
    fun aSignedMedicineIsHeldSigned() {
        val screen = Robolectric.buildActivity(PostMedicineLayout::class.java).setup().get()
        screen.findViewById<android.widget.EditText>(R.id.defaultDose).setText("2")
        screen.findViewById<View>(R.id.SignatureRow).performClick()
        drawAndSign()
        screen.findViewById<View>(R.id.ButtonSave).performClick()
        assertNotNull(session.awaitEntry { it.optInt("Cat") in 1500..1549 && it.optBoolean("signature") })
    }

    /** The trial app's check: once its trial has expired, no entry screen opens. */
    @Test
    fun anExpiredTrialOpensNoEntryScreen() {
        val app = BCPreferences.s_isTrialApp
        BCPreferences.s_isTrialApp = 1
        try {
            BCPreferences.setTrialExpired()
            val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
            StatusUIHelper.editStatus(300, null, host, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(host).nextStartedActivity)
        } finally {
            BCPreferences.s_isTrialApp = app
            BCPreferences::class.java.getDeclaredField("s_trialExpiredDate").apply { isAccessible = true }.set(null, null)
        }
    }

    private fun listIn(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
}
