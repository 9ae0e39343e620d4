/*
 * Purchase result holding a RevenueCat error and a user-cancelled flag.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.PurchasesError

data class SubscriptionPurchaseKo(val error: PurchasesError, val userCancelled: Boolean) : SubscriptionPurchaseResult
