/*
 * Holds the sign-in kiosk settings as one immutable value, and every field is nullable, so any
 * single setting may be missing from the data.
 */
package com.ralmelor.bc.repository.childcares.dto

data class SignInKioskDto(
    val touchlessSignIn: TouchlessSignInDto?,
    val pinCodeSignInForParents: PinCodeSignInForParentsDto?,
    val pinCodeForTeachers: Boolean?,
    val requestSignatureBeforeSignInOrSignOut: Boolean?,
    val requestSelfiePhotoBeforeSignInOrSignOut: Boolean?,
    val authorizeParentsToConnectManually: Boolean?,
    val showMessageOnSign: ShowMessageOnSignInDto?,
    val showMessageOnSignOut: ShowMessageOnSignOutDto?
)
