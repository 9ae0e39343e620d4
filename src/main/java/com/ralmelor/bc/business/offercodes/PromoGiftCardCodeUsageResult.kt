/*
 * Pairs a promo gift card code with the UI state of its use.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

data class PromoGiftCardCodeUsageResult(
    override val code: PromoGiftCardCode,
    override val state: UIState,
) : IGiftCardCodeUsageResult<PromoGiftCardCode>
