/*
 * Names the store offerings and product IDs, and picks the one-month family subscription package
 * out of fetched offerings.
 */
package com.ralmelor.bc.business.purchases

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.models.googleProduct

const val BILLING_OFFERING_PREMIUM_FAMILY = "Premium Family"

// Sub products IDs
const val BILLING_SUB_FAMILY_ONE_MONTH_PRODUCT_ID = "com.ralmelor.babyconnect.premium.family.1m"

fun Offerings.getOneMonthOfferSubscription(): SubFamilyOneMonth? {
    val offer = getOffering(BILLING_OFFERING_PREMIUM_FAMILY)
    // Matches on the Google product ID but wraps the package's own product id; the result is null
    // when the offering is absent.
    return offer?.availablePackages?.first { BILLING_SUB_FAMILY_ONE_MONTH_PRODUCT_ID == it.product.googleProduct?.productId }
        ?.let { SubFamilyOneMonth(it.product.id, it.product) }
}

const val BILLING_OFFERING_GIFT_CARDS = "Gift Cards"

// Gift cards IDs
const val BILLING_GIFT_CARD_6_MONTHS_PRODUCT_ID = "com.ralmelor.bc.giftcard.6m"
const val BILLING_GIFT_CARD_12_MONTHS_PRODUCT_ID = "com.ralmelor.bc.giftcard.12m"
