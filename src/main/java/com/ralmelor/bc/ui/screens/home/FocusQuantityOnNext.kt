/*
 * Keyboard action handler that moves focus to the quantity field's FocusRequester, ignoring the
 * scope argument.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

class FocusQuantityOnNext(private val quantityFocus: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        quantityFocus.requestFocus()
    }
}
