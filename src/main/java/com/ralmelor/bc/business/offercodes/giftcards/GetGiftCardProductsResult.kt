/*
 * Common result type of the gift-card product lookup, either Ok or Ko.
 */
package com.ralmelor.bc.business.offercodes.giftcards

sealed interface GetGiftCardProductsResult
