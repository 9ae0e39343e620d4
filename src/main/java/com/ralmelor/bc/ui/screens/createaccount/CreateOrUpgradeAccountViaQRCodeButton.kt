/*
 * Builds the Compose QR-code buttons for creating or upgrading an account, and wires the upgrade
 * button to a scan-then-redeem flow. prepareViewUpgradeAccountFromQrCode registers its
 * activity-result launchers first, then fills the ComposeView found by id with the upgrade button,
 * whose click starts ScanQRCodeActivity. The scanned text goes to UseOfferCodeUseCase, and the
 * result is routed by its type: gift-card and promo gift-card results open
 * BurnGiftCardConfirmationActivity, promo and referral results open their offer screens, and
 * failures open an invalid-code screen. When a confirmation or offer screen returns a result, its
 * launcher runs onUpgradeSuccessful.
 */
package com.ralmelor.bc.ui.screens.createaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.GiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.OfferCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoCodeUsageResult
import com.ralmelor.bc.business.offercodes.PromoGiftCardCodeUsageResult
import com.ralmelor.bc.business.offercodes.ReferralCodeUsageResult
import com.ralmelor.bc.business.offercodes.UseOfferCodeUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.UIState
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo.DisplayOffersForPromocodeActivity
import com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers.DisplayOffersForReferralActivity
import com.ralmelor.bc.ui.screens.qrcodescanning.ScanQRCodeActivity
import com.ralmelor.bc.ui.screens.share.giftcards.BurnGiftCardConfirmationActivity
import com.ralmelor.bc.ui.screens.share.giftcards.GiftCardInvalidQrCodeActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.ErrorAlertDialog
import com.ralmelor.bc.ui.theme.components.BCQRCodeButton
import com.ralmelor.bc.ui.theme.components.FullClickableText
import kotlinx.coroutines.launch

/**
 * Replaces the ComposeView's content with a themed QR-code button. onClick is passed straight
 * through, so unlike the upgrade variant no gift-card check happens here.
 */
fun createAccountWithGiftCardButton(view: ComposeView, onClick: () -> Unit) {
    view.setContent {
        BC_AppTheme {
            BCQRCodeButton(
                onClick = onClick,
                contentPadding = PaddingValues(start = 15.dp, end = 24.dp, top = 8.dp, bottom = 8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.background),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 1.dp,
                ),
            ) {
                // The horizontal layout of the button content is icon, then a 10 dp gap, then the
                // scan label, all tinted with the theme's primary color.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.qr_code),
                    contentDescription = string(R.string.gift_card_qrcode_icon),
                    modifier = Modifier.padding(start = 10.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = string(R.string.gift_card_qrcode_scan_hook_scan),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

/**
 * Renders the upgrade prompt: an optional divider, then a row with a QR icon, a question text and
 * a clickable scan text. A click runs onClick only when the active user is not already under a
 * gift card; otherwise it shows an error dialog.
 */
private fun upgradeAccountWithGiftCardButton(view: ComposeView, addDivider: Boolean, onClick: () -> Unit) {
    view.setContent {
        BC_AppTheme {
            // Dialog visibility flag, remembered for as long as this composition lives. The click
            // handler sets it and the ErrorAlertDialog receives the same state object.
            val isUnderGiftCardError = remember { mutableStateOf(false) }
            ErrorAlertDialog(
                showDialog = isUnderGiftCardError,
                message = { Text(string(R.string.gift_card_qrcode_user_already_under_gift_card)) }
            )
            Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // withSeparator from the caller arrives here; when it is false the row sits
                // directly under the column's top edge, with no divider or 15 dp gap.
                if (addDivider) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 15.dp)
                    )
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.qr_code),
                        contentDescription = string(R.string.gift_card_qrcode_icon),
                        tint = MaterialTheme.colorScheme.onBackground
                    )

                    Spacer(modifier = Modifier.width(2.dp))

                    Text(
                        text = string(R.string.gift_card_qrcode_scan_hook_question),
                        style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onBackground)
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    FullClickableText(
                        text = string(R.string.gift_card_qrcode_scan_hook_scan),
                        style = MaterialTheme.typography.bodySmall,
                        onClick = remember(onClick) {
                            {
                                // A user already under a gift card can't redeem another one
                                if (BCUser.getActiveUser().isUnderGiftCard) {
                                    isUnderGiftCardError.value = true
                                } else {
                                    onClick()
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * One-argument form: the divider is shown, and the hosting activity finishes after a successful
 * upgrade.
 */
fun ComponentActivity.prepareViewUpgradeAccountFromQrCode(viewId: Int) {
    prepareViewUpgradeAccountFromQrCode(viewId, true) { finish() }
}

/**
 * Every launcher is created with registerForActivityResult at call time, so this must run during
 * activity setup; AndroidX rejects registration once the lifecycle has reached STARTED.
 */
fun ComponentActivity.prepareViewUpgradeAccountFromQrCode(viewId: Int, withSeparator: Boolean = true, onUpgradeSuccessful: () -> Unit = { finish() }) {
    // One use-case instance is shared by every scan made from this button.
    val useOfferCodeUseCase = UseOfferCodeUseCase()
    val onGiftCardBurnedSuccessful = prepareGiftCardBurnedOk(onUpgradeSuccessful)
    val onPromoGiftCardBurnedSuccessful = preparePromoGiftCardBurnedOk(onUpgradeSuccessful)
    // The offer-screen intent is built by the caller-supplied lambda. The companion of
    // DisplayOffersForPromocodeActivity provides the intent builder, with this activity as
    // receiver and the scan result as input.
    val showDisplayOffersOnPromotionsActivity = prepareDisplayOffersActivity<PromoCodeUsageResult>(onUpgradeSuccessful) {
        with(DisplayOffersForPromocodeActivity) { this@prepareViewUpgradeAccountFromQrCode.displayOffersForPromoCodeIntent(it, null) }
    }
    val showReferralOffersActivity = prepareDisplayOffersActivity<ReferralCodeUsageResult>(onUpgradeSuccessful) {
        with(DisplayOffersForReferralActivity) { this@prepareViewUpgradeAccountFromQrCode.displayOffersForReferralIntent(it, null) }
    }

    // Input type Nothing? means the launcher is started with launch(null). The output is the
    // scanned text, or null.
    val scanQRCodeActivity = registerForActivityResult(object : ActivityResultContract<Nothing?, String?>() {
        override fun createIntent(context: Context, input: Nothing?): Intent =
            Intent(this@prepareViewUpgradeAccountFromQrCode, ScanQRCodeActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // Only an OK result that carries extras yields a code; cancelling the scanner or
            // returning no extras gives null.
            if (resultCode == Activity.RESULT_OK && intent != null && intent.extras != null) {
                return intent.extras!!.getString("QRCODE")!!
            }
            return null
        }
    }) {
        // A null result means nothing was scanned, so the flow stops silently.
        it ?: return@registerForActivityResult
        // The use case runs in lifecycleScope, so the work is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            // Result types that are not listed here fall into the empty else branch and produce no
            // UI.
            useOfferCodeUseCase(it) { result ->
                when (result) {
                    is GiftCardCodeUsageResult -> afterGiftCardOfferCodeUsed(result, onGiftCardBurnedSuccessful)
                    is PromoGiftCardCodeUsageResult -> afterPromoGiftCardOfferCodeUsed(result, onPromoGiftCardBurnedSuccessful)
                    is PromoCodeUsageResult -> continueWithPromoCode(result, showDisplayOffersOnPromotionsActivity)
                    is ReferralCodeUsageResult -> continueWithReferralCode(result, showReferralOffersActivity)
                    else -> {}
                }
            }
        }
    }
    // If no ComposeView has this id, nothing is shown, but the launchers above stay registered.
    findViewById<ComposeView>(viewId)
        ?.also { view -> view.visibility = View.VISIBLE }
        ?.let { view -> upgradeAccountWithGiftCardButton(view, withSeparator) { scanQRCodeActivity.launch(null) } }
}

/**
 * Routes a promo-code result by its state. DONE opens the promotion offers screen with the whole
 * result as input, ERROR opens the invalid screen with the error's label, and any other state uses
 * the fixed key "INVALID_OFFER_CODE".
 */
private fun ComponentActivity.continueWithPromoCode(
    offerCodeUsageResult: PromoCodeUsageResult,
    showPromoCodeActivity: ActivityResultLauncher<PromoCodeUsageResult>,
) {
    when (val state = offerCodeUsageResult.state) {
        is UIState.DONE -> {
            showPromoCodeActivity.launch(offerCodeUsageResult)
        }
        is UIState.ERROR -> {
            with(OfferCodeInvalidActivity) { startOfferCodeInvalidActivity(state.label) }
        }
        else -> {
            with(OfferCodeInvalidActivity) { startOfferCodeInvalidActivity("INVALID_OFFER_CODE") }
        }
    }
}

/**
 * Same routing as the promo case, but DONE opens the referral offers screen.
 */
private fun ComponentActivity.continueWithReferralCode(
    offerCodeUsageResult: ReferralCodeUsageResult,
    showReferralOffersActivity: ActivityResultLauncher<ReferralCodeUsageResult>,
) {
    when (val state = offerCodeUsageResult.state) {
        is UIState.DONE -> {
            showReferralOffersActivity.launch(offerCodeUsageResult)
        }
        is UIState.ERROR -> {
            with(OfferCodeInvalidActivity) { startOfferCodeInvalidActivity(state.label) }
        }
        else -> {
            with(OfferCodeInvalidActivity) { startOfferCodeInvalidActivity("INVALID_OFFER_CODE") }
        }
    }
}

/**
 * Launcher for the plain gift-card confirmation screen. The result code is parsed, and the
 * callback then runs onUpgradeSuccessful.
 */
private fun ComponentActivity.prepareGiftCardBurnedOk(onUpgradeSuccessful: () -> Unit): ActivityResultLauncher<Nothing?> {
    return registerForActivityResult(object : ActivityResultContract<Nothing?, Int>() {
        override fun createIntent(context: Context, input: Nothing?): Intent =
            Intent(this@prepareGiftCardBurnedOk, BurnGiftCardConfirmationActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): Int = resultCode
    }) {
        onUpgradeSuccessful()
    }
}

/**
 * Same as the plain gift-card launcher except for the "PROMO_GIFT" extra, set to true, so
 * BurnGiftCardConfirmationActivity is opened in its promo gift mode.
 */
private fun ComponentActivity.preparePromoGiftCardBurnedOk(onUpgradeSuccessful: () -> Unit): ActivityResultLauncher<Nothing?> {
    return registerForActivityResult(object : ActivityResultContract<Nothing?, Int>() {
        override fun createIntent(context: Context, input: Nothing?): Intent {
            val intent = Intent(this@preparePromoGiftCardBurnedOk, BurnGiftCardConfirmationActivity::class.java)
            intent.putExtra("PROMO_GIFT", true)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Int = resultCode
    }) {
        onUpgradeSuccessful()
    }
}

/**
 * Generic launcher for the offer screens. PROMOTION is the usage-result type passed to launch(),
 * and buildIntent turns it into the intent, ignoring the contract's own context argument. For
 * example, a PromoCodeUsageResult given to launch() reaches buildIntent unchanged.
 */
private fun <PROMOTION : OfferCodeUsageResult<*>> ComponentActivity.prepareDisplayOffersActivity(
    onUpgradeSuccessful: () -> Unit,
    buildIntent: (PROMOTION) -> Intent
): ActivityResultLauncher<PROMOTION> {
    return registerForActivityResult(object : ActivityResultContract<PROMOTION, Int>() {
        override fun createIntent(context: Context, input: PROMOTION): Intent = buildIntent.invoke(input)

        override fun parseResult(resultCode: Int, intent: Intent?): Int = resultCode
    }) {
        onUpgradeSuccessful()
    }
}

/**
 * Gift-card routing. DONE opens the confirmation screen, ERROR passes its label to
 * GiftCardInvalidQrCodeActivity, and any other state falls back to "UNKNOWN_ERROR" rather than the
 * offer-code key used for promo and referral results.
 */
private fun ComponentActivity.afterGiftCardOfferCodeUsed(
    offerCodeUsageResult: GiftCardCodeUsageResult,
    showGiftCardBurnedSucessfulActivity: ActivityResultLauncher<Nothing?>
) {
    when (val state = offerCodeUsageResult.state) {
        is UIState.DONE -> {
            showGiftCardBurnedSucessfulActivity.launch(null)
        }
        is UIState.ERROR -> {
            with(GiftCardInvalidQrCodeActivity) { startGiftCardInvalidQrCodeActivity(state.label) }
        }
        else -> {
            with(GiftCardInvalidQrCodeActivity) { startGiftCardInvalidQrCodeActivity("UNKNOWN_ERROR") }
        }
    }
}

/**
 * Same routing as the plain gift-card case. The launcher passed in here sets the PROMO_GIFT extra
 * on the confirmation screen.
 */
private fun ComponentActivity.afterPromoGiftCardOfferCodeUsed(
    offerCodeUsageResult: PromoGiftCardCodeUsageResult,
    showGiftCardBurnedSucessfulActivity: ActivityResultLauncher<Nothing?>
) {
    when (val state = offerCodeUsageResult.state) {
        is UIState.DONE -> {
            showGiftCardBurnedSucessfulActivity.launch(null)
        }
        is UIState.ERROR -> {
            with(GiftCardInvalidQrCodeActivity) { startGiftCardInvalidQrCodeActivity(state.label) }
        }
        else -> {
            with(GiftCardInvalidQrCodeActivity) { startGiftCardInvalidQrCodeActivity("UNKNOWN_ERROR") }
        }
    }
}
