/*
 * Keyboard-action handler that moves focus to the pincode field if present, else to rooms.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class MoveFocusOnDone(private val pincodeFocusRequester: FocusRequester?, private val roomsFocusRequester: FocusRequester) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // requestFocus returns Unit, so run fires only for a null pincode requester.
        pincodeFocusRequester?.requestFocus() ?: run {
            roomsFocusRequester.requestFocus()
        }
    }
}
