/*
 * Failure result of the gift-card product lookup, carrying no detail.
 */
package com.ralmelor.bc.business.offercodes.giftcards

object GetGiftCardProductsResultKo : GetGiftCardProductsResult
