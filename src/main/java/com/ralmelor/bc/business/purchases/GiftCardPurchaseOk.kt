/*
 * Successful gift card purchase, holding the store transaction, customer info and gift card code.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction

data class GiftCardPurchaseOk(
    val storeTransaction: StoreTransaction,
    val customerInfo: CustomerInfo,
    val giftCardCode: String
) : GiftCardPurchaseResult
