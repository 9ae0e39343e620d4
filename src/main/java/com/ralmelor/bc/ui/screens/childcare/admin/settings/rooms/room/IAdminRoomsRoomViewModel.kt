/*
 * Defines what the room edit screen reads and calls. Every value is a Compose State, so
 * composables that read one recompose when it changes. Field holders may be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewRoom

interface IAdminRoomsRoomViewModel {
	val displayedRoom: State<ViewRoom?>
	val name: State<TextFieldValueHolder?>
	val ratio: State<TextFieldValueHolder?>
	val email: State<TextFieldValueHolder?>
	val confirmationCode: State<TextFieldValueHolder?>
	val pwd: State<TextFieldValueHolder?>
	val confirmPwd: State<TextFieldValueHolder?>

	/**
	 * The send and cancel calls below are meant to answer this prompt flag.
	 */
	val askSendMailConfirmationForUsingUserLoginForRoomLogin: State<Boolean>
	val saving: State<Boolean>

	/**
	 * Both actions take the navigation controller, so an implementation can navigate when it
	 * finishes.
	 */
	fun updateRoom(nav: AdminChildcareNavController)
	fun deleteRoom(nav: AdminChildcareNavController)

	fun sendMailConfirmationForUsingUserLoginForRoomLogin()
	fun cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin()
}
