/*
 * A keyboard action that moves focus to the confirm-password field when the IME action fires.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

private class DisplayCommonLoginConfirmImeAction(
    private val confirmPasswordFocusRequester: FocusRequester,
) : (KeyboardActionScope) -> Unit {
    /**
     * The action scope argument is ignored, so only the focus request happens.
     */
    override fun invoke(it: KeyboardActionScope) {
        confirmPasswordFocusRequester.requestFocus()
    }
}
