/*
 * Provides a base for preview view models of the sign-in kiosk screen, with childcareId fixed at 1
 * and empty bodies for every update method and loadSignInConfiguration. The class stays abstract
 * because all State properties and both TextFieldValueHolder fields are left for subclasses to
 * supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk

import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration

abstract class PreviewChildcareSignInKioskViewModel :
    IChildcareSignInKioskViewModel {
    override val childcareId: Long = 1L

    override fun updateAuthorizeParentsToConnectManually(active: Boolean) {}

    override fun updatePinCodeForTeachers(active: Boolean) {}

    /**
     * The empty body never invokes onSuccess and writes no State, so toggles in a preview show no
     * change.
     */
    override fun updatePinCodeSignInForParents(
        active: Boolean,
        kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?,
        onSuccess: () -> Unit,
    ) {
    }

    override fun updateTouchlessSignIn(
        active: Boolean,
        kind: TouchlessSignInConfiguration.TouchlessSignInKind?,
        onSuccess: () -> Unit,
    ) {
    }

    /**
     * No default is redeclared here, since Kotlin overrides cannot redeclare one; callers still
     * get 2000 from the interface.
     */
    override fun updateShowMessageOnSignIn(
        active: Boolean,
        message: String,
        debounce: Long,
    ) {
    }

    override fun updateShowMessageOnSignOut(
        active: Boolean,
        message: String,
        debounce: Long,
    ) {
    }

    override fun updateRequestSignatureBeforeSignInOrSignOut(active: Boolean) {}

    override fun updateRequestSelfiePhotoBeforeSignInOrSignOut(active: Boolean) {}

    override fun loadSignInConfiguration() {}
}
