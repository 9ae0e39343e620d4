/*
 * Wraps a gift card code string, chosen for codes starting with GP.
 */
package com.ralmelor.bc.business.offercodes

@JvmInline
value class PromoGiftCardCode(override val code: String) : IGiftCardCode
