package com.ralmelor.bc.ui.purchases

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Each subscribe page shows its plans; the store (this machine has none) sells nothing,
 * so the subscribe button stays off and the account unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class SubscribeScreensTest {
    val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/center-seed.json", backend)

    private fun <T : Activity> open(type: Class<T>, data: String? = null): T {
        val intent = Intent(ApplicationProvider.getApplicationContext(), type)
        if (data != null) intent.data = Uri.parse(data)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // The store's offers don't come: the page says so.
        waitFor(20_000) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertFalse(screen.findViewById<Button>(R.id.upgradeAccountButtonSubscribe).isEnabled)
        assertTrue(BCUser.getActiveUser().sub.isNullOrEmpty())
        return screen
    }

    @Test
    fun premiumPageOffersFamilyAndProfessionalPlans() {
        ParentSession(backend.server.baseUrl())
        val screen = open(SubscribeBC2Activity::class.java)
        assertEquals(screen.getString(R.string.BC_Subscription_FreeTrialEnded), screen.findViewById<TextView>(R.id.subscribeTitle).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.familyButton).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.professionalButton).visibility)
    }

    @Test
    fun theMailedTrialLinkOpensTheTrialOffer() {
        ParentSession(backend.server.baseUrl())
        val screen = open(SubscribeBCActivity::class.java, "https://www.example.test/subscribe?trial=1")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.FreeTrialTitle).visibility)
    }

    /** The mailed trial link on the freemium page starts the trial; with no offer from the store it shows the trial notice, not the plans. */
    @Test
    fun theFreemiumTrialPageShowsItsNoticeWhenTheStoreHasNoOffer() {
        ParentSession(backend.server.baseUrl())
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubscribeFreemiumActivity::class.java)
            .setData(Uri.parse("https://www.example.test/subscribe?trial=1"))
        val screen = Robolectric.buildActivity(SubscribeFreemiumActivity::class.java, intent).setup().get()
        waitFor(20_000) { screen.findViewById<View>(R.id.alert).isShown }
        assertTrue(screen.findViewById<View>(R.id.continueButton).isShown)
        assertFalse(screen.findViewById<View>(R.id.familyButton).isShown)
        assertTrue(BCUser.getActiveUser().sub.isNullOrEmpty())
    }

    /** A user whose account holds a promo code until a day to come gets the promo page, headed by the code and that day. */
    @Test
    fun aPromoCodeHeadsItsPage() {
        logInOnStandIn(backend.server.baseUrl(), "pat@home.test", "pw6")
        assertEquals(SubscribePromoActivity::class.java, BCPreferences.getSubscribeActivity(true, false))
        val screen = open(SubscribePromoActivity::class.java)
        assertEquals("SPRING - " + java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(java.util.Date(4102444800000)),
            screen.findViewById<TextView>(R.id.subscribeTitle).text.toString())
    }
}
