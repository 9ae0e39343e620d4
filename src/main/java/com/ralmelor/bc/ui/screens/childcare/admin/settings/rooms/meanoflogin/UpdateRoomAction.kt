/*
 * Click action for a room row that calls vm.updateRoom with the room and an OpenBottomSheetAction.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.theme.components.BottomSheetState

internal class UpdateRoomAction(
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val room: UpdateViewRoom,
    private val sheetControl: (BottomSheetState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Whether and when the sheet opens is left to the view model's updateRoom.
        vm.updateRoom(room, OpenBottomSheetAction(sheetControl))
    }
}
