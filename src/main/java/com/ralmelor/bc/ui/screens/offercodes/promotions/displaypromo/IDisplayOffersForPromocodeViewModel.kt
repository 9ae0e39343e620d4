/*
 * Defines the contract the offers screen calls to load offers for a promo code, pick one and
 * purchase it. The no-argument getOffers exposes a read-only State.
 */
package com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo

import androidx.compose.runtime.State
import com.ralmelor.bc.business.offercodes.DisplayRalmelorDiscountPricingData
import com.ralmelor.bc.business.offercodes.PromoCodeOffer

interface IDisplayOffersForPromocodeViewModel {
    fun purchase(promotionCode: String, activity: DisplayOffersForPromocodeActivity)
    fun select(product: DisplayRalmelorDiscountPricingData)
    fun getOffers(): State<List<DisplayRalmelorDiscountPricingData>>
    fun getOffers(activity: DisplayOffersForPromocodeActivity, promo: List<PromoCodeOffer>)
}
