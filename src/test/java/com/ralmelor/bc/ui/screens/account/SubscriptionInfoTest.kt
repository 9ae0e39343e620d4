/*
 * Two Compose screen tests run on a parent session from BackendRule. In the first, a gift card is
 * created and redeemed over the backend, and the subscription info screen must show the
 * already-under-gift-card text while its ViewModel reports underGiftCard with no offer. In the
 * second, the user's sub is set directly and presentAccordingToUser is called each time, checking
 * that "PF.12" yields the FAMILY labels and "PP" the PROFESSIONAL ones.
 */
package com.ralmelor.bc.ui.screens.account

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.business.offercodes.GiftCardCode
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The subscription info page of a user under a redeemed gift card says so and offers no plan switch. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionInfoTest {
    /**
     * order = 0 makes the backend the outer rule, so it is up before the compose rule and torn
     * down after it.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    /**
     * An empty compose rule does not launch an activity; the screens are launched with
     * ActivityScenario and found through this rule.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aGiftCardUserSeesHisGiftCard() {
        ParentSession(backend.server.baseUrl())
        // A card bought with the test's own store purchase, redeemed by the user.
        val code = (runBlocking { GiftCardActions.createGiftCard("Ann", "Enjoy", "ann@example.test", 6, "EMAIL", "test-purchase-token", "GPA.3") } as HttpOk).body.code
        // A plain host activity, given to burnGiftCard only as a context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set by burnGiftCard's completion callback; waitFor polls it, because redeeming finishes
        // asynchronously.
        var done = false
        runBlocking { GiftCardActions.burnGiftCard(GiftCardCode(code), activity) { done = true } }
        waitFor { done }
        // The user is read again after redeeming, so this checks the stored state and not the
        // returned code.
        assertTrue(BCUser.getActiveUser().isUnderGiftCard)

        // use closes the scenario even when an assertion fails.
        ActivityScenario.launch(BCAccountSubscriptionInfoActivity::class.java).use { scenario ->
            compose.onNodeWithText(context.getString(R.string.gift_card_qrcode_user_already_under_gift_card)).assertExists()
            scenario.onActivity {
                // A ViewModel built from the launched activity reads the user as it is now.
                val vm = BCAccountSubscriptionInfoViewModel.create(it)
                assertTrue(vm.underGiftCard.value)
                assertNull(vm.offer.value)
            }
        }
    }

    @Test
    fun aSubscriberIsOfferedTheOtherPlan() {
        ParentSession(backend.server.baseUrl())
        ActivityScenario.launch(BCAccountSubscriptionInfoActivity::class.java).use { scenario ->
            scenario.onActivity {
                val vm = BCAccountSubscriptionInfoViewModel.create(it)
                // The store has no offers here: nothing to switch to.
                assertNull(vm.offer.value)
                // The test's own subscription: a family plan is shown the professional one, any other the family one.
                BCUser.getActiveUser().setSub("PF.12")
                // The labels are recomputed from the current user only on this call, so it must
                // follow each setSub.
                vm.presentAccordingToUser()
                assertEquals(BCAccountSubscriptionInfoViewModel.SubscriptionInfo.FAMILY, vm.labels.value)
                // The same ViewModel is reused, which shows that the labels switch with the sub
                // and are not fixed at creation.
                BCUser.getActiveUser().setSub("PP")
                vm.presentAccordingToUser()
                assertEquals(BCAccountSubscriptionInfoViewModel.SubscriptionInfo.PROFESSIONAL, vm.labels.value)
            }
        }
    }
}
