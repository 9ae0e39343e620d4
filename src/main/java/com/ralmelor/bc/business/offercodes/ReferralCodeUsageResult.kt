/*
 * Pairs a referral code with the UI state of its use.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

data class ReferralCodeUsageResult(
    override val code: ReferralCode,
    override val state: UIState,
) : OfferCodeUsageResult<ReferralCode>
