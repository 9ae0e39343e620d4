/*
 * Keyboard action handler that moves focus to the description field's requester; the scope is
 * unused.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

class FocusDescriptionOnNext(private val descriptionFocus: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        descriptionFocus.requestFocus()
    }
}
