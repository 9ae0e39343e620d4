/*
 * View model for the admin attendance screen, which is shown as a web page. It extends the shared
 * admin layout view model, tagged with the ATTENDANCE menu entry and given the user privilege and
 * sign-in kiosk use cases. All web view behaviour is delegated to a SimpleWebViewDelegate built
 * from the application context and HTTP values. The childcare id comes from the route's saved
 * state through the navigation object's extractor, and the page language comes from the stored
 * preference.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

import android.content.Context

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminAttendanceViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminAttendanceNav,
    bcHttpValues: BCHttpValues,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.ATTENDANCE,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminAttendanceViewModel,
    ISimpleWebViewViewModel by SimpleWebViewDelegate(applicationContext, bcHttpValues) {
    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(listOf())
    /**
     * Extracted again with the same call as the one passed to the base class, so both hold the
     * same id.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)
    // The web page expects "no" rather than "nb" for Norwegian
    override val language: State<String> = mutableStateOf(with(BCPreferences.lg) {
        // Computed once when the view model is built, so later preference changes are not picked
        // up. A null preference falls back to "en", and other codes such as "fr" pass through
        // unchanged.
        when(this) {
            null -> "en"
            "nb" -> "no"
            else -> this
        }
    })

    override suspend fun loadAsync() {
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
    }
}
