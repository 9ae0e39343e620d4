/*
 * Wraps a referral code string, chosen for codes starting with R.
 */
package com.ralmelor.bc.business.offercodes

@JvmInline
value class ReferralCode(override val code: String) : OfferCode
