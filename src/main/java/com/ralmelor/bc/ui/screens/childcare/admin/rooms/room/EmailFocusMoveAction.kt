/*
 * Keyboard action that moves focus to the email field when its requester exists, and otherwise to
 * the ratio field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class EmailFocusMoveAction(private val emailFocusRequester: FocusRequester?, private val ratioFocusRequester: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(ksc: KeyboardActionScope) {
        // A null emailFocusRequester falls through the elvis to the ratio requester. The keyboard
        // scope argument is not used.
        emailFocusRequester?.also {
            it.requestFocus()
        } ?: run {
            ratioFocusRequester.requestFocus()
        }
    }
}
