/*
 * Runs the screen that lists discounted subscription offers for a promo code. It loads Play Store
 * offers into a Compose state list, tracks one selected entry and buys it. The caller first passes
 * the activity and promo list to getOffers. That call either fills the list with pricing data or
 * opens the invalid-code screen and finishes the activity. select then sets each entry's selected
 * flag, and purchase buys the selected offer; on success it marks the code used, updates the user
 * on the server and finishes the activity.
 */
package com.ralmelor.bc.ui.screens.offercodes.promotions.displaypromo

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.offercodes.DisplayRalmelorDiscountPricingData
import com.ralmelor.bc.business.offercodes.PlayStoreOfferToRalmelorPrincingUseCase
import com.ralmelor.bc.business.offercodes.PromoCodeOffer
import com.ralmelor.bc.business.offercodes.promo.GetPlaystoreOffersUseCase
import com.ralmelor.bc.business.offercodes.promo.PromoCodeActions
import com.ralmelor.bc.business.offercodes.promo.PurchasePromotionalOfferUseCase
import com.ralmelor.bc.business.purchases.PlaystoreProductToRalmelorSubCodeUseCase
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseKo
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseOk
import com.ralmelor.bc.business.user.UpdateUserToServerUseCase
import com.ralmelor.bc.ui.ViewModelFactory
import com.ralmelor.bc.ui.screens.offercodes.OfferCodeInvalidActivity
import com.ralmelor.bc.utils.BCUtils
import kotlinx.coroutines.launch
import java.util.logging.Level

class DisplayOffersForPromocodeViewModel(activity:DisplayOffersForPromocodeActivity): AndroidViewModel(activity.application),
    IDisplayOffersForPromocodeViewModel {

    private val getPlaystoreOffers = GetPlaystoreOffersUseCase()
    private val purchasePromoOffer = PurchasePromotionalOfferUseCase()
    private val updateUser = UpdateUserToServerUseCase()
    private val productToSub = PlaystoreProductToRalmelorSubCodeUseCase()
    private val playstoreOfferToRalmelorPricing = PlayStoreOfferToRalmelorPrincingUseCase()
    /**
     * The whole list is replaced at once rather than changed in place, so a new value triggers
     * recomposition; it stays empty until offers load.
     */
    private val offers = mutableStateOf<List<DisplayRalmelorDiscountPricingData>>(emptyList())

    override fun getOffers(): MutableState<List<DisplayRalmelorDiscountPricingData>> {
        return this.offers
    }

    override fun getOffers(activity: DisplayOffersForPromocodeActivity, promo: List<PromoCodeOffer>) {
        this.getPlaystoreOffers(activity, promo, {
            with(OfferCodeInvalidActivity) { activity.startOfferCodeInvalidActivity(it.message, null) }
            activity.finish()
        }) {
            this@DisplayOffersForPromocodeViewModel.offers.value = playstoreOfferToRalmelorPricing(it)
        }
    }

    override fun select(product: DisplayRalmelorDiscountPricingData) {
        // Only the entry equal to product ends up selected and every other flag is cleared, so at
        // most one entry is selected; if product is not in the list, none is.
        this.offers.value.forEach({
            it.selected.value = product == it
        })
    }

    override fun purchase(promotionCode: String, activity: DisplayOffersForPromocodeActivity) {
        // first throws NoSuchElementException when no entry is selected, so select must run before
        // purchase.
        this.offers.value.first({it.selected.value}).let { product ->
            this.purchasePromoOffer(activity,product.product.offer, callback = {
                when(this){
                    is SubscriptionPurchaseOk -> {
                        // Mark the promotion code as used
                        viewModelScope.launch {
                            // This runs in viewModelScope, alongside the server update below, with
                            // no ordering between the two.
                            PromoCodeActions.usePromotion(promotionCode)
                        }

                        // Update the user's subscription
                        this@DisplayOffersForPromocodeViewModel.updateUser.invoke(activity, mapOf(
                            "sub"        to this@DisplayOffersForPromocodeViewModel.productToSub(product.product.details.productId, product.product.offer.id),
                            "subProduct" to storeTransaction.productIds.first()
                        )) {
                            // The activity closes only once the server update's callback fires.
                            activity.finish()
                        }
                    }
                    is SubscriptionPurchaseKo -> {
                        // A cancellation by the user is ignored; other failures are only logged
                        // and the screen stays open.
                        if (!userCancelled){
                            BCUtils.log(Level.WARNING, "Something went wrong when purchasing offer ${product.product.details.productId}:${product.product.details.basePlanId}:${product.product.offer.id} => ${error.message}")
                        }
                    }
                }
            })
        }
    }

    companion object {
        fun create(activity: DisplayOffersForPromocodeActivity): IDisplayOffersForPromocodeViewModel {
            val owner: ComponentActivity? = activity
            requireNotNull(owner) { "You can only access the viewModel after onActivityCreated()" }
            // ViewModelProvider returns the instance already held for this activity, so the
            // factory lambda runs only when none exists yet.
            return ViewModelProvider(
                activity,
                ViewModelFactory(activity, DisplayOffersForPromocodeViewModel::class.java) {
                    DisplayOffersForPromocodeViewModel(this)
                }
            ).get(DisplayOffersForPromocodeViewModel::class.java)
        }
    }

}
