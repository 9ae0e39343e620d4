/*
 * Handles a deep link whose "qrCode" query parameter is turned into an offer code, then redeems it
 * for a signed-in user and shows a progress, success or error screen. onCreate parses the code and
 * picks a branch by its type. Gift-card results are written into giftCardStatus, a Compose state
 * that Display reads to choose which screen to draw. Gift-card codes set the status to ONGOING,
 * wait two seconds, then call the use case, and a DONE result starts the matching completion
 * handler. Referral codes skip the status screen and open home plus the referral offers. Without
 * an active user the activity opens home, then registration with the raw code, and finishes.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.GiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.IGiftCardCode
import com.ralmelor.bc.business.offercodes.InvalidCode
import com.ralmelor.bc.business.offercodes.OfferCode
import com.ralmelor.bc.business.offercodes.PromoGiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.ReferralCode
import com.ralmelor.bc.business.offercodes.ReferralCodeUsageResult
import com.ralmelor.bc.business.offercodes.ToOfferCodeUseCase
import com.ralmelor.bc.business.offercodes.UseOfferCodeUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.UIState
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.login.RegisterActivity
import com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers.DisplayOffersForReferralActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.layouts.BCMessageScreenLayout
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BurnGiftCardFromDeepLinkActivity : BCActivity() {
    /**
     * Assigned in onCreate before setContent, so Display and the screen functions can read it;
     * reading it before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var qrCode: OfferCode
    /**
     * Starts as NOT_STARTED, which Display renders as an empty surface; being a Compose
     * MutableState, each write from onCreate's coroutines or callbacks recomposes Display.
     */
    private val giftCardStatus: MutableState<UIState> = mutableStateOf(UIState.NOT_STARTED)
    private val useOfferCode = UseOfferCodeUseCase()
    private val toOfferCode = ToOfferCodeUseCase()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri: Uri? = intent?.data
        // A missing data URI or a missing parameter both fall back to an empty string, which is
        // still handed to the conversion use case.
        val qrCodeString = uri?.getQueryParameter("qrCode") ?: ""
        qrCode = toOfferCode(qrCodeString)

        // Only a signed-in user redeems the code here; anyone else is sent to registration with
        // the code in the else branch.
        if (BCUser.getActiveUser() != null) {
            // Binding the code to a local val lets the ReferralCode branch smart-cast it, which
            // the compiler refuses on a mutable lateinit property.
            when (val code = qrCode) {
                is IGiftCardCode -> {
                    lifecycleScope.launch {
                        giftCardStatus.value = UIState.ONGOING
                        // The ongoing screen stays up for at least these two seconds before the
                        // redemption request starts.
                        delay(2000)
                        // Only gift-card and promo gift-card results are handled here; any other
                        // result type leaves the status at ONGOING.
                        useOfferCode(qrCode.code) { result ->
                            when (result) {
                                is GiftCardCodeUsageResult -> {
                                    // Copying the use case's state into giftCardStatus moves
                                    // Display to the success or error screen.
                                    giftCardStatus.value = result.state
                                    if (result.state is UIState.DONE) {
                                        // The completion handler runs only for DONE, in a fresh
                                        // coroutine on lifecycleScope, so it is cancelled together
                                        // with the activity's lifecycle.
                                        lifecycleScope.launch {
                                            onGiftCardBurnCompleted()
                                        }
                                    }
                                }

                                is PromoGiftCardCodeUsageResult -> {
                                    // Promo gift cards follow the same path as plain gift cards
                                    // but end in the promo completion handler.
                                    giftCardStatus.value = result.state
                                    if (result.state is UIState.DONE) {
                                        lifecycleScope.launch {
                                            onPromoGiftCardBurnCompleted()
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }

                    }
                }

                is ReferralCode -> {
                    lifecycleScope.launch {
                        // Referral codes never write giftCardStatus, so Display stays on the empty
                        // NOT_STARTED surface behind the activities launched here.
                        useOfferCode(code.code) { result ->
                            when (result) {
                                is ReferralCodeUsageResult -> {
                                    // Home is started before the referral offers are opened, in
                                    // that order.
                                    startActivity(
                                        Intent(
                                            this@BurnGiftCardFromDeepLinkActivity,
                                            HomeActivity::class.java
                                        )
                                    )
                                    // The offers screen is opened through an extension reached via
                                    // the DisplayOffersForReferralActivity companion, with this
                                    // activity as receiver, the referral result and null.
                                    with(DisplayOffersForReferralActivity) { this@BurnGiftCardFromDeepLinkActivity.displayOffersForReferralActivity(
                                        result,
                                        null
                                    ) }
                                }

                                else -> {}
                            }
                        }
                    }
                }

                is InvalidCode -> {
                    // INVALID_GIFT_CARD matches no special case in DisplayGiftCardBurningError, so
                    // the user sees the generic burn error message.
                    giftCardStatus.value = UIState.ERROR("INVALID_GIFT_CARD")
                    // The same message goes to the app log at SEVERE and to Crashlytics as a
                    // breadcrumb.
                    BCUtils.log(
                        Level.SEVERE,
                        "Unexpected deep link: qrCode ${qrCode.code}"
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("Unexpected deep link: qrCode ${qrCode.code}")
                }

                else -> {
                    // Any recognised offer type other than a gift card or referral ends on the
                    // same error screen, and its class name is logged.
                    giftCardStatus.value = UIState.ERROR("INVALID_GIFT_CARD")
                    BCUtils.log(
                        Level.SEVERE,
                        "Unexpected deep link: an offer with wrong type was used as gift card deep link: ${qrCode::class.simpleName}"
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("Unexpected deep link: an offer with wrong type was used as gift card deep link: ${qrCode::class.simpleName}")
                }
            }
        } else {
            // Home is started before registration; the raw code travels in the "QRCODE" extra so
            // registration can receive it.
            startActivity(Intent(this, HomeActivity::class.java))
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("QRCODE", qrCode.code)
            startActivity(intent)
            finish()
        }

        setContent {
            BC_AppTheme {
                Display()
            }
        }

    }

    @Composable
    fun Display() {
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.background
        ) {
            // The status is read inside the composable, so each write to giftCardStatus triggers a
            // recomposition that picks a new branch.
            when (val status = giftCardStatus.value) {
                is UIState.ONGOING -> {
                    // The raw code string is inserted into the ongoing message.
                    DisplayGiftCardBurnOngoing(qrCode.code)
                }

                is UIState.DONE -> {
                    DisplayGiftCardBurnedSuccessfully()
                }

                is UIState.ERROR -> {
                    DisplayGiftCardBurningError(status.label)
                }

                is UIState.NOT_STARTED -> {
                    // Wait
                }
            }
        }
    }

    @Composable
    private fun DisplayGiftCardBurnOngoing(qrCode: String) {
        // The same ongoing string fills both the first and second text arguments.
        BCMessageScreenLayout(
            PaddingValues(20.dp),
            R.drawable.gift_no_history,
            getString(R.string.gift_card_burn_deep_link_ongoing),
            getString(R.string.gift_card_burn_deep_link_ongoing),
            getString(R.string.gift_card_burn_deep_link_ongoing_message, qrCode)
        )
    }

    @Composable
    private fun DisplayGiftCardBurnedSuccessfully() {
        BCMessageScreenLayout(
            PaddingValues(20.dp),
            R.drawable.payment_confirmed,
            getString(R.string.gift_card_burn_deep_link_successful),
            getString(R.string.gift_card_burn_deep_link_successful),
            getString(R.string.gift_card_burn_deep_link_successful_message)
        )
    }

    @Composable
    private fun DisplayGiftCardBurningError(errorLabel: String) {
        // Going back opens home and finishes this activity, instead of returning to whatever
        // opened the deep link.
        BackHeaderActivityLayout(
            activity = this,
            onNavigateBack = { startActivity(Intent(this, HomeActivity::class.java)); finish() },
        ) {
            Column(
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCMessageScreenLayout(
                    PaddingValues(20.dp),
                    R.drawable.gift_card_invalid_qr_code,
                    string(R.string.gift_card_unsubscribe_before_burn_title),
                    string(R.string.gift_card_unsubscribe_before_burn_title)
                ) {
                    // Only the already-subscribed label gets its own text; every other label,
                    // INVALID_GIFT_CARD included, shows the generic error message.
                    when (errorLabel) {

                        "GIFT_CARD_USER_HAS_ALREADY_A_SUBSCRIPTION" -> {
                            // Users already under a gift card get a plain message; others get
                            // clickable text whose URL is both formatted into the message and used
                            // as the click target.
                            if (BCUser.getActiveUser().isUnderGiftCard)
                                Text(
                                    string(R.string.gift_card_already_has_sub_message),
                                    textAlign = TextAlign.Center
                                )
                            else ClickableTextWithUrl(
                                string(
                                    R.string.gift_card_unsubscribe_before_burn_message,
                                    "https://support.google.com/googleplay/answer/7018481"
                                ),
                                url = "https://support.google.com/googleplay/answer/7018481",
                            )
                        }

                        else -> {
                            Text(
                                string(R.string.gift_card_burn_error_message),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }

}
