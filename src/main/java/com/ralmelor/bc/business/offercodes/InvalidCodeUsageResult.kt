/*
 * Reports an unrecognised code as an error UIState whose message is that code's raw string.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

data class InvalidCodeUsageResult(
    override val code: InvalidCode
): OfferCodeUsageResult<InvalidCode> {
    /**
     * Declared in the body, so equals, hashCode and toString depend only on code.
     */
    override val state = UIState.ERROR(label = invalidCodeLabel, message = code.code)
    companion object {
        const val invalidCodeLabel = "INVALID_OFFER_CODE"
    }
}
