/*
 * Checks the upsell screen in two passes. In the first, animation frames are paused and the main
 * looper is advanced in steps to show that the close button stays disabled at 1.5 s and is enabled
 * by 3.5 s. In the second, a fresh instance is built with frames running again, and its all-plans
 * button is shown to start the freemium subscribe screen and to finish the upsell.
 */
package com.ralmelor.bc.ui.purchases

import android.os.Looper
import android.widget.Button
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The upsell page can be closed only after its three-second countdown, or leads on to the subscribe page. */
@RunWith(RobolectricTestRunner::class)
class AdsFreemiumTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun closeOpensAfterTheCountdownAndAllPlansLeadToSubscribing() {
        // A parent session is opened before either instance is built.
        ParentSession(backend.server.baseUrl())
        // The ring's animation frames would otherwise move the test clock past the countdown at once.
        ShadowChoreographer.setPaused(true)
        // The finally block un-pauses frames even when an assertion fails, so the paused state
        // does not carry into the second pass or into later tests.
        try {
            val screen = Robolectric.buildActivity(AdsFreemiumActivity::class.java).setup().get()
            val close = screen.findViewById<Button>(R.id.closeButton)
            assertFalse(close.isEnabled)
            // 1.5 s is half of the three-second countdown, so the button is still off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            assertFalse(close.isEnabled)
            // That makes 3.5 s in all, which is past the three seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
            assertTrue(close.isEnabled)
            close.performClick()
            assertTrue(screen.isFinishing)
        } finally {
            ShadowChoreographer.setPaused(false)
        }

        // A new instance, built after frames are un-paused, so its countdown state does not matter
        // for the button below.
        val again = Robolectric.buildActivity(AdsFreemiumActivity::class.java).setup().get()
        assertEquals("See all plans", again.findViewById<Button>(R.id.allPlanSubscribeButton).text.toString())
        again.findViewById<Button>(R.id.allPlanSubscribeButton).performClick()
        // nextStartedActivity is the intent the button click passed to startActivity.
        assertEquals(SubscribeFreemiumActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }
}
