/*
 * Loads the online payment enrollment URL for one childcare and exposes it as Compose state for a
 * web view screen. The childcare id is read from the navigation argument when the ViewModel is
 * built. load() then fetches the settings in a coroutine and fills url. Web view behaviour comes
 * from SimpleWebViewDelegate, and clear() runs when the ViewModel is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewDelegate
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminEnrollOnlinePaymentViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollOnlinePaymentNav,
    bcHttpValues: BCHttpValues,
    private val getSettings: GetChildcareSettingsUseCase,
) : IChildcareAdminEnrollOnlinePaymentViewModel,
    ViewModel(),
    ISimpleWebViewViewModel by SimpleWebViewDelegate(applicationContext, bcHttpValues) {

    /**
     * Read once at construction; checkNotNull throws if the route carried no id.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)
    override val url: MutableState<String?> = mutableStateOf(null)

    override fun load(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            // url keeps its current value, null at first, when the settings or any link in this
            // chain is null.
            getSettings(childcareId)?.onlinePaymentEnrollmentSettings?.enrollmentURL?.let {
                url.value = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        clear()
    }
}
