/*
 * Supplies fixed default state and empty actions for the room view model. Subclasses must still
 * provide displayedRoom, name, ratio, email, pwd and confirmPwd.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewAdminRoomsRoomViewModel : IAdminRoomsRoomViewModel {
	/**
	 * These states are exposed only as read-only State, and nothing here changes them. They keep
	 * their start values: no code, no prompt and no saving.
	 */
	override val confirmationCode: State<TextFieldValueHolder?> = mutableStateOf(null)

	override val askSendMailConfirmationForUsingUserLoginForRoomLogin: State<Boolean> = mutableStateOf(false)
	override val saving: State<Boolean> = mutableStateOf(false)

	override fun updateRoom(nav: AdminChildcareNavController) {}
	override fun deleteRoom(nav: AdminChildcareNavController) {}

	override fun sendMailConfirmationForUsingUserLoginForRoomLogin() {}
	override fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin() {}
}
