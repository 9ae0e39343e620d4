/*
 * Handler that opens the delete-room alert by setting the shared flag to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.MutableState

internal class ShowDeleteRoomAlertAction(private val deleteRoomAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        deleteRoomAlert.value = true
    }
}
