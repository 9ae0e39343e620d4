/*
 * Pairs a promo code with its UI state and the offers it grants.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

data class PromoCodeUsageResult(
    override val code: PromoCode,
    override val state: UIState,
    val offers: List<PromoCodeOffer>,
) : OfferCodeUsageResult<PromoCode>
