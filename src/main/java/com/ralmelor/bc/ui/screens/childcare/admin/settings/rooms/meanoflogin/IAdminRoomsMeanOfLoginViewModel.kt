/*
 * Declares what the rooms mean-of-login screen reads and calls: read-only Compose State for the
 * rooms, the room being edited, the childcare, saving progress and the shared login with its error
 * and checked flag, plus actions to load, edit, toggle, save and close.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare

interface IAdminRoomsMeanOfLoginViewModel {
    val childcareId: Long
    val rooms: State<List<UpdateViewRoom>>
    val updateRoom: State<UpdateRoomAuth?>
    val childcare: State<ViewChildcare?>

    val saving: State<Boolean>

    val commonLogin: State<CommonLoginAuth?>
    val commonLoginError: State<String?>

    val commonLoginChecked: State<Boolean>

    fun loadRooms()
    fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit)
    fun switchCommonLogin()
    fun saveConfiguration(nav: AdminChildcareNavController)
    fun checkUpdateAndClose(
        close: () -> Unit
    )
}
