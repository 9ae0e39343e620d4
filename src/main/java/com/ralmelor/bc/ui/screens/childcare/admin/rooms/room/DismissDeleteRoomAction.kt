/*
 * Handler that closes the delete-room alert by setting the shared flag to false. Calling it while
 * the flag is already false changes nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.MutableState

internal class DismissDeleteRoomAction(private val deleteRoomAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        deleteRoomAlert.value = false
    }
}
