/*
 * Shows a full-screen confirmation after a gift card is applied for the active user, then returns
 * control to the caller. onCreate exits early if there is no user. Otherwise it reads a duration
 * from the user's sub field using subscriptionDurationRegex, and reads the userData and PROMO_GIFT
 * extras from the launching intent. The Compose content captures these values: PROMO_GIFT picks
 * the first message, the duration fills the second, and the continue button passes userData back
 * as the result before finishing.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.layouts.BCMessageScreenLayout

// Captures the duration part of a gift card subscription code
val subscriptionDurationRegex = """PF\.(\d*)\.G""".toRegex()

class BurnGiftCardConfirmationActivity : BCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an active user the activity finishes before setContent, so nothing is drawn and
        // no result is set.
        val user = BCUser.getActiveUser() ?: run {
            finish()
            return
        }
        // The last group holds the digits between PF. and .G, so sub "PF.12.G" gives groupValues
        // ["PF.12.G", "12"] and a duration of "12". A null sub, or one with no match, falls back
        // to "6", while "PF..G" matches with an empty group and gives "".
        val duration = subscriptionDurationRegex.find(user.sub ?: "")?.groupValues?.lastOrNull() ?: "6"
        val userData = intent.getStringExtra("userData")
        val promoGift = intent.getBooleanExtra("PROMO_GIFT", false)

        setContent {
            BC_AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    BCMessageScreenLayout(
                        paddingValues = PaddingValues(top = 30.dp),
                        imageResId = R.drawable.payment_confirmed,
                        imageContentDescription = getString(R.string.gift_card_successfully_applied),
                        title = getString(R.string.gift_card_successfully_applied),
                        message = {
                            Text(when {
                            promoGift -> getString(R.string.gift_card_promo_successfully_applied)
                            else -> getString(R.string.gift_card_successfully_applied)
                            }, textAlign = TextAlign.Center)
                            Text(getString(R.string.gift_card_successfully_applied_duration, duration), textAlign = TextAlign.Center)
                        },
                        bottomContent = {
                            BCButtonGreen(
                                onClick = {
                                    if (userData != null) {
                                        // The result is set only when the caller passed userData;
                                        // otherwise the activity finishes with the default result.
                                        setResult(RESULT_OK, Intent().also { it.putExtra("userData", userData) })
                                    }
                                    finish()
                                }
                            ) {
                                Text(string(R.string.gift_card_result_continue))
                            }
                        }
                    )
                }
            }
        }
    }
}
