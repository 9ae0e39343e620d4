/*
 * Shows a full-screen error after a gift card or promo code QR scan fails, and picks the message
 * from an error label passed in the launching intent. The companion's extension functions build
 * that intent: they always put the label and, when given, a JSON user-data object serialized to a
 * string. onCreate reads both extras back by the same keys and renders Compose UI inside the app
 * theme. The single button sends the user-data string back as an OK result when it is present,
 * then closes the screen.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.layouts.BCMessageScreenLayout
import org.json.JSONObject

class GiftCardInvalidQrCodeActivity : BCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the intent was built without user data; in that case the button closes the
        // screen without setting a result.
        val savedUserData = intent.getStringExtra("userData")
        // A missing label gives null here, which no named branch matches, so the default message
        // is shown.
        val errorLabel = intent.getStringExtra("errorLabel")
        val activity = this
        setContent {
            // A surface container using the 'background' color from the theme
            BC_AppTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Only top padding is applied; the sides and bottom are left to the layout.
                    val paddingValues = PaddingValues(top = 30.dp)
                    val title = getString(R.string.gift_card_burn_error)
                    val message = getString(R.string.gift_card_burn_error)

                    // The message and bottom button are passed as composable slots, so they are
                    // recomposed within the layout rather than built up front.
                    BCMessageScreenLayout(
                        paddingValues = paddingValues,
                        imageResId = R.drawable.gift_card_invalid_qr_code,
                        imageContentDescription = title,
                        title = title,
                        message = {
                            when (errorLabel) {
                                "PROMO_CODE_USER_HAS_ALREADY_A_SUBSCRIPTION" -> {
                                    // The already-subscribed promo case fills a shared template
                                    // with two arguments: a title and a note that the promo is for
                                    // new customers only.
                                    Text(
                                        text = string(
                                            R.string.gift_card_qr_code_not_burned_error,
                                            string(R.string.gift_card_unsubscribe_before_burn_title),
                                            string(R.string.gift_card_promo_new_customers_only)
                                        )
                                    )
                                }
                                "PROMO_CODE_NOT_FOUND" -> {
                                    // The not-found case is the only named branch that sets center
                                    // alignment.
                                    Text(
                                        text = string(R.string.gift_card_promo_not_found),
                                        textAlign = TextAlign.Center
                                    )
                                }
                                "GIFT_CARD_USER_HAS_ALREADY_A_SUBSCRIPTION" -> {
                                    // The gift card case uses this one URL string twice: it is
                                    // formatted into the message text and also passed as the link
                                    // target.
                                    val email = "https://support.google.com/googleplay/answer/7018481"
                                    ClickableTextWithUrl(
                                        text = string(
                                            R.string.gift_card_qr_code_not_burned_error,
                                            string(R.string.gift_card_unsubscribe_before_burn_title),
                                            string(
                                                R.string.gift_card_unsubscribe_before_burn_message,
                                                email
                                            )
                                        ),
                                        url = email,
                                        fontSize = MaterialTheme.typography.bodyLarge.fontSize
                                    )
                                }
                                else -> {
                                    // Default message.
                                    val message = getString(R.string.gift_card_burn_error_message)
                                    // The fallback covers any unrecognised label, and also covers
                                    // null.
                                    Text(
                                        text = message,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        },
                        bottomContent = {
                            val onClick = remember(savedUserData, activity) {
                                {
                                    // The enclosing remember is keyed on the user data and the
                                    // activity, so the same click lambda is reused across
                                    // recompositions unless either key changes.
                                    if (savedUserData != null) {
                                        val resultIntent = Intent()
                                        resultIntent.putExtra(
                                            "userData",
                                            savedUserData
                                        )
                                        // The user-data string is returned unchanged with
                                        // RESULT_OK; a caller only receives it if it started this
                                        // activity for a result.
                                        activity.setResult(
                                            Activity.RESULT_OK,
                                            resultIntent
                                        )
                                    }
                                    // finish runs in both cases, so without user data the caller
                                    // sees Android's default cancelled result.
                                    activity.finish()
                                }
                            }
                            BCButtonGreen(onClick = onClick) {
                                Text(getString(R.string.go_back))
                            }
                        }
                    )
                }
            }
        }

    }

    companion object {
        fun Context.createGiftCardInvalidQrCodeActivityIntent(
            errorLabel: String,
            userData: JSONObject? = null,
        ): Intent {
            val intent = Intent(this, GiftCardInvalidQrCodeActivity::class.java)
            if (userData != null) {
                // JSONObject.toString gives compact JSON text, so the reader gets a String extra
                // and must parse it back if it needs an object.
                val savedUserDataStr = userData.toString()
                if (savedUserDataStr != null) {
                    intent.putExtra("userData", savedUserDataStr)
                }
            }

            // The label is always stored, even when no user data is passed.
            intent.putExtra("errorLabel", errorLabel)
            return intent
        }

        fun Context.startGiftCardInvalidQrCodeActivity(
            errorLabel: String,
            userData: JSONObject? = null
        ) {
            // This uses a plain startActivity, so no result is requested from here.
            this.startActivity(createGiftCardInvalidQrCodeActivityIntent(errorLabel, userData))
        }
    }
}
