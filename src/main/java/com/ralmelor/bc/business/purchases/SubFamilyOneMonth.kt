/*
 * BillingProduct variant holding a product id and its RevenueCat StoreProduct.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.models.StoreProduct

data class SubFamilyOneMonth(override val productId: String, override val details: StoreProduct) : BillingProduct()
