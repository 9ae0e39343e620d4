/*
 * Common base for store products: an ID plus its store details.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.models.StoreProduct

sealed class BillingProduct {
    abstract val productId: String
    abstract val details: StoreProduct
}
