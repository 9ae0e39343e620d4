/*
 * Keyboard action handler that moves focus to the phone field through its focus requester and
 * ignores the keyboard scope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class FocusPhoneAction(
    private val phoneFocusRequester: FocusRequester
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        phoneFocusRequester.requestFocus()
    }
}
