/*
 * Closes the picker by setting the shared visibility state it holds to false.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.runtime.MutableState

class AddAbsenceDismissPickerSecond(private val showPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPicker.value = false
    }
}
