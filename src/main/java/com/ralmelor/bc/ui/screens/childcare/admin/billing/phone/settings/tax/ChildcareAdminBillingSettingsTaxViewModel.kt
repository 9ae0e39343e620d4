/*
 * Backs the tax-ID settings screen for one childcare. load fetches that childcare's settings and
 * copies the tax ID into the editable field. save sends the field's value back and leaves the
 * screen once the update is accepted. The childcare id is read from the navigation arguments when
 * the view model is built.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminBillingSettingsTaxViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getSettings: GetChildcareSettingsUseCase,
    private val updateSettings: UpdateChildcareSettingsUseCase,
    nav: ScreenChildcareAdminBillingSettingsTaxNav
) : ViewModel(), IChildcareAdminBillingSettingsTaxViewModel {

    /**
     * Read once at construction. It throws if the arguments lack the id, so this screen must be
     * opened through its route.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    /**
     * This is a getter, so the wrapper is rebuilt on every access rather than cached.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override val taxId = TextFieldValueHolder()

    override val saving = mutableStateOf(false)

    override fun load() {
        viewModelScope.launch {
            // When no settings are returned, the field keeps its current text.
            val settings = getSettings(childcareId) ?: return@launch
            // A null tax ID is shown as empty text.
            taxId.text.value = TextFieldValue(settings.taxId.orEmpty())
        }
    }

    override fun save(nav: AdminChildcareNavController) {
        launchLoading(saving) {
            // The back stack is popped only when manageErrors reports true for the update result.
            // Otherwise the screen stays open.
            if (updateSettings(childcareId, taxId = taxId.textOrNull()).manageErrors(context = context)) {
                nav.popBackStack()
            }
        }
    }

}
