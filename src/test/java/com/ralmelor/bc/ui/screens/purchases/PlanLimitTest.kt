/*
 * Checks what a post screen does once the active user's usageLimit is set. In one test the limit
 * comes from a real sync of a seeded account, and the screen shows an alert whose positive button
 * closes it. In the other a limit JSON is stored directly, and the screen starts the plan change
 * activity with the quota title. Both tests clear the synchronizer singleton by reflection and set
 * the app flag to 1; @After resets the flag to -1.
 */
package com.ralmelor.bc.ui.screens.purchases

import android.content.DialogInterface
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.post.PostMessageLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A post screen opened past the plan's limit the sync reported says so, or asks for a plan change. */
@RunWith(RobolectricTestRunner::class)
class PlanLimitTest {
    val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/center-seed.json", backend)

    @After
    fun babyConnect() {
        BCPreferences.s_isDailyConnect = -1
    }

    private fun openPastTheLimit(limit: String): PostMessageLayout {
        // Clearing the singleton keeps a synchronizer left from an earlier test from carrying its
        // state into this one.
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        BCPreferences.s_isDailyConnect = 1
        ParentSession(backend.server.baseUrl())
        // as the sync stores the server's "limit"
        BCUser.getActiveUser().apply { usageLimit = JSONObject(limit) }.setActiveUser()
        // The limit is stored before the screen is built because setup() runs the screen's
        // creation at once.
        return Robolectric.buildActivity(PostMessageLayout::class.java).setup().get()
    }

    /** Lee's free account allows 2 entries and holds 3: the sync reports it, and a post screen then says so and closes. */
    @Test
    fun overTheEntryLimitTheAlertClosesTheScreen() {
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        BCPreferences.s_isDailyConnect = 1
        logInOnStandIn(backend.server.baseUrl(), "lee@home.test", "pw7")
        BCSynchronizer.getSynchronizer().synchronizeNow()
        // Polls until the sync has stored usageLimit. Each round idles the main looper 100 ms and
        // sleeps 50 ms. Once the limit is set, the remaining rounds do nothing, so the wait is at
        // most about 15 seconds.
        repeat(100) {
            if (BCUser.getActiveUser().usageLimit == null) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }
        val screen = Robolectric.buildActivity(PostMessageLayout::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The alert is posted to the main looper, hence the idle above; !! fails the test if no
        // alert appeared.
        val alert = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals(screen.getString(R.string.quota_exceeded_title), shadowOf(alert).title.toString())
        assertTrue(shadowOf(alert).message.contains("limit of 2 entries"))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPlanNeedingPremiumOpensThePlanChangeWithTheQuotaTitle() {
        // With WarnOnly 0 and NeedPremium 1, the screen starts the plan change instead of
        // alerting, and it stays open.
        val screen = openPastTheLimit("""{"WarnOnly":0,"NeedPremium":1}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(DailyConnectSubscriptionChangeActivity::class.java.name, next.component!!.className)
        assertEquals(screen.getString(R.string.quota_exceeded_msg_error2), next.getStringExtra("title"))
        assertFalse(screen.isFinishing)
    }
}
