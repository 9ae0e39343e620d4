/*
 * Supplies fixed, inert defaults for that contract: the id is 1, the optional states hold null,
 * the sheet flag is false, and every action does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom

/**
 * Stays abstract because rooms, childcare and commonLoginChecked are left unimplemented, so each
 * subclass must supply them.
 */
abstract class PreviewAdminRoomsMeanOfLoginViewModel : IAdminRoomsMeanOfLoginViewModel {
    override val childcareId: Long = 1
    override val updateRoom: State<UpdateRoomAuth?> = mutableStateOf(null)
    override val commonLogin: State<CommonLoginAuth?> = mutableStateOf(null)
    override val commonLoginError: State<String?> = mutableStateOf(null)
    override val showBottomSheet: MutableState<Boolean> = mutableStateOf(false)

    override fun loadRooms() {
    }

    /**
     * The onReady callback is never invoked here, nor is close below, so code passed in them does
     * not run.
     */
    override fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit) {

    }

    override fun switchCommonLogin() {
    }

    override fun checkUpdateAndClose(close: () -> Unit) {
    }

    override fun saveConfiguration(nav: BCNavController) {
    }
}
