/*
 * Runs a gift-card purchase in three steps, each started only after the previous one succeeds.
 * First it logs the active user into RevenueCat, then it runs the store purchase, then it
 * registers the card with the server through GiftCardActions.createGiftCard. A failure at any step
 * goes to the single callback as GiftCardPurchaseKo. Success produces GiftCardPurchaseOk holding
 * the store transaction, the customer info and the code the server returned. No state is kept
 * between invocations.
 */
package com.ralmelor.bc.business.offercodes.giftcards

import androidx.lifecycle.lifecycleScope
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.StoreTransaction
import com.ralmelor.bc.business.purchases.GiftCardProduct
import com.ralmelor.bc.business.purchases.GiftCardPurchaseKo
import com.ralmelor.bc.business.purchases.GiftCardPurchaseOk
import com.ralmelor.bc.business.purchases.GiftCardPurchaseResult
import com.ralmelor.bc.thirdpartyservices.RevenueCat
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.repository.http.HttpOk
import kotlinx.coroutines.launch

class PurchaseGiftCardUseCase {
    operator fun invoke(
        activity: BCActivity,
        giftCard: GiftCardProduct,
        giftedTo: String,
        duration: Int,
        support: String,
        email: String,
        message: String,
        callback: (GiftCardPurchaseResult) -> Unit
    ) {
        // The purchase is started only from the login success path. A login error reports failure
        // and never opens the store flow.
        loginUser(callback) {
            Purchases.sharedInstance.purchase(
                PurchaseParams.Builder(activity, giftCard.details).build(),
                object : PurchaseCallback {
                    override fun onCompleted(
                        storeTransaction: StoreTransaction,
                        customerInfo: CustomerInfo
                    ) {
                        // createGiftCard suspends, so it runs in the activity's lifecycleScope. If
                        // the activity is destroyed first, the coroutine is cancelled and the
                        // callback may never be called.
                        activity.lifecycleScope.launch {
                            // The store's purchaseToken and orderId are sent along with the form
                            // values. Any non-OK server result is reported as GiftCardPurchaseKo
                            // with a null error and userCancelled false, even though the store
                            // purchase has already completed.
                            when (val result = GiftCardActions.createGiftCard(
                                giftedTo,
                                duration = duration,
                                support = support,
                                message = message,
                                email = email,
                                purchaseToken = storeTransaction.purchaseToken,
                                orderId = storeTransaction.orderId
                            )) {
                                is HttpOk -> {
                                    // The gift code given to the caller comes from the server's
                                    // response body, not from the store transaction.
                                    callback(
                                        GiftCardPurchaseOk(
                                            storeTransaction,
                                            customerInfo,
                                            result.body.code
                                        )
                                    )
                                }

                                else -> callback(GiftCardPurchaseKo(null, false))
                            }
                        }
                    }

                    override fun onError(
                        error: PurchasesError,
                        userCancelled: Boolean
                    ) {
                        // userCancelled is passed through as given, so callers can tell a user
                        // dismissal from a store error.
                        callback(GiftCardPurchaseKo(error, userCancelled))
                    }
                })
        }
    }

    /**
     * Login failures are reported on the purchase callback. onLoggedIn runs only after RevenueCat
     * confirms the user.
     */
    private fun loginUser(
        callback: (GiftCardPurchaseResult) -> Unit,
        onLoggedIn: () -> Unit
    ) {
        RevenueCat.loginActiveUser(object : LogInCallback {
            override fun onError(error: PurchasesError) {
                callback(GiftCardPurchaseKo(error, false))
            }

            override fun onReceived(
                customerInfo: CustomerInfo,
                created: Boolean
            ) {
                // The created flag is ignored, so new and existing RevenueCat users proceed the
                // same way.
                onLoggedIn()
            }
        })
    }
}
