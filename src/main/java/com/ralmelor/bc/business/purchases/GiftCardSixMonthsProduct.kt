/*
 * Six-month gift card; duration is fixed at 6, whatever the constructor arguments.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.models.StoreProduct

data class GiftCardSixMonthsProduct(override val productId: String, override val details: StoreProduct) : GiftCardProduct() {
    override val duration = 6
}
