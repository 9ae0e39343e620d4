/*
 * Wraps a capacity field holder as a composable slot that shows the holder's supporting text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralmelor.bc.ui.TextFieldValueHolder

private class DisplayRoomCapacitySupportingText(private val capacity: TextFieldValueHolder) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When the supporting text is null, nothing renders.
        capacity.supportingText.value?.let { Text(it) }
    }
}
