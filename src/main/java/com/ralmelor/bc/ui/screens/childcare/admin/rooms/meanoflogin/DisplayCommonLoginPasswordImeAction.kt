/*
 * A keyboard action that sends focus to the password field when the IME action fires.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

private class DisplayCommonLoginPasswordImeAction(
    private val passwordFocusRequester: FocusRequester,
) : (KeyboardActionScope) -> Unit {
    /**
     * The action scope is unused, so focus moves the same way whatever triggered it.
     */
    override fun invoke(it: KeyboardActionScope) {
        passwordFocusRequester.requestFocus()
    }
}
