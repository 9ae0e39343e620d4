/*
 * Sorts gift card products by ascending price, and compareValues ranks a null price first.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

class GiftCardPurchasePriceComparator<T : GiftCardProductData> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(a.price,b.price)
}
