/*
 * Opens the sleep screen, taps ButtonDuration to open the duration dialog, taps plus30 and then
 * Ok, and checks that the screen reads back a 30-minute duration.
 */
package com.ralmelor.bc.ui.post

import android.os.Looper
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The sleep screen's duration dialog; its +/- buttons add their label's minutes to the wheels. */
@RunWith(RobolectricTestRunner::class)
class SleepDurationDialogTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun plusThirtyThenOkSetsTheNapToThirtyMinutes() {
        // Clears the synchronizer singleton before the screen is built, as PostScreensTest does.
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        // The session is created before the screen is built, so the screen can be set up against
        // it.
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(PostSleepLayout::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.ButtonDuration).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.plus30).performClick()
        dialog.findViewById<android.view.View>(R.id.Ok).performClick()
        // Runs the main-looper tasks left pending by the Ok click before the duration is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, screen.getDuration())
    }
}
