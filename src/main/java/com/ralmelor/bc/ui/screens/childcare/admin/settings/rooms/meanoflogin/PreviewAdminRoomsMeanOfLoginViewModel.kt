/*
 * Leaves rooms, childcare and commonLoginChecked abstract, so each preview subclass supplies those
 * and inherits fixed defaults for the rest.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom

/**
 * Preview stand-in with fixed values whose actions do nothing.
 */
abstract class PreviewAdminRoomsMeanOfLoginViewModel: IAdminRoomsMeanOfLoginViewModel {
    override val childcareId: Long = 1L

    /**
     * Held in mutableStateOf but exposed as read-only State, and nothing here writes to them, so
     * they stay null or false.
     */
    override val updateRoom: State<UpdateRoomAuth?> = mutableStateOf(null)

    override val commonLogin: State<CommonLoginAuth?> = mutableStateOf(null)

    override val commonLoginError: State<String?> = mutableStateOf(null)

    override val saving: State<Boolean> = mutableStateOf(false)

    /**
     * The empty bodies here and below leave every state unchanged and never invoke the onReady or
     * close callbacks passed in.
     */
    override fun loadRooms() {
    }

    override fun updateRoom(room: UpdateViewRoom, onReady: () -> Unit) {
    }


    override fun switchCommonLogin() {

    }

    override fun saveConfiguration(nav: AdminChildcareNavController) {
    }

    override fun checkUpdateAndClose(close: () -> Unit) {
    }
}
