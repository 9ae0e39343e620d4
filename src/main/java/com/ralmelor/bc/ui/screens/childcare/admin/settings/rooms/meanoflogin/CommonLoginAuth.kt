package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import com.ralmelor.bc.ui.TextFieldValueHolder

/**
 * Email and password fields of the login shared by all rooms.
 */
data class CommonLoginAuth(
    val email: TextFieldValueHolder,
    val password: TextFieldValueHolder = TextFieldValueHolder(),
    val confirmPassword: TextFieldValueHolder = TextFieldValueHolder(),
)
