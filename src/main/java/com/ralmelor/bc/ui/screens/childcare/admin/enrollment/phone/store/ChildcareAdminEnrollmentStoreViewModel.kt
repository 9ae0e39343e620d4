/*
 * View model for the enrollment store admin screen. It reads the childcare id from the navigation
 * arguments and hands it, with the ENROLLMENT_STORE menu entry, to the shared admin layout base.
 * It also exposes the promotional video address as observable state. videoURL stays null until
 * loadAsync runs, and stays null if the use case returns nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentPromotionalVideoUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminEnrollmentStoreViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentStoreNav,
    private val getPromotionalVideo: GetEnrollmentPromotionalVideoUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase
): AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.ENROLLMENT_STORE,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)
), IChildcareAdminEnrollmentStoreViewModel {
    /**
     * This reads the same handle key as the base constructor argument, so both ids are equal; a
     * missing argument fails construction with IllegalStateException.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    /**
     * It is mutable here, but the interface exposes it as read-only State, so only this class
     * writes it.
     */
    override val videoURL: MutableState<Uri?> = mutableStateOf(null)

    override suspend fun loadAsync() {
        // Uri.parse does not validate, so a malformed string still produces a Uri rather than
        // null.
        videoURL.value = getPromotionalVideo()?.let(Uri::parse)
    }
}
