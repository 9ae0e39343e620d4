/*
 * Reports to the callback whether the active user has a subscription whose product is sold in the
 * current offerings. It chains three asynchronous RevenueCat requests, logIn, then
 * getCustomerInfo, then getOfferings, and starts each one only from the previous one's success
 * callback. A missing user or user id, any error, or an empty subscription list ends the chain
 * with false.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.ralmelor.bc.core.BCUser

class PurchasesHasAndroidActiveSubscriptionUseCase {
    operator fun invoke(callback: (Boolean) -> Unit) {
        val activeUser = BCUser.getActiveUser() ?: return callback(false)
        // Both early exits call the callback with false and return its Unit result, so the login
        // never starts.
        val userId = activeUser.userId?.toString() ?: return callback(false)
        Purchases.sharedInstance.logIn(userId, object : LogInCallback {
            override fun onError(error: PurchasesError) {
                callback(false)
            }

            override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
                // The customerInfo delivered by logIn is not used, and the one fetched here
                // shadows it in the nested callbacks.
                Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
                    override fun onError(error: PurchasesError) {
                        callback(false)
                    }

                    override fun onReceived(customerInfo: CustomerInfo) {
                        if (customerInfo.activeSubscriptions.isEmpty()) {
                            return callback(false)
                        }
                        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
                            override fun onError(error: PurchasesError) {
                                callback(false)
                            }

                            override fun onReceived(offerings: Offerings) {
                                var hasActiveRevenueCatSubscription = false
                                for (offer in offerings.all.values) {
                                    for (pkg in offer.availablePackages) {
                                        // This is an exact id match. With activeSubscriptions
                                        // {"monthly"}, a package whose product id is "monthly"
                                        // gives true, while an active subscription missing from
                                        // every offering gives false.
                                        if (customerInfo.activeSubscriptions.contains(pkg.product.id)) {
                                            hasActiveRevenueCatSubscription = true
                                            break
                                        }
                                    }
                                    // The break above leaves only the package loop, so this check
                                    // stops the scan of the remaining offerings.
                                    if (hasActiveRevenueCatSubscription) {
                                        break
                                    }
                                }
                                callback(hasActiveRevenueCatSubscription)
                            }
                        })
                    }
                })
            }
        })
    }
}
