/*
 * Keyboard-action handler that always moves focus to the rooms field, ignoring the action scope it
 * receives.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class RequestRoomsFocus(private val roomsFocusRequester: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        roomsFocusRequester.requestFocus()
    }
}
