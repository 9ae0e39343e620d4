/*
 * Checked-state handler for one room: it forwards the incoming value as is to vm.selectRoom,
 * without reading room.selected itself.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom

private class RoomSelectionChange(
    private val vm: IChildcareStaffEditViewModel,
    private val room: UpdateViewRoom,
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        vm.selectRoom(isSelected, room)
    }
}
