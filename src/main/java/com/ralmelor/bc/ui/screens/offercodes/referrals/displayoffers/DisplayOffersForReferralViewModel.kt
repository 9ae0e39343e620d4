/*
 * Backs the referral offers screen: it loads Play Store offers for a referral, converts them to
 * display pricing held in Compose state, tracks which offer the user chose, and buys that offer.
 * The screen needs to load offers, then call select, then purchase, because purchase reads the
 * selected flag that select sets.
 */
package com.ralmelor.bc.ui.screens.offercodes.referrals.displayoffers

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.offercodes.DisplayRalmelorDiscountPricingData
import com.ralmelor.bc.business.offercodes.PlayStoreOfferToRalmelorPrincingUseCase
import com.ralmelor.bc.business.offercodes.promo.PurchasePromotionalOfferUseCase
import com.ralmelor.bc.business.offercodes.referral.GetPlaystoreOffersForReferralsUseCase
import com.ralmelor.bc.business.offercodes.referral.ReferralActions
import com.ralmelor.bc.business.purchases.PlaystoreProductToRalmelorSubCodeUseCase
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseKo
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseOk
import com.ralmelor.bc.business.user.UpdateUserToServerUseCase
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.ViewModelFactory
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.utils.BCUtils
import kotlinx.coroutines.launch
import java.util.logging.Level

class DisplayOffersForReferralViewModel(activity: DisplayOffersForReferralActivity) : AndroidViewModel(activity.application), IDisplayOffersForReferralViewModel {
    private val purchasePromoOffer = PurchasePromotionalOfferUseCase()
    private val updateUser = UpdateUserToServerUseCase()
    private val productToSub = PlaystoreProductToRalmelorSubCodeUseCase()
    private val getReferralOffers = GetPlaystoreOffersForReferralsUseCase()
    private val playstoreOfferToRalmelorPricing = PlayStoreOfferToRalmelorPrincingUseCase()
    /**
     * Compose state the screen observes; each load replaces the whole list, and each entry carries
     * its own selected flag.
     */
    private val offers = mutableStateOf(listOf<DisplayRalmelorDiscountPricingData>())

    companion object {
        fun create(activity: DisplayOffersForReferralActivity): DisplayOffersForReferralViewModel {
            val owner: DisplayOffersForReferralActivity? = activity
            requireNotNull(owner) { "You can only access the viewModel after onActivityCreated()" }
            return ViewModelProvider(owner, ViewModelFactory(owner, DisplayOffersForReferralViewModel::class.java) {
                DisplayOffersForReferralViewModel(this)
            })[DisplayOffersForReferralViewModel::class.java]
        }
    }

    override fun getOffers() = offers

    /**
     * On error, opens the invalid-offer-code screen with the error message and closes this one;
     * otherwise publishes the converted pricing list.
     */
    override fun getOffers(activity: DisplayOffersForReferralActivity) {
        getReferralOffers.invoke(activity, { error ->
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity(error.message, null) }

            activity.finish()
        }) { offers ->
            getOffers().value = playstoreOfferToRalmelorPricing(offers)
        }
    }

    override fun select(product: DisplayRalmelorDiscountPricingData) {
        // Sets the flag on entries equal to product and clears it on every other entry, so a new
        // choice replaces the old one.
        offers.value.forEach { it.selected.value = it == product }
    }

    override fun purchase(activity: DisplayOffersForReferralActivity, referralCode: String) {
        // Needs a selected offer: first throws NoSuchElementException when no entry is flagged.
        offers.value.first { it.selected.value }.let {
            purchasePromoOffer(activity as BCActivity, it.product.offer) {
                when (val purchaseResult = this) {
                    is SubscriptionPurchaseKo -> {
                        // A cancel by the user is silent; other failures are logged with the
                        // product id, base plan id and offer id.
                        if (!purchaseResult.userCancelled) {
                            BCUtils.log(Level.WARNING, "Something went wrong when purchasing offer ${it.product.details.productId}:${it.product.details.basePlanId}:${it.product.offer.id} => ${purchaseResult.error.message}")
                        }
                    }
                    is SubscriptionPurchaseOk -> {
                        // Runs in the activity's lifecycle scope, so the follow-up work is tied to
                        // the screen's lifecycle.
                        activity.lifecycleScope.launch {
                            val sub = productToSub(it.product.details.productId, it.product.offer.id)

                            // The referral code is applied with the mapped subscription code
                            // before the user record is updated.
                            ReferralActions.useReferralCode(referralCode, sub)

                            // Sends the subscription code and the transaction's first product id,
                            // and closes the screen only once that call reports back.
                            updateUser(activity, mapOf("sub" to sub, "subProduct" to purchaseResult.storeTransaction.productIds.first())) {
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }
    }
}
