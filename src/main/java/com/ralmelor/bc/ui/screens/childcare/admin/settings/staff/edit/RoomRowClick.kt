/*
 * Click handler for a room row: it sends the negation of room.selected to vm.selectRoom, toggling
 * the room.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom

private class RoomRowClick(
    private val vm: IChildcareStaffEditViewModel,
    private val room: UpdateViewRoom,
) : () -> Unit {
    override fun invoke() {
        vm.selectRoom(!room.selected.value, room)
    }
}
