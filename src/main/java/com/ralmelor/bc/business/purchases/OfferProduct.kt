package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.SubscriptionOption

/**
 * Represents an offer for a subscription product
 */
data class OfferProduct(
    override val productId: String,
    override val details: GoogleStoreProduct,
    val offer: SubscriptionOption,
) : BillingProduct()
