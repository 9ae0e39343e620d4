/*
 * Checks that a childcare admin logged in on the seeded server sees the rooms footer on the home
 * screen, and that tapping its dashboard item starts DashboardActivity. The app flag is a shared
 * static, so it is saved, set to 1, and restored in finally.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.footer

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.ui.DashboardActivity
import com.ralmelor.bc.ui.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A childcare admin's home shows the rooms footer; the item tapped opens its screen. */
@RunWith(RobolectricTestRunner::class)
class FooterTest {
    /**
     * Order 0 makes this the outer rule, so the seeded server is up before the compose rule and
     * stays up until after it.
     */
    @get:Rule(order = 0) val backend = seededBackend("/standin/kids-seed.json")
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun anAdminsHomeShowsTheFooterAndItsDashboardOpens() {
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        try {
            logInOnStandIn(System.getProperty("bc.server.url"), "admin@sun.test", "pw1")
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            assertTrue(home.findViewById<View>(R.id.dc_rooms_footer)!!.isShown)
            compose.onNodeWithContentDescription(home.getString(R.string.rooms_management_footer_dashboard)).performClick()
            // Drains every started intent, since the home may start others before the dashboard.
            // The sequence ends when nextStartedActivity returns null, and the list is printed if
            // the check fails.
            val opened = generateSequence { shadowOf(home).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
            assertTrue(opened.toString(), DashboardActivity::class.java.name in opened)
        } finally {
            BCPreferences.s_isDailyConnect = app
        }
    }
}
