/*
 * Pairs a gift card code with the UIState to show for it.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

data class GiftCardCodeUsageResult(
    override val code: GiftCardCode,
    override val state: UIState
): IGiftCardCodeUsageResult<IGiftCardCode>
