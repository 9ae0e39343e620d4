/*
 * Shows the offers attached to a redeemed promo code and lets the user pick one and buy it. The
 * companion's launcher packs the code, the offers as JSON and optional userData into an intent.
 * onCreate unpacks them and seeds the view model with the offer list. It then builds a Compose
 * screen that reads the offers back from the view model, sorted by discount, as offer buttons.
 * Tapping a button calls vm.select, and the confirm button calls vm.purchase with the stored code.
 * When the screen finishes, any userData it received goes back to the caller as an OK result.
 */
package com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.R
import com.ralmelor.bc.business.offercodes.DisplayRalmelorDiscountPricingData
import com.ralmelor.bc.business.offercodes.PromoCodeOffer
import com.ralmelor.bc.business.offercodes.PromoCodeUsageResult
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCOfferButton
import com.ralmelor.bc.ui.theme.components.BCOfferButtonData
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.DisplayOffersRow
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import org.threeten.bp.Period

class DisplayOffersForPromocodeActivity : BCActivity() {
    
    /**
     * Created lazily on first use, which happens in onCreate when the initial offers are handed
     * over.
     */
    private val vm: IDisplayOffersForPromocodeViewModel by lazy {
        DisplayOffersForPromocodeViewModel.create(this)
    }
    
    /**
     * Held only so finish() can echo it back; when it is null, finish() sets no result.
     */
    var userData: String? = null
    
    /**
     * Stays "NOT_FOUND" when the intent has no "code" extra, and that value is then what purchase
     * receives.
     */
    var promocode: String = "NOT_FOUND"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The "promo" extra is the JSON written by displayOffersForPromoCodeIntent. The TypeToken
        // keeps the List element type so Gson builds PromoCodeOffer objects. A missing extra
        // yields an empty list.
        val initialState: List<PromoCodeOffer> = intent.getStringExtra("promo")?.let {
            Gson().fromJson<List<PromoCodeOffer>>(
                    it,
                    object : TypeToken<List<PromoCodeOffer>>() {}.type
            )
        } ?: emptyList()
        
        userData = intent.getStringExtra("userData")
        
        promocode = intent.getStringExtra("code") ?: "NOT_FOUND"
        
        // Seeds the view model. The rows below read the list back through vm.getOffers() rather
        // than using initialState, so they show whatever the view model holds, including the
        // selected flag changed by vm.select.
        vm.getOffers(this, initialState)
        
        setContent {
            BC_AppTheme {
                Surface {
                    BackHeaderActivityLayout(this, getString(R.string.offer_code_choose_title)) {
                        Column(Modifier.padding(it)) { // Avoid having top bar over the rest of the content
                            Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                
                                // MAIN VIEW
                                BCTitle(getString(R.string.offer_code_choose_heading))
                                
                                Spacer(Modifier.height(30.dp))
                                
                                DisplayOffersRow(
                                        vm.getOffers().value.sortedBy { it.discount }
                                                .map {
                                                    
                                                    val duration = toDurationLabel(it.initPricePeriod)
                                                    
                                                    val finalLabel = toFinalOfferLabel(it.finalPricePeriod, it.finalPrice)
                                                    
                                                    val save = BCOfferButton.Save(toSavingLabel(it.initPricePeriod, it.discount))
                                                    
                                                    BCOfferButtonData(
                                                            onClick = { ->
                                                                vm.select(it)
                                                            },
                                                            isSelected = it.selected,
                                                            recurringPrice = it.initPrice, recurringPriceData = duration, discount = save,
                                                            finalPrice = finalLabel
                                                    )
                                                }
                                
                                )
                                
                                Spacer(Modifier.height(30.dp))
                                
                                BCButton(
                                        onClick = { vm.purchase(promocode, this@DisplayOffersForPromocodeActivity) },
                                        modifier = Modifier.fillMaxWidth()
                                        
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
    
    @Composable
    private fun toDurationLabel(initPrePeriod: Pair<Period, Int>): String {
        val (period, nbSavingPeriods) = initPrePeriod
        
        return if (period.days > 0) {
            
            LocalContext.current.resources.getQuantityString(
                    R.plurals.offer_code_initial_period_weeks,
                    (toWeeks(period.days) * nbSavingPeriods),
                    (toWeeks(period.days) * nbSavingPeriods)
            )
        } else {
            LocalContext.current.resources.getQuantityString(
                    R.plurals.offer_code_initial_period_months,
                    (period.months + period.years * 12) * nbSavingPeriods,
                    (period.months + period.years * 12) * nbSavingPeriods
            )
            
        }
    }
    
    @Composable
    private fun toFinalOfferLabel(period: Period, finalPrice: String) =
            if (period.days > 0) {
                LocalContext.current.resources.getQuantityString(R.plurals.offer_code_final_period_weeks, toWeeks(period.days), finalPrice, toWeeks(period.days))
            } else {
                LocalContext.current.resources.getQuantityString(
                        R.plurals.offer_code_final_period_months,
                        period.months + (period.years * 12),
                        finalPrice,
                        period.months + (period.years * 12)
                )
            }
    
    @Composable
    private fun toSavingLabel(initPrePeriod: Pair<Period, Int>, discount: Long): String {
        val (period, nbSavingPeriods) = initPrePeriod
        return if (period.days > 0) {
            LocalContext.current.resources.getQuantityString(
                    R.plurals.offer_code_discount_weeks,
                    (toWeeks(period.days) * nbSavingPeriods),
                    discount,
                    (toWeeks(period.days) * nbSavingPeriods)
            )
        } else {
            LocalContext.current.resources.getQuantityString(
                    R.plurals.offer_code_discount_months,
                    (period.months + period.years * 12) * nbSavingPeriods,
                    discount,
                    (period.months + period.years * 12) * nbSavingPeriods
            )
            
        }
    }
    
    override fun finish() {
        // A result is set only when userData arrived. Otherwise nothing is set here, and the
        // caller receives Android's default RESULT_CANCELED unless a result was set elsewhere.
        userData?.also {
            val result = Intent().apply {
                putExtra("userData", it)
            }
            
            setResult(Activity.RESULT_OK, result)
        }
        
        super.finish()
    }
    
    
    /**
     * Only exactly 7, 14 or 21 days map to weeks. Any other day count, for example 10 or 28, gives
     * 0, which then becomes a plural quantity and label value of 0.
     */
    private fun toWeeks(days: Int): Int {
        return when (days) {
            7 -> 1
            14 -> 2
            21 -> 3
            else -> 0
        }
    }
    
    companion object {
        /**
         * Builds the intent below and starts it immediately from this Context.
         */
        fun Context.displayOffersForPromoCodeActivity(result: PromoCodeUsageResult, userData: String?) {
            displayOffersForPromoCodeIntent(result, userData)
                    .also(::startActivity)
        }
        
        /**
         * These extras use the keys onCreate reads: "code", "promo" holding result.offers as JSON,
         * and "userData" only when it is non-null.
         */
        fun Context.displayOffersForPromoCodeIntent(result: PromoCodeUsageResult, userData: String?) = Intent(this, DisplayOffersForPromocodeActivity::class.java).apply {
            putExtra("code", result.code.code)
            putExtra("promo", Gson().toJson(result.offers))
            
            userData?.also {
                putExtra("userData", it)
            }
        }
        
    }
    
    
}
