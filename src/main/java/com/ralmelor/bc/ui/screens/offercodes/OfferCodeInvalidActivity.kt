/*
 * Shows an error screen for an offer code and can hand caller data back when the user continues.
 * Callers build the launch intent with the companion extensions, which put in an errorLabel and,
 * optionally, userData as JSON text. onCreate reads both extras, picks a description string from
 * the label and renders a message layout with one button. Tapping the button returns userData as a
 * RESULT_OK result when it is present, then finishes the activity.
 */
package com.ralmelor.bc.ui.screens.offercodes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.layouts.BCMessageScreenLayout
import org.json.JSONObject

class OfferCodeInvalidActivity : BCActivity() {

    companion object {

        /**
         * errorLabel is always added. userData is serialized with JSONObject.toString and added
         * only when it is non-null, so the receiver sees a missing extra in place of an empty one.
         */
        fun Context.createOfferCodeInvalidActivityIntent(
            errorLabel: String,
            userData: JSONObject? = null
        ): Intent {

            val result = Intent(this, OfferCodeInvalidActivity::class.java)

            userData?.toString()?.let {
                result.putExtra("userData", it)
            }

            result.putExtra("errorLabel", errorLabel)

            return result
        }

        /**
         * This launches with plain startActivity, so the result set on tap has no receiver. The
         * intent from createOfferCodeInvalidActivityIntent can be launched for a result instead.
         */
        fun Context.startOfferCodeInvalidActivity(
            errorLabel: String,
            userData: JSONObject? = null
        ) {

            startActivity(
                createOfferCodeInvalidActivityIntent(errorLabel, userData)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Either extra may be null. userData stays as raw JSON text and is never parsed here.
        val userData = intent.getStringExtra("userData")
        val errorLabel = intent.getStringExtra("errorLabel")

        setContent {

            BC_AppTheme {

                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    color = MaterialTheme.colorScheme.background
                ) {

                    // The same title string fills both of the first two text arguments of the
                    // layout.
                    BCMessageScreenLayout(
                        PaddingValues(top = 30.dp),
                        R.drawable.gift_card_invalid_qr_code,
                        getString(R.string.offer_code_error_title),
                        getString(R.string.offer_code_error_title),
                        getString(
                            when (errorLabel) {
                                "PROMOTION_UNAVAILABLE" ->
                                    R.string.offer_code_error_desc_invalid

                                "PROMOTION_EXPIRED" ->
                                    R.string.offer_code_error_desc_expired

                                "PROSPECTS_ONLY" ->
                                    R.string.offer_code_error_desc_prospect_only

                                else -> R.string.offer_code_error_desc_invalid
                            }
                        )
                    ) {

                        Spacer(Modifier.height(20.dp))

                        // The lambda is remembered with userData and the activity as keys, so the
                        // button gets the same instance across recompositions.
                        val onTap = remember(userData, this@OfferCodeInvalidActivity) {
                            {
                                // When userData is null, no result is set before finishing, so the
                                // caller gets the default cancelled result.
                                if (userData != null) {
                                    val resultIntent = Intent()
                                    resultIntent.putExtra("userData", userData)
                                    setResult(Activity.RESULT_OK, resultIntent)
                                }
                                finish()
                            }
                        }

                        BCButtonGreen(
                            onTap
                        ) {
                            Text(string(R.string.gift_card_result_continue))
                        }
                    }
                }
            }
        }
    }
}
