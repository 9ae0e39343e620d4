/*
 * Wraps a raw gift card string as an IGiftCardCode.
 */
package com.ralmelor.bc.business.offercodes

@JvmInline
value class GiftCardCode(override val code: String): IGiftCardCode
