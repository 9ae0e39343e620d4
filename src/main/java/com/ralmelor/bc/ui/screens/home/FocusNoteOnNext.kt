/*
 * Keyboard action handler that sends focus to the note field's requester, ignoring the scope.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

class FocusNoteOnNext(private val noteFocus: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        noteFocus.requestFocus()
    }
}
