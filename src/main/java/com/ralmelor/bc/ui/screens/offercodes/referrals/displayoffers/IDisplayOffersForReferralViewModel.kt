/*
 * Contract for the referral offers screen model: an observable offer list, a loader that fills it,
 * offer selection, and purchase of the chosen offer with a referral code.
 */
package com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers

import androidx.compose.runtime.State
import com.ralmelor.bc.business.offercodes.DisplayRalmelorDiscountPricingData

interface IDisplayOffersForReferralViewModel {
    fun getOffers(): State<List<DisplayRalmelorDiscountPricingData>>
    fun getOffers(activity: DisplayOffersForReferralActivity)
    fun select(product: DisplayRalmelorDiscountPricingData)
    fun purchase(activity: DisplayOffersForReferralActivity, referralCode: String)
}
