/*
 * Click handler for confirming a room deletion: it lowers the shared alert flag, then asks the
 * view model to delete the room.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

internal class ConfirmDeleteRoomAction(private val deleteRoomAlert: MutableState<Boolean>, private val vm: IAdminRoomsRoomViewModel, private val nav: BCNavController) : Function0<Unit> {
    override fun invoke() {
        // The flag is cleared before deleteRoom runs, so it is already false whatever that call
        // does with navigation.
        deleteRoomAlert.value = false
        vm.deleteRoom(nav)
    }
}
