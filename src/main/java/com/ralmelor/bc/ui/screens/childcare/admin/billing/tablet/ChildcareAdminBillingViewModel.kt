/*
 * Runs the tablet billing screen. Hilt builds it with the childcare id taken from the navigation
 * saved state. It passes that id and the billing-programs menu entry to the admin layout base, and
 * hands all web view behaviour to a SimpleWebViewDelegate built from the application context and
 * HTTP values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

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
class ChildcareAdminBillingViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminBillingNav,
    bcHttpValues: BCHttpValues,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminBillingViewModel, ISimpleWebViewViewModel by SimpleWebViewDelegate(applicationContext, bcHttpValues) {
    override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(emptyList())
    /**
     * Reads the same saved-state key as the base constructor argument. checkNotNull throws
     * IllegalStateException when the key is absent, so construction fails if the route carries no
     * childcare id.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    // "nb" is mapped to "no"; no stored language falls back to "en"
    override val language: State<String> = mutableStateOf(BCPreferences.lg?.let { if (it == "nb") "no" else it } ?: "en")

    /**
     * Both bodies are empty. The dropdown list therefore stays empty, and picking a childcare
     * leaves childcareId as navigation set it.
     */
    override suspend fun loadAsync() {}
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
}
