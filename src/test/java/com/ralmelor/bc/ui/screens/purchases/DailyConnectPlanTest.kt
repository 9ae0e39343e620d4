/*
 * Checks that both plan activities close unpaid. Each is started while the app flag is 1 and a
 * parent session is open on the backend rule's server. Each must finish with RESULT_CANCELED and
 * leave the active user's sub null or empty. Both tests pass their activity class and extras to
 * closesUnpaid, and the @After hook puts the flag back to -1.
 */
package com.ralmelor.bc.ui.screens.purchases

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plan pages load the store's offers; this machine's store has none, so each page closes unpaid. */
@RunWith(RobolectricTestRunner::class)
class DailyConnectPlanTest {
    @get:Rule val backend = BackendRule()

    @After
    fun babyConnect() {
        BCPreferences.s_isDailyConnect = -1
    }

    /**
     * The flag and session are set before the activity is built because setup() runs its creation
     * at once. waitFor then allows up to 20 seconds for it to finish, and only after that is the
     * result code read.
     */
    private fun <T : Activity> closesUnpaid(type: Class<T>, extras: Intent.() -> Unit) {
        BCPreferences.s_isDailyConnect = 1
        ParentSession(backend.server.baseUrl())
        val intent = Intent(ApplicationProvider.getApplicationContext(), type).apply(extras)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        waitFor(20_000) { screen.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(BCUser.getActiveUser().sub.isNullOrEmpty())
    }

    @Test
    fun theOnboardingPlanChoiceClosesUnpaid() = closesUnpaid(DailyConnectSubscriptionPlanActivity::class.java) {
        putExtra("nbChildrenDeclared", "2")
    }

    @Test
    fun thePlanChangeClosesUnpaid() = closesUnpaid(DailyConnectSubscriptionChangeActivity::class.java) {
        putExtra("title", "Change your plan")
    }
}
