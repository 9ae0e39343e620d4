/*
 * Keyboard action that asks the view model to update the room, handing it the navigation
 * controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

private class DisplayRoomSubmitAction(
    private val vm: IAdminRoomsRoomViewModel,
    private val nav: BCNavController
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        // The action scope argument is unused.
        vm.updateRoom(nav)
    }
}
