/*
 * Supplies empty actions and a false prompt flag, leaving subclasses to provide the room, name,
 * ratio and login field states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

abstract class PreviewAdminRoomsRoomViewModel : IAdminRoomsRoomViewModel {
    /**
     * The send and cancel methods below are empty, so this flag stays false.
     */
    override val askSendMailConfirmationForUsingUserLoginForRoomLogin: State<Boolean> =
        mutableStateOf(false)

    override fun sendMailConfirmationForUsingUserLoginForRoomLogin() {
    }

    override fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin() {
    }

    override fun updateRoom(nav: BCNavController) {
    }

    override fun deleteRoom(nav: BCNavController) {
    }

    // Preview starts without a confirmation code
    @Suppress("UNCHECKED_CAST")
    override val confirmationCode: State<TextFieldValueHolder> =
        mutableStateOf<TextFieldValueHolder?>(null) as State<TextFieldValueHolder>
}
