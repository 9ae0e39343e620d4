/*
 * Checks the gift hub's history end to end. A gift card is first created through GiftCardActions
 * on the backend rule's server. The share screen's button is then tapped to capture the hub's
 * intent, and the hub's ViewModel is polled until its history holds that single card. The code
 * returned by the create call links the history entry to the purchase, and the test also checks
 * the duration of 12 and that the card is not burned.
 */
package com.ralmelor.bc.ui.screens.share

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The share page opens the gift hub, whose history lists the user's bought cards. */
@RunWith(RobolectricTestRunner::class)
class ShareHubTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theHubListsABoughtCard() {
        ParentSession(backend.server.baseUrl())
        // As at the app's start (HomeActivity): the language and the other settings.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        // A card bought with the test's own store purchase.
        val code = (runBlocking { GiftCardActions.createGiftCard("Ann", "Enjoy", "ann@example.test", 12, "EMAIL", "test-purchase-token", "GPA.2") } as HttpOk).body.code

        // Under Robolectric the button's click only records the started intent on the shadow. The
        // intent is read inside onActivity, on the activity's thread.
        ActivityScenario.launch<ShareAppActivity>(Intent(context, ShareAppActivity::class.java)).use { share ->
            compose.onNodeWithText(context.getString(R.string.share_app_button)).performClick()
            lateinit var next: Intent
            share.onActivity { next = shadowOf(it).nextStartedActivity }
            assertEquals(ShareAppMainPanelActivity::class.java.name, next.component!!.className)

            // Launching the captured intent by hand gives the hub exactly the extras the share
            // screen put in it.
            ActivityScenario.launch<ShareAppMainPanelActivity>(next).use { hub ->
                lateinit var vm: ShareAppMainPanelViewModel
                hub.onActivity { vm = ViewModelProvider(it)[ShareAppMainPanelViewModel::class.java] }
                // Each poll idles the main looper so the history load's main-thread work can run.
                // The wait fails after 15 seconds if the list stays empty.
                compose.waitUntil(15_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    vm.history.value.isNotEmpty()
                }
                // single() fails unless the history holds exactly one entry, and the cast fails if
                // that entry is not a gift card.
                val card = vm.history.value.single() as GiftCardHistoryData
                assertEquals(code, card.code)
                assertEquals(12, card.duration)
                assertFalse(card.burned)
            }
        }
    }
}
