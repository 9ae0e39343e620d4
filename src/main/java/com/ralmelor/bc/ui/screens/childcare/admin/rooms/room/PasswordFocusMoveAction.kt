/*
 * Keyboard action that moves focus to the password field when its requester exists, and otherwise
 * straight to the ratio field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class PasswordFocusMoveAction(private val passwordFocusRequester: FocusRequester?, private val ratioFocusRequester: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(ksc: KeyboardActionScope) {
        // A null passwordFocusRequester falls through the elvis to the ratio requester. The
        // keyboard scope argument is not used.
        passwordFocusRequester?.also {
            it.requestFocus()
        } ?: run {
            ratioFocusRequester.requestFocus()
        }
    }
}
