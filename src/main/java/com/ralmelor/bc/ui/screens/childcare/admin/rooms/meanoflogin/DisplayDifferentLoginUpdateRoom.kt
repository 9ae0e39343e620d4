/*
 * A callback that passes the held room to the view model's updateRoom, together with a
 * DisplayDifferentLoginShowSheet built on the same view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom

private class DisplayDifferentLoginUpdateRoom(
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val room: UpdateViewRoom,
) : () -> Unit {
    /**
     * A new show-sheet callback is created on every invocation.
     */
    override fun invoke() {
        vm.updateRoom(
            room,
            DisplayDifferentLoginShowSheet(vm),
        )
    }
}
