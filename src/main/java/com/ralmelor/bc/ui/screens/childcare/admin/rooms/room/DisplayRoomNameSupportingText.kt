/*
 * Turns the existingName holder into a composable slot that shows its supporting text message.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralmelor.bc.ui.TextFieldValueHolder

private class DisplayRoomNameSupportingText(private val existingName: TextFieldValueHolder) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When the supporting text is null, nothing renders.
        existingName.supportingText.value?.let { Text(it) }
    }
}
