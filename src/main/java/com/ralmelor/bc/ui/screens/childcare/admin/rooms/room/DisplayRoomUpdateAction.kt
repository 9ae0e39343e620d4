/*
 * Keyboard action with the same effect as the submit action: it calls updateRoom on the view model
 * with the navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.foundation.text.KeyboardActionScope

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

private class DisplayRoomUpdateAction(
    private val vm: IAdminRoomsRoomViewModel,
    private val nav: BCNavController
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        vm.updateRoom(nav)
    }
}
