/*
 * Given a scanned code, this extension registers three activity result launchers and returns a
 * callback that redeems the code when called with user data. The code is redeemed in the
 * activity's lifecycle scope, and the outcome is routed by result type. A gift card result opens a
 * confirmation or error screen, and the user data that screen returns is passed to onFinished. A
 * promo or referral result calls onFinished at once and then starts an offers screen or an
 * invalid-code screen. The Activity Result API requires registration before the activity reaches
 * STARTED, so this function must be called early, for example in onCreate.
 */
package com.ralmelor.bc.ui.screens.createaccount

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.offercodes.GiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.InvalidCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoGiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.ReferralCodeUsageResult
import com.ralmelor.bc.business.offercodes.UseOfferCodeUseCase
import com.ralmelor.bc.ui.UIState
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo.DisplayOffersForPromocodeActivity
import com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers.DisplayOffersForReferralActivity
import com.ralmelor.bc.ui.screens.share.giftcards.BurnGiftCardConfirmationActivity
import com.ralmelor.bc.ui.screens.share.giftcards.GiftCardInvalidQrCodeActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The qrCode is captured once, so every call of the returned callback redeems that same code.
 */
fun ComponentActivity.onLoginWithOfferCode(
    qrCode: String,
    onFinished: (JSONObject) -> Any
): (JSONObject) -> Unit {

    // All calls of the returned callback share this one use case instance.
    val uocuc = UseOfferCodeUseCase()

    // This launcher opens the gift card success screen. It sends the user data as a JSON string
    // extra under userData and parses back whatever the screen returns under the same key.
    val showGiftCardOkOkMessageActivity =
        registerForActivityResult(object : ActivityResultContract<JSONObject?, JSONObject>() {
            override fun createIntent(context: Context, input: JSONObject?): Intent =
                Intent(this@onLoginWithOfferCode, BurnGiftCardConfirmationActivity::class.java)
                    .also { intent ->
                        input?.let { intent.putExtra("userData", it.toString()) }
                    }

            // The result code is ignored. If the screen is cancelled, for example by back press
            // with a null intent, str becomes "{}", so onFinished still runs with an empty
            // JSONObject.
            override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
                val str = intent?.getStringExtra("userData") ?: "{}"

                return JSONObject(str)
            }

        }) {
            onFinished(it)
        }

    // This works like the gift card launcher, but it also sets the PROMO_GIFT extra to true, so
    // the same confirmation screen can tell that the gift card is promotional.
    val showPromoGiftCardOkOkMessageActivity =
        registerForActivityResult(object : ActivityResultContract<JSONObject?, JSONObject>() {
            override fun createIntent(context: Context, input: JSONObject?): Intent =
                Intent(this@onLoginWithOfferCode, BurnGiftCardConfirmationActivity::class.java)
                    .also { intent ->
                        input?.let { intent.putExtra("userData", it.toString()) }
                        intent.putExtra("PROMO_GIFT", true)
                    }

            override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
                val str = intent?.getStringExtra("userData") ?: "{}"

                return JSONObject(str)
            }

        }) {
            onFinished(it)
        }

    // The input pairs an error label with the user data, and GiftCardInvalidQrCodeActivity's
    // helper builds the intent from both.
    val showKoMessageActivity =
        registerForActivityResult(object : ActivityResultContract<Pair<String, JSONObject>, JSONObject>() {
            override fun createIntent(context: Context, input: Pair<String, JSONObject>): Intent =
                with(GiftCardInvalidQrCodeActivity) { this@onLoginWithOfferCode.createGiftCardInvalidQrCodeActivityIntent(
                    input.first,
                    input.second,
                ) }

            override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
                val str = intent?.getStringExtra("userData") ?: "{}"

                return JSONObject(str)
            }

        }) {
            onFinished(it)
        }

    // The value ud is the user data handed to every launcher and to onFinished.
    return { ud ->
        val owner = this

        // Because the coroutine runs in lifecycleScope, it is cancelled when the activity is
        // destroyed.
        owner.lifecycleScope.launch {
            // For a gift card, DONE leads to the confirmation screen and ERROR forwards its label.
            // Any other state uses the UNKNOWN_ERROR label.
            uocuc.invoke(qrCode) { offerCodeUsageResult ->
                when (offerCodeUsageResult) {
                    is GiftCardCodeUsageResult -> when (val state = offerCodeUsageResult.state) {
                        is UIState.DONE -> showGiftCardOkOkMessageActivity.launch(ud)
                        is UIState.ERROR -> showKoMessageActivity.launch(state.label to ud)
                        else -> showKoMessageActivity.launch("UNKNOWN_ERROR" to ud)
                    }
                    is PromoGiftCardCodeUsageResult -> when (val state = offerCodeUsageResult.state) {
                        is UIState.DONE -> showPromoGiftCardOkOkMessageActivity.launch(ud)
                        is UIState.ERROR -> showKoMessageActivity.launch(state.label to ud)
                        else -> showKoMessageActivity.launch("UNKNOWN_ERROR" to ud)
                    }
                    is PromoCodeUsageResult -> {
                        // For promo codes, onFinished receives the unchanged user data before the
                        // next screen starts, so it does not wait for that screen.
                        onFinished(ud)
                        continueWithPromoCode(owner, offerCodeUsageResult)
                    }
                    is ReferralCodeUsageResult -> {
                        onFinished(ud)
                        continueWithReferralCode(owner, offerCodeUsageResult)
                    }
                    is InvalidCodeUsageResult -> {
                        // An invalid code opens no screen and passes the user data through
                        // unchanged.
                        onFinished(ud)
                    }
                }
            }
        }
    }
}

/**
 * This maps the promo state to a screen. DONE opens the offers screen, ERROR opens the
 * invalid-code screen with its label, and any other state uses the INVALID_OFFER_CODE label.
 */
private fun continueWithPromoCode(
    activity: ComponentActivity,
    offerCodeUsageResult: PromoCodeUsageResult
) {
    when (val state = offerCodeUsageResult.state) {
        UIState.DONE -> with(DisplayOffersForPromocodeActivity) { activity.displayOffersForPromoCodeActivity(offerCodeUsageResult, null) }
        is UIState.ERROR ->
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity(state.label) }
        else ->
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity("INVALID_OFFER_CODE") }
    }
}

/**
 * This is the referral counterpart of continueWithPromoCode, with the same three-way mapping from
 * state to screen.
 */
private fun continueWithReferralCode(
    activity: ComponentActivity,
    offerCodeUsageResult: ReferralCodeUsageResult
) {
    when (val state = offerCodeUsageResult.state) {
        UIState.DONE -> with(DisplayOffersForReferralActivity) { activity.displayOffersForReferralActivity(offerCodeUsageResult, null) }
        is UIState.ERROR ->
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity(state.label) }
        else ->
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity("INVALID_OFFER_CODE") }
    }
}
