/*
 * Nullable active flag and message text shown on sign-in, a SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ShowMessageOnSignInDto(
        val active: Boolean?,
        val message: String?
) : SignInKioskUpdateDto("show-message-on-sign-in")
