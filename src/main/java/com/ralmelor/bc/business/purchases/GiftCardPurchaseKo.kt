/*
 * Failed or cancelled gift card purchase, with an optional store error.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.PurchasesError

data class GiftCardPurchaseKo(val error: PurchasesError?, val userCancelled: Boolean) : GiftCardPurchaseResult
