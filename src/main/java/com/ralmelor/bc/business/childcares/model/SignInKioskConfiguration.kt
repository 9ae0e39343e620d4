/*
 * Bundles the sign-in kiosk settings into one value, nesting sub-configurations for touchless
 * sign-in, parent PINs and messages, with plain flags for the rest. The same message type is used
 * separately for sign-in and for sign-out.
 */
package com.ralmelor.bc.business.childcares.model

data class SignInKioskConfiguration(
    val touchlessSignInConfiguration: TouchlessSignInConfiguration,
    val parentsPinCodeConfiguration: ParentsPinCodeConfiguration,
    val pinCodeForTeachers: Boolean,
    val requestSignatureBeforeSignInOrSignOut: Boolean,
    val requestSelfiePhotoBeforeSignInOrSignOut: Boolean,
    val authorizeParentsToConnectManually: Boolean,
    val showMessageOnSignInConfiguration: ShowMessageOnSignConfiguration,
    val showMessageOnSignOutConfiguration: ShowMessageOnSignConfiguration,
)
