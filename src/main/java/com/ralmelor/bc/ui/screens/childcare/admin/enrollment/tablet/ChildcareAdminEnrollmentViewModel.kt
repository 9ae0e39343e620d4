/*
 * Backs the tablet enrollment admin screen. It passes the base layout view model the enrollment
 * menu entry and the childcare id read from navigation state. Every web-view operation (headers,
 * downloads, opening files and clearing) goes to one SimpleWebViewDelegate built from the
 * application context and HTTP values. The language state is fixed once, at construction.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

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
class ChildcareAdminEnrollmentViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentNav,
    bcHttpValues: BCHttpValues,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.ENROLLMENT,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)
), IChildcareAdminEnrollmentViewModel, ISimpleWebViewViewModel {

    /**
     * Created once per view model, so downloads, their events and clear() all act on this same
     * delegate instance.
     */
    private val delegate = SimpleWebViewDelegate(applicationContext, bcHttpValues)

    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
        mutableStateOf(listOf())

    /**
     * Reads the same "childcareid" entry that the base class receives; construction throws if the
     * entry is absent.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    /**
     * Read once from BCPreferences.lg: "nb" becomes "no", any other value passes through unchanged
     * (e.g. "fr" stays "fr"), and null falls back to "en".
     */
    override val language: State<String> =
        mutableStateOf(
            BCPreferences.lg?.let { if (it == "nb") "no" else it } ?: "en"
        )

    override suspend fun loadAsync() {
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {

    }

    override fun clear() {
        delegate.clear()
    }

    override fun download(url: String, filename: String) {
        delegate.download(url, filename)
    }

    /**
     * Returns the delegate's flow, so collectors receive the events of downloads started through
     * download().
     */
    override val downloadEvents: SharedFlow<ISimpleWebViewViewModel.DownloadEvent>
        get() = delegate.downloadEvents

    override fun headers(): Map<String, String> {
        return delegate.headers()
    }

    override fun openDownloadedFile(context: Context, uri: Uri, mime: String) {
        delegate.openDownloadedFile(context, uri, mime)
    }
}
