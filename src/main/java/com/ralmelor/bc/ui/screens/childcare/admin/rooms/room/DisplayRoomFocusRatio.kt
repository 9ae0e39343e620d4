/*
 * Keyboard action that moves input focus to the ratio field; the action scope passed in is never
 * read.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

private class DisplayRoomFocusRatio(private val ratioFocusRequester: FocusRequester) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        ratioFocusRequester.requestFocus()
    }

}
