package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

private class DisplayRoomFocusConfirmOrRatio(
    private val confirmPasswordFocusRequester: FocusRequester?,
    private val ratioFocusRequester: FocusRequester
) : (KeyboardActionScope) -> Unit {
    /**
     * requestFocus never returns null, so the ratio field gets focus only when
     * confirmPasswordFocusRequester is null, never as a fallback after a failed request.
     */
    override fun invoke(p1: KeyboardActionScope) {
        // Focus the confirm field when there is one, otherwise the ratio field
        (confirmPasswordFocusRequester?.requestFocus() ?: ratioFocusRequester.requestFocus())
    }

}
