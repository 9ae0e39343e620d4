/*
 * Purchase result pairing a RevenueCat store transaction with its customer info.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction

data class SubscriptionPurchaseOk(val storeTransaction: StoreTransaction, val customerInfo: CustomerInfo) :
    SubscriptionPurchaseResult
