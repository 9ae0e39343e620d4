/*
 * View model for the staff admin screen, built on the shared admin layout view model with the
 * STAFF menu entry and the childcare id taken from navigation arguments. Web-view work, meaning
 * request headers, downloads, the download event stream and opening a downloaded file, is
 * forwarded to a SimpleWebViewDelegate built from the application context and HTTP values. The
 * childcare dropdown is inert here: the list stays empty, loading does nothing and selection is
 * ignored. The delegate is cleared when the view model itself is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import android.content.Context
import android.net.Uri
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
import kotlinx.coroutines.flow.SharedFlow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminStaffViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminStaffNav,
    bcHttpValues: BCHttpValues,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase
): AChildcareAdminLayoutViewModel(applicationContext, ChildcareAdminMenuScreen.STAFF, userPrivileges, signInKioskConfiguration,childcareId = nav.extractChildCareId(savedStateHandle)), IChildcareAdminStaffViewModel, ISimpleWebViewViewModel {

    private val delegate = SimpleWebViewDelegate(applicationContext, bcHttpValues)

    override val childcares = mutableStateOf(emptyList<IChildcareDropdownViewModel.ViewChildcare>())

    /**
     * Read through the same nav and handle as the value passed to the base constructor, so both
     * ids agree.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    override fun headers(): Map<String, String> = delegate.headers()

    override suspend fun loadAsync() {
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) { }

    /**
     * Taken from BCPreferences.lg once at construction, so a later preference change does not
     * update it; "nb" becomes "no", "fr" stays "fr", and null falls back to "en".
     */
    override val language: State<String> = mutableStateOf(BCPreferences.lg?.let {
        if (it == "nb") "no" else it
    } ?: "en")

    override fun onCleared() {
        super.onCleared()
        // Runs after the base teardown and releases the delegate's state along with the view
        // model.
        clear()
    }

    override fun clear() = delegate.clear()
    override fun download(url: String, filename: String) = delegate.download(url, filename)
    override val downloadEvents: SharedFlow<ISimpleWebViewViewModel.DownloadEvent>
        get() = delegate.downloadEvents
    override fun openDownloadedFile(context: Context, uri: Uri, mime: String) = delegate.openDownloadedFile(context, uri, mime)
}
