/*
 * Gift card purchase outcome, implemented by the Ok and Ko results.
 */
package com.ralmelor.bc.business.purchases

sealed interface GiftCardPurchaseResult : PurchaseResult
