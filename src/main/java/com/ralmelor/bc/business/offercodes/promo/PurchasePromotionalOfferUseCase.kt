/*
 * Starts a Google Play purchase of one subscription option through RevenueCat. It first asks
 * PurchasesHasAndroidActiveSubscriptionUseCase whether an Android subscription is already active.
 * If one is, the purchase is set up as a replacement of the active user's subProduct with no
 * proration. The RevenueCat outcome is wrapped as SubscriptionPurchaseOk or SubscriptionPurchaseKo
 * and passed to callback as its receiver.
 */
package com.ralmelor.bc.business.offercodes.promo

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.GoogleReplacementMode
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOption
import com.ralmelor.bc.business.purchases.PurchasesHasAndroidActiveSubscriptionUseCase
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseKo
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseOk
import com.ralmelor.bc.business.purchases.SubscriptionPurchaseResult
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity

/**
 * We do not save anything in the database
 */
@Suppress("FunctionName")
class PurchasePromotionalOfferUseCase {

    /**
     * A single checker instance is kept and reused for every invoke on this object.
     */
    private val hasAndroidActiveSubscription = PurchasesHasAndroidActiveSubscriptionUseCase()

    operator fun invoke(activity: BCActivity,
                        offer: SubscriptionOption,
                        callback: SubscriptionPurchaseResult.() -> Unit) {
        // The purchase starts only inside the checker's callback, so it waits for the
        // active-subscription answer passed in as it.
        hasAndroidActiveSubscription {
            Purchases.sharedInstance.purchase(
                PurchaseParams.Builder(activity, offer)
                    .apply {
                        if(it) {
                            // The replaced product is taken from BCUser.getActiveUser(), so it is
                            // assumed that an active user exists when a subscription is found.
                            oldProductId(BCUser.getActiveUser().subProduct)
                            googleReplacementMode(GoogleReplacementMode.WITHOUT_PRORATION)
                        }
                    }
                    .build(),
                object : PurchaseCallback {
                    override fun onCompleted(storeTransaction: StoreTransaction,
                                             customerInfo: CustomerInfo) {
                        callback(SubscriptionPurchaseOk(
                            storeTransaction = storeTransaction,
                            customerInfo = customerInfo
                        ))
                    }

                    // userCancelled is passed through unchanged, which lets the callback tell a
                    // user cancel apart from a store error.
                    override fun onError(error: PurchasesError, userCancelled: Boolean) {
                        callback(SubscriptionPurchaseKo(
                            error = error,
                            userCancelled = userCancelled
                        ))
                    }
                })
        }
    }
}
