/*
 * Declares what a screen needs to manage room login settings: actions to load rooms, edit a room,
 * toggle a shared login, close after a check and save with a navigation controller, plus Compose
 * State values the UI reads and recomposes on.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewChildcare

interface IAdminRoomsMeanOfLoginViewModel {
    fun loadRooms()
    fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit)
    fun switchCommonLogin()
    fun checkUpdateAndClose(close: () -> Unit)
    fun saveConfiguration(nav: BCNavController)
    val childcareId: Long
    val rooms: State<List<UpdateViewRoom>>
    val childcare: State<ViewChildcare>
    val updateRoom: State<UpdateRoomAuth?>
    val commonLogin: State<CommonLoginAuth?>
    val commonLoginChecked: State<Boolean>
    val commonLoginError: State<String?>
    /**
     * Only this member is MutableState, so the UI can set it directly instead of going through an
     * action.
     */
    val showBottomSheet: MutableState<Boolean>
}
