/*
 * Runs the account-creation flow that follows sign-up: the extension registers one activity-result
 * launcher per follow-up screen, then returns a lambda that sends a "UserCreate" request with the
 * form data. On success the lambda stores the user and either synchronizes and finishes (login
 * fallback) or runs the offer-code use case and launches the screen that matches its result. Every
 * launcher parses the screen's result from a "userData" string extra and hands it to onFinished.
 * Because registerForActivityResult is called during setup, createAccountWithOfferCode must run
 * before the activity reaches STARTED, while the returned lambda may run later.
 */
package com.ralmelor.bc.ui.screens.createaccount

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.business.offercodes.GiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.InvalidCodeUsageResult
import com.ralmelor.bc.business.offercodes.OfferCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoGiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.ReferralCodeUsageResult
import com.ralmelor.bc.business.offercodes.UseOfferCodeUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.UIState
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo.DisplayOffersForPromocodeActivity
import com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers.DisplayOffersForReferralActivity
import com.ralmelor.bc.ui.screens.share.giftcards.BurnGiftCardConfirmationActivity
import com.ralmelor.bc.ui.screens.share.giftcards.GiftCardInvalidQrCodeActivity
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Returns a function that creates an account with the given user data, then uses the [qrCode]
 * offer code and shows the matching screen. [onFinished] receives the created user data.
 */
internal fun ComponentActivity.createAccountWithOfferCode(
    qrCode: String?,
    onFinished: (JSONObject?) -> Any,
): ((data: Map<String, String>) -> Unit) {
    // One use-case instance is shared by every call of the returned lambda.
    val uocuc = UseOfferCodeUseCase()
    // Launchers are registered here rather than inside the returned lambda, because the AndroidX
    // result API rejects registration once the activity has started.
    val showGiftCardBurnedOkActivity = displayScreenAndReturnUserData(
        BurnGiftCardConfirmationActivity::class.java,
        onFinished
    )
    // Same confirmation screen as above; additionalData sets the PROMO_GIFT flag before
    // createIntent adds the user data.
    val showPromoGiftCardBurnedOkActivity = displayScreenAndReturnUserData(
        BurnGiftCardConfirmationActivity::class.java,
        onFinished
    ) { intent ->
        intent.putExtra("PROMO_GIFT", true)
    }
    // The launcher input is a Pair of the promo result and the user JSON, and the companion helper
    // receives that JSON as a string.
    val showPromoCodeActivity = displayOfferScreenAndReturnUserData<PromoCodeUsageResult>(
        { obj, userData ->
            with(DisplayOffersForPromocodeActivity) {
                this@createAccountWithOfferCode.displayOffersForPromoCodeIntent(obj, userData)
            }
        }, onFinished
    )
    val showReferralOffersActivity = displayOfferScreenAndReturnUserData<ReferralCodeUsageResult>(
        { obj, userData ->
            with(DisplayOffersForReferralActivity) {
                this@createAccountWithOfferCode.displayOffersForReferralIntent(obj, userData)
            }
        }, onFinished
    )
    // Shared by both gift-card branches whenever the burn state is not DONE.
    val showKoMessageActivity = displayScreenAndReturnUserData(
        GiftCardInvalidQrCodeActivity::class.java,
        onFinished
    )
    // Its input pairs an error label with the user JSON, so callers can pass either a state label
    // or a fixed label.
    val invalidCodeUsedActivity = displayInvalidQrCodeScreenReturnUserData(onFinished)

    // Each call gets fresh state holders, so repeated sign-up attempts do not share status.
    return { userData ->
        val creatingAccount = mutableStateOf<UIState>(UIState.ONGOING)
        val displayAlert = mutableStateOf(false)
        // Holds a deferred onFinished call; it is set only on success.
        val creationFinished = mutableStateOf<() -> Unit>({})

        lifecycleScope.launch {
            // The request waits one second, and because it runs in lifecycleScope it is cancelled
            // if the activity is destroyed first.
            delay(1000)
            BCConnect.asynchCommandRequest(
                this@createAccountWithOfferCode,
                0,
                "UserCreate",
                object : BCConnectAsynchResult {
                    override fun onError(errorDescription: String?, error: Int) {
                        // A null description becomes an empty string, and the numeric code is
                        // prefixed, so an error of 500 becomes "CODE_500".
                        creatingAccount.value =
                            UIState.ERROR("CODE_$error", errorDescription ?: "")
                        displayAlert.value = true
                    }

                    override fun onSuccess(result: JSONObject?) {

                        // This is assigned before the state flips to DONE, so anything reacting to
                        // DONE already finds the callback in place.
                        creationFinished.value = { onFinished(result) }
                        creatingAccount.value = UIState.DONE

                        // store the created user
                        BCUser.setAndSaveActiveUser(result)

                        // store the UUID
                        if (result != null && result.has("k")) {
                            // The UUID is stored only when the response carries a "k" key;
                            // otherwise the previous preference is left untouched.
                            BCPreferences.setUuid(result.getString("k"))
                        }

                        // Only the presence of "loginFallback" matters, not its value; this path
                        // skips the offer code and calls onFinished directly, with no screen
                        // shown.
                        if (result != null && result.has("loginFallback")) {
                            // login fallback: synchronize and finish without using the offer code
                            BCSynchronizer.getSynchronizer().synchronizeNow()
                            onFinished(result)

                        } else {
                            // normal case: use the offer code and show the matching screen

                            lifecycleScope.launch {
                                // A null qrCode is passed on as an empty (invalid) code. The use
                                // case's result decides which screen follows.
                                uocuc.invoke(qrCode.orEmpty()) { code ->
                                    when (code) {
                                        is GiftCardCodeUsageResult -> {
                                            // For gift-card codes only the state is passed on;
                                            // promo and referral results pass the whole result,
                                            // because their screens need the offer data.
                                            continueWithGiftCardBurned(code.state, result)
                                        }

                                        is PromoGiftCardCodeUsageResult -> {
                                            continueWithPromoGiftCardBurned(code.state, result)
                                        }

                                        is PromoCodeUsageResult -> continueWithPromoCode(
                                            code,
                                            result
                                        )

                                        is ReferralCodeUsageResult -> continueWithReferralCode(
                                            code,
                                            result
                                        )

                                        is InvalidCodeUsageResult -> invalidCodeUsedActivity.launch(
                                            code.state.label to result
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // A DONE state opens the burn confirmation, and any other state, including
                    // ONGOING, opens the KO screen with the same user data.
                    private fun continueWithGiftCardBurned(state: UIState, result: JSONObject?) {
                        if (state is UIState.DONE)
                            showGiftCardBurnedOkActivity.launch(result)
                        else
                            showKoMessageActivity.launch(result)
                    }

                    // This mirrors the gift-card case but uses the launcher that sets PROMO_GIFT.
                    private fun continueWithPromoGiftCardBurned(state: UIState, result: JSONObject?) {
                        if (state is UIState.DONE)
                            showPromoGiftCardBurnedOkActivity.launch(result)
                        else
                            showKoMessageActivity.launch(result)
                    }

                    // An ERROR state forwards its own label to the invalid-code screen, while any
                    // other non-DONE state falls back to the fixed label "INVALID_OFFER_CODE".
                    private fun continueWithPromoCode(
                        code: PromoCodeUsageResult,
                        result: JSONObject?,
                    ) {
                        when (code.state) {
                            is UIState.DONE -> showPromoCodeActivity.launch(code to result)
                            is UIState.ERROR -> invalidCodeUsedActivity.launch(code.state.label to result)
                            else -> invalidCodeUsedActivity.launch("INVALID_OFFER_CODE" to result)
                        }
                    }

                    // The referral branch follows the same three-way split as
                    // continueWithPromoCode.
                    private fun continueWithReferralCode(
                        code: ReferralCodeUsageResult,
                        result: JSONObject?,
                    ) {
                        when (code.state) {
                            is UIState.DONE -> showReferralOffersActivity.launch(code to result)
                            is UIState.ERROR -> invalidCodeUsedActivity.launch(code.state.label to result)
                            else -> invalidCodeUsedActivity.launch("INVALID_OFFER_CODE" to result)
                        }
                    }

                    // Left empty, so a login redirect from this request has no effect.
                    override fun redirectToLogin() {}

                },
                userData
            )
        }
    }
}

/**
 * This is the generic form for offer screens: T is reified so each call site gets a contract typed
 * to its own result class, and intentCreator alone decides which activity opens.
 */
private inline fun <reified T : OfferCodeUsageResult<*>> ComponentActivity.displayOfferScreenAndReturnUserData(
    crossinline intentCreator: (
        obj: T,
        userData: String?,
    ) -> Intent,
    crossinline onFinished: (JSONObject) -> Any,
): ActivityResultLauncher<Pair<T, JSONObject?>> {
    return registerForActivityResult(object :
        ActivityResultContract<Pair<T, JSONObject?>, JSONObject>() {

        override fun createIntent(context: Context, obj: Pair<T, JSONObject?>): Intent {
            // A null user JSON reaches intentCreator as null, not as the string "null".
            return intentCreator.invoke(obj.first, obj.second?.toString())
        }

        override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
            // The resultCode is ignored, and a missing intent or extra yields an empty object, so
            // a screen closed with back (RESULT_CANCELED, no data) still calls onFinished with {}.
            return JSONObject(intent?.getStringExtra("userData") ?: "{}")
        }
    }) {
        onFinished(it)
    }
}

/**
 * Opens a fixed activity class, passing the user JSON as the "userData" extra.
 */
internal fun ComponentActivity.displayScreenAndReturnUserData(
    screen: Class<out ComponentActivity>,
    onFinished: (JSONObject) -> Any,
    additionalData: (Intent) -> Unit = {},
) =
    this.registerForActivityResult(object : ActivityResultContract<JSONObject?, JSONObject>() {

        override fun createIntent(context: Context, obj: JSONObject?): Intent {
            // The intent targets the receiver activity rather than the context passed to
            // createIntent.
            val i = Intent(this@displayScreenAndReturnUserData, screen)

            // add extra data for further use
            additionalData.invoke(i)

            // With a null input, no extra is added and the screen starts without user data.
            if (obj != null) {
                i.putExtra("userData", obj.toString())
            }
            return i
        }

        override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
            return JSONObject(intent?.getStringExtra("userData") ?: "{}")
        }
    }) {
        onFinished(it)
    }

/**
 * The intent comes from OfferCodeInvalidActivity's helper, which receives the label and the
 * unserialized user JSON.
 */
internal fun ComponentActivity.displayInvalidQrCodeScreenReturnUserData(onFinished: (JSONObject) -> Any) =
    this.registerForActivityResult(object : ActivityResultContract<Pair<String, JSONObject?>, JSONObject>() {
        override fun createIntent(context: Context, obj: Pair<String, JSONObject?>): Intent {
            return with(OfferCodeInvalidActivity) { this@displayInvalidQrCodeScreenReturnUserData.createOfferCodeInvalidActivityIntent(
                obj.first,
                obj.second
            ) }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): JSONObject {
            return JSONObject(intent?.getStringExtra("userData") ?: "{}")
        }

    }) {
        // The result reaches onFinished through the same "userData" parsing as the other
        // launchers.
        onFinished(it)
    }
