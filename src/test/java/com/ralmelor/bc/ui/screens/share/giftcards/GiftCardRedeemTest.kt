package com.ralmelor.bc.ui.screens.share.giftcards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.offercodes.GiftCardCode
import com.ralmelor.bc.business.offercodes.ToOfferCodeUseCase
import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.composeTexts
import com.ralmelor.bc.ui.screens.share.giftcards.purchase.GiftCardPurchaseActivity
import com.ralmelor.bc.ui.UIState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A gift card is registered only with a store purchase and redeemed once; used or unknown codes are refused. */
@RunWith(RobolectricTestRunner::class)
class GiftCardRedeemTest {
    @get:Rule val backend = BackendRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A card bought with the test's own store purchase (the billing service itself answers unpaid). */
    private fun buy(): String {
        val bought = runBlocking { GiftCardActions.createGiftCard("Ann", "Enjoy", "ann@example.test", 6, "EMAIL", "test-purchase-token", "GPA.1") }
        return (bought as HttpOk).body.code
    }

    /** The purchase form's steps are titled by what they ask: the delivery step heads the delivery choices. */
    @Test
    fun eachStepOfThePurchaseFormIsTitledByWhatItAsks() {
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(GiftCardPurchaseActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = composeTexts(screen.window.decorView)
        assertEquals("Delivery", texts[texts.indexOf(context.getString(R.string.gift_card_purchase_delivery_print)) - 1])
    }

    @Test
    fun aCardsLinkOpensTheRedeemScreen() {
        // as the print screen makes it: the server's address (ending in /), /app/giftCard and the code
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app." + BCPreferences.getUrlDomain() + "//app/giftCard?qrCode=GAB1-2345-6789"))
        assertEquals(BurnGiftCardFromDeepLinkActivity::class.java.name, context.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
    }

    @Test
    fun withoutPurchaseNoCardAndUsedOrUnknownCodesAreRefused() {
        ParentSession(backend.server.baseUrl())
        // As at the app's start (HomeActivity): the language and the other settings.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        val unpaid = runBlocking { GiftCardActions.createGiftCard("Ann", "Enjoy", "ann@example.test", 6, "EMAIL", null, null) }
        assertFalse(unpaid is HttpOk)

        val code = buy()
        assertTrue(ToOfferCodeUseCase()(code) is GiftCardCode)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun burn(c: String): UIState {
            var state: UIState? = null
            runBlocking { GiftCardActions.burnGiftCard(GiftCardCode(c), activity) { state = it } }
            repeat(100) {
                state?.let { return it }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            return state ?: error("no result for $c")
        }
        assertEquals(UIState.DONE, burn(code))
        assertEquals("GIFT_CARD_ALREADY_USED", (burn(code) as UIState.ERROR).label)
        assertEquals("GIFT_CARD_NOT_FOUND", (burn("GZZZ-0000-0000") as UIState.ERROR).label)
    }
}
