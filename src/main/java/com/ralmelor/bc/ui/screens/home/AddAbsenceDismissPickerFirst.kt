/*
 * Hides the picker by writing false to the visibility state it shares with the screen.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.runtime.MutableState

class AddAbsenceDismissPickerFirst(private val showPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPicker.value = false
    }
}
