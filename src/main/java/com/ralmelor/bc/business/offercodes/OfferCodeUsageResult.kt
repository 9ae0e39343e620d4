/*
 * A sealed result of using an offer code, pairing the typed code with its UIState.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.ui.UIState

sealed interface OfferCodeUsageResult<T: OfferCode> {
    val code: T
    val state: UIState
}
