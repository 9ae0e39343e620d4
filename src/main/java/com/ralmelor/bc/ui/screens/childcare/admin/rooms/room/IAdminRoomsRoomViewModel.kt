/*
 * Defines what the room editing screen reads and calls: the shown room, the name, ratio and login
 * field holders, and actions that update or delete the room through the navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ViewRoom

interface IAdminRoomsRoomViewModel {
    val displayedRoom: State<ViewRoom>
    val name: State<TextFieldValueHolder>
    val ratio: State<TextFieldValueHolder>
    /**
     * Email and both password holders are nullable State values, while name, ratio and
     * confirmationCode are not.
     */
    val email: State<TextFieldValueHolder?>
    val pwd: State<TextFieldValueHolder?>
    val confirmPwd: State<TextFieldValueHolder?>
    fun updateRoom(nav: BCNavController)
    fun deleteRoom(nav: BCNavController)

    val askSendMailConfirmationForUsingUserLoginForRoomLogin: State<Boolean>

    fun sendMailConfirmationForUsingUserLoginForRoomLogin()
    fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin()
    val confirmationCode: State<TextFieldValueHolder>
}
