/*
 * Click handler that asks the view model to update the room, passing the navigation controller
 * along.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

internal class UpdateRoomAction(private val vm: IAdminRoomsRoomViewModel, private val nav: BCNavController) : Function0<Unit> {
    override fun invoke() {
        vm.updateRoom(nav)
    }
}
