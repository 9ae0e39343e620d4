/*
 * Holds one room's login form state: its id, name and ratio, an email and two password field
 * holders, and an error flag with optional message.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import com.ralmelor.bc.ui.TextFieldValueHolder

data class UpdateRoomAuth(
    val roomId: Long,
    val name: String,
    val ratio: Int,
    val email: TextFieldValueHolder,
    val password: TextFieldValueHolder = TextFieldValueHolder(),
    val confirmPassword: TextFieldValueHolder = TextFieldValueHolder(),
    val isError: Boolean = false,
    val errorMessage: String? = null,
)
