package com.ralmelor.bc.business.purchases

/**
 * Represents a Gift Card
 */
sealed class GiftCardProduct : BillingProduct() {
    /**
     * Gift card length in months, fixed per subclass: 6 or 12.
     */
    abstract val duration: Int
}
