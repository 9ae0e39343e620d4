/*
 * Nullable active flag and message text shown on sign-out, a SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ShowMessageOnSignOutDto(
        val active: Boolean?,
        val message: String?
) : SignInKioskUpdateDto("show-message-on-sign-out")
