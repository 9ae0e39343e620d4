/*
 * Wraps a promo code string as a typed OfferCode.
 */
package com.ralmelor.bc.business.offercodes

@JvmInline
value class PromoCode(override val code: String) : OfferCode
