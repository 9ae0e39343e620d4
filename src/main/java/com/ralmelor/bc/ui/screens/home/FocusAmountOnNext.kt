/*
 * Keyboard action handler that moves focus to the amount field's FocusRequester, ignoring the
 * scope argument.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

class FocusAmountOnNext(private val amountFocus: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        amountFocus.requestFocus()
    }
}
