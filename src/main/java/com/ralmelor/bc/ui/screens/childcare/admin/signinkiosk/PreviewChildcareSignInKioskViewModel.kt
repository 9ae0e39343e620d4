/*
 * Base kiosk view model whose actions all do nothing and whose childcareId is fixed at 1.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration

/**
 * Stays abstract because the flag states and the message holder are not implemented here, so each
 * subclass must supply them.
 */
abstract class PreviewChildcareSignInKioskViewModel : IChildcareSignInKioskViewModel {
    override val childcareId    = 1L
    /**
     * Starts hidden; because it is a real mutableStateOf, writes to it still recompose its
     * readers.
     */
    override val showBottomSheet = mutableStateOf(false)
    override fun loadSignInConfiguration() {}
    override fun updateTouchlessSignIn(active: Boolean, kind: TouchlessSignInConfiguration.TouchlessSignInKind?, onSuccess: () -> Unit) {}
    override fun updatePinCodeSignInForParents(active: Boolean, kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?, onSuccess: () -> Unit) {}
    override fun updatePinCodeForTeachers(active: Boolean) {}
    override fun updateRequestSignatureBeforeSignInOrSignOut(active: Boolean) {}
    override fun updateShowMessageOnSignIn(active: Boolean, message: String, debounce: Long) {}
    override fun updateAuthorizeParentsToConnectManually(active: Boolean) {}
}
