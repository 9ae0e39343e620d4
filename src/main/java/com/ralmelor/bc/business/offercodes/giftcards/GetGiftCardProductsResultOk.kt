/*
 * Success result of the gift-card product lookup, listing the billing products.
 */
package com.ralmelor.bc.business.offercodes.giftcards

import com.ralmelor.bc.business.purchases.BillingProduct

data class GetGiftCardProductsResultOk(val products: List<BillingProduct>) :
    GetGiftCardProductsResult
