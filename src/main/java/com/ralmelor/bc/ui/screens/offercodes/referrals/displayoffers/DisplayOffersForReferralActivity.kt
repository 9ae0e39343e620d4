/*
 * Shows the offers available for a referral code and lets the user pick one and buy it. The
 * companion builds the launch intent from the referral code string and an optional userData
 * string. onCreate reads both, asks the view model to load offers, then renders them as offer
 * buttons sorted by period count, with labels built from the offers' Period values. Selecting an
 * offer and purchasing both go through the view model, and finish hands userData back to the
 * caller.
 */
package com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.ReferralCodeUsageResult
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCOfferButton
import com.ralmelor.bc.ui.theme.components.BCOfferButtonData
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.DisplayOffersRow
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import org.threeten.bp.Period

class DisplayOffersForReferralActivity : BCActivity() {
    /**
     * Created lazily from this activity on first access, which happens at the getOffers(this) call
     * in onCreate.
     */
    val vm: IDisplayOffersForReferralViewModel by lazy {
        DisplayOffersForReferralViewModel.create(this)
    }
    /**
     * Read from the launch intent in onCreate and echoed back in finish; null when the caller
     * passed none.
     */
    var userData: String? = null

    // Only one, two or three whole weeks are supported; anything else gives 0
    private fun toWeeks(days: Int) =
            when (days) {
                // Any other day count, such as 10, maps to 0, so the week-based labels below would
                // show a quantity of 0.
                7 -> 1
                14 -> 2
                21 -> 3
                else -> 0
            }

    /**
     * The Pair's second value multiplies the period length. A day-based period is treated as
     * weeks; otherwise years are folded into months. Example: one month paired with 3 gives 3
     * months, and one year paired with 1 gives 12. The same number serves as the plural quantity
     * and the format argument.
     */
    @Composable
    private fun toDurationLabel(durationPeriod: Pair<Period, Int>): String {
        return if (durationPeriod.first.days > 0) {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_initial_period_weeks, toWeeks(durationPeriod.first.days) * durationPeriod.second,
                    toWeeks(durationPeriod.first.days) * durationPeriod.second)
        } else {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_initial_period_months, (durationPeriod.first.months + durationPeriod.first.years * 12) * durationPeriod.second,
                    (durationPeriod.first.months + durationPeriod.first.years * 12) * durationPeriod.second)
        }
    }

    /**
     * Unlike the other labels, this count is not multiplied. The format arguments are the price
     * first, then the week or month count, so P2M with "4.99" passes ("4.99", 2) with quantity 2.
     */
    @Composable
    private fun toFinalOfferLabel(finalPricePeriod: Period, finalPrice: String): String {
        return if (finalPricePeriod.days > 0) {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_final_period_weeks, toWeeks(finalPricePeriod.days), finalPrice, toWeeks(finalPricePeriod.days))
        } else {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_final_period_months, finalPricePeriod.months + finalPricePeriod.years * 12, finalPrice, finalPricePeriod.months + finalPricePeriod.years * 12)
        }
    }

    /**
     * Counts weeks or months exactly as toDurationLabel does, with the discount amount as the
     * first format argument. Example: a 14-day period paired with 2 gives 4 weeks.
     */
    @Composable
    private fun toSavingLabel(initPricePeriod: Pair<Period, Int>, amount: Long): String {
        return if (initPricePeriod.first.days > 0) {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_discount_weeks, toWeeks(initPricePeriod.first.days) * initPricePeriod.second, amount, toWeeks(initPricePeriod.first.days) * initPricePeriod.second)
        } else {
            LocalContext.current.resources.getQuantityString(R.plurals.offer_code_discount_months, (initPricePeriod.first.months + initPricePeriod.first.years * 12) * initPricePeriod.second, amount, (initPricePeriod.first.months + initPricePeriod.first.years * 12) * initPricePeriod.second)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the extra is missing; displayOffersForReferralIntent always sets it.
        val referral = intent.getStringExtra("referral")!!

        userData = intent.getStringExtra("userData")

        // Starts loading offers; the argument-less getOffers below is read as a Compose State
        // delegate, so the list recomposes when the offers change.
        vm.getOffers(this)

        setContent {
            BC_AppTheme {
                Surface {

                    val context = this@DisplayOffersForReferralActivity

                    BackHeaderActivityLayout(activity = context, title = context.getString(R.string.referral_choose_offer_title)) { paddingValues ->
                        Column(modifier = Modifier
                                .padding(paddingValues),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start) {
                            Column(modifier = Modifier
                                    .padding(20.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                BCTitle(text = string(R.string.referral_code_choose_heading))
                                Spacer(modifier = Modifier.height(30.dp))
                                val allOffers by vm.getOffers()

                                // Orders offers by how many times the initial period repeats, from
                                // fewest to most.
                                val offers = allOffers.sortedBy { it.initPricePeriod.second }
                                // Each click lambda is remembered per context and offer, so a
                                // button keeps the same callback across recompositions until its
                                // offer changes.
                                val buttonsData = offers.map { offer ->
                                    BCOfferButtonData(
                                            selected = offer.selected,
                                            initPrice = offer.initPrice,
                                            offerDetails = toDurationLabel(offer.initPricePeriod),
                                            save = BCOfferButton.Save(text = toSavingLabel(offer.initPricePeriod, offer.discount), factor = 2),
                                            finalPrice = toFinalOfferLabel(offer.finalPricePeriod, offer.finalPrice),
                                            onClick = remember(context, offer) { { offer.let { vm.select(it) } } }
                                    )
                                }

                                DisplayOffersRow(data = buttonsData)
                                Spacer(modifier = Modifier.height(30.dp))

                                // The purchase uses the referral code string from the intent, not
                                // the selected offer; the view model is expected to hold the
                                // selection made through select.
                                BCButton(modifier = Modifier.fillMaxWidth(),
                                        onClick = remember(context, referral) { { vm.purchase(context, referral) } }
                                ) {
                                    Text(getString(R.string.gift_card_purchase_message_confirm))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With no userData, no result is set, so the caller gets Android's default cancelled result.
     */
    override fun finish() {
        if (userData != null) {
            val result = Intent()
            result.putExtra("userData", userData)
            setResult(RESULT_OK, result)
        }
        super.finish()
    }

    companion object {
        /**
         * Uses plain startActivity, so the result set in finish reaches a caller only when the
         * intent from displayOffersForReferralIntent is started for a result.
         */
        fun Context.displayOffersForReferralActivity(referral: ReferralCodeUsageResult, userData: String?) {
            startActivity(displayOffersForReferralIntent(referral, userData))
        }

        fun Context.displayOffersForReferralIntent(referral: ReferralCodeUsageResult, userData: String?): Intent {
            val intent = Intent(this, DisplayOffersForReferralActivity::class.java)
            // Only the code string is passed, so the activity never receives the full
            // ReferralCodeUsageResult.
            intent.putExtra("referral", referral.code.code)
            if (userData != null)
                intent.putExtra("userData", userData)
            return intent
        }
    }
}
