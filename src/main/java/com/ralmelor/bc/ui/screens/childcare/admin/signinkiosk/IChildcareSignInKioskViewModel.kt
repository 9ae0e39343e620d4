/*
 * Defines the state and actions for the sign-in kiosk settings screen. The flags are exposed as
 * read-only Compose State, so only the implementation changes them, through the matching update
 * methods. showBottomSheet alone is MutableState, which callers write directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.ui.TextFieldValueHolder

interface IChildcareSignInKioskViewModel {
    val childcareId: Long
    /**
     * Writable from outside; each dismiss-sheet action sets it to false.
     */
    val showBottomSheet: MutableState<Boolean>
    val touchlessSignIn:        State<Boolean>
    val touchlessSignInKind:    State<TouchlessSignInConfiguration.TouchlessSignInKind>
    val pinCodeSignInForParents:    State<Boolean>
    val pinCodeSignInForParentsKind: State<ParentsPinCodeConfiguration.ParentsPinCodeKind>
    val pincodeForTeachers:     State<Boolean>
    val requestSignatureBeforeSignInOrSignOut: State<Boolean>
    val showMessageOnSignIn:    State<Boolean>
    /**
     * The message text sits in a TextFieldValueHolder rather than a State, unlike the flags around
     * it.
     */
    val showMessageOnSignInMessage: TextFieldValueHolder
    val authorizeParentsToConnectManually: State<Boolean>

    fun loadSignInConfiguration()
    /**
     * kind may be null, and onSuccess defaults to an empty lambda, so callers can omit it.
     */
    fun updateTouchlessSignIn(active: Boolean, kind: TouchlessSignInConfiguration.TouchlessSignInKind?, onSuccess: () -> Unit = {})
    fun updatePinCodeSignInForParents(active: Boolean, kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?, onSuccess: () -> Unit = {})
    fun updatePinCodeForTeachers(active: Boolean)
    fun updateRequestSignatureBeforeSignInOrSignOut(active: Boolean)
    /**
     * debounce defaults to 2_000 when the caller passes none.
     */
    fun updateShowMessageOnSignIn(active: Boolean, message: String, debounce: Long = 2_000L)
    fun updateAuthorizeParentsToConnectManually(active: Boolean)
}
