/*
 * Checks that each button on the first-launch and user-type screens starts the expected next
 * activity and finishes its own screen. choose builds a screen through its whole lifecycle, clicks
 * one button, and returns a pair: the class name of the next started intent and whether the screen
 * is finishing. The tests compare that pair. The childcare choice is checked separately, because
 * its intent must also carry the f2Subscription flag.
 */
package com.ralmelor.bc.ui.login

import android.view.View
import com.ralmelor.bc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-launch and user-type choices, each closing its screen. */
@RunWith(RobolectricTestRunner::class)
class FirstLaunchActivityTest {

    /**
     * When the click starts nothing, the class name is null, so the comparison fails instead of
     * throwing.
     */
    private fun choose(cls: Class<out android.app.Activity>, button: Int): Pair<String?, Boolean> {
        val activity = Robolectric.buildActivity(cls).setup().get()
        activity.findViewById<View>(button).performClick()
        return shadowOf(activity).nextStartedActivity?.component?.className to activity.isFinishing
    }

    @Test
    fun eachFirstLaunchChoiceOpensItsScreenAndCloses() {
        assertEquals(RegisterActivity::class.java.name to true, choose(FirstLaunchActivity::class.java, R.id.registerButton))
        assertEquals(LoginActivity::class.java.name to true, choose(FirstLaunchActivity::class.java, R.id.loginButton))
        assertEquals(RegisterGuestActivity::class.java.name to true, choose(FirstLaunchActivity::class.java, R.id.guestButton))
    }

    @Test
    fun theGuestChoiceIsOfferedOnBabyConnect() {
        val activity = Robolectric.buildActivity(FirstLaunchActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guestButton).visibility)
        // The header is checked alongside the guest button, both on a freshly set-up screen.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.header_bc).visibility)
    }

    @Test
    fun aChildcareRegistersWithTheF2PlanAndAParentByEmailOrCode() {
        val childcare = Robolectric.buildActivity(UserTypeChoiceActivity::class.java).setup().get()
        childcare.findViewById<View>(R.id.childcareButton).performClick()
        val intent = shadowOf(childcare).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        // The default is false, so an intent without the extra fails.
        assertTrue(intent.getBooleanExtra("f2Subscription", false))
        assertEquals(RegisterWithEmailOrCodeActivity::class.java.name to true, choose(UserTypeChoiceActivity::class.java, R.id.parentButton))
    }
}
