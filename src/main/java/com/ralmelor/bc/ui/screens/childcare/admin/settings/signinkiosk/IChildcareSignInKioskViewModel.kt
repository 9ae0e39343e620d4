/*
 * Declares the contract that the sign-in kiosk settings screen binds to for one childcare. Each
 * setting is exposed as a Compose State read by the UI and paired with an update method taking the
 * new value. The two message settings also expose a TextFieldValueHolder for their editable text.
 * loadSignInConfiguration is a separate entry point with no arguments.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import androidx.compose.runtime.State
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.ui.TextFieldValueHolder

interface IChildcareSignInKioskViewModel {
    val childcareId: Long

    val authorizeParentsToConnectManually: State<Boolean>
    val pincodeForTeachers: State<Boolean>
    val pinCodeSignInForParents: State<Boolean>
    /**
     * Nullable, matching the nullable kind accepted by updatePinCodeSignInForParents.
     */
    val pinCodeSignInForParentsKind: State<ParentsPinCodeConfiguration.ParentsPinCodeKind?>
    fun updateAuthorizeParentsToConnectManually(active: Boolean)
    fun updatePinCodeForTeachers(active: Boolean)
    /**
     * onSuccess defaults to an empty lambda, so callers needing no follow-up can omit it.
     */
    fun updatePinCodeSignInForParents(
        active: Boolean,
        kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?,
        onSuccess: () -> Unit = {},
    )

    val touchlessSignIn: State<Boolean>
    val touchlessSignInKind: State<TouchlessSignInConfiguration.TouchlessSignInKind?>
    /**
     * Same shape as updatePinCodeSignInForParents: a flag, a nullable kind and an optional success
     * callback.
     */
    fun updateTouchlessSignIn(
        active: Boolean,
        kind: TouchlessSignInConfiguration.TouchlessSignInKind?,
        onSuccess: () -> Unit = {},
    )

    val showMessageOnSignIn: State<Boolean>
    val showMessageOnSignInMessage: TextFieldValueHolder
    /**
     * Callers that omit debounce get 2000, because overriding implementations inherit this
     * default.
     */
    fun updateShowMessageOnSignIn(
        active: Boolean,
        message: String,
        debounce: Long = 2000L,
    )

    val showMessageOnSignOut: State<Boolean>
    val showMessageOnSignOutMessage: TextFieldValueHolder
    /**
     * Mirrors updateShowMessageOnSignIn, with the same 2000 default for debounce.
     */
    fun updateShowMessageOnSignOut(
        active: Boolean,
        message: String,
        debounce: Long = 2000L,
    )

    val requestSignatureBeforeSignInOrSignOut: State<Boolean>
    fun updateRequestSignatureBeforeSignInOrSignOut(active: Boolean)

    val requestSelfiePhotoBeforeSignInOrSignOut: State<Boolean>
    fun updateRequestSelfiePhotoBeforeSignInOrSignOut(active: Boolean)

    fun loadSignInConfiguration()
}
