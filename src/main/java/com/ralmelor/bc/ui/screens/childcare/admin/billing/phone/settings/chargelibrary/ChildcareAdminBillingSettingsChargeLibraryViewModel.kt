/*
 * Hilt view model for the charge-library settings, which hold one auto-save flag. load fetches the
 * childcare's settings and copies that flag into autoSave. setAutoSave changes the flag only
 * locally. save writes it back through the update use case and leaves the screen only when the
 * result passes manageErrors.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.settings.UpdateChildcareSettingsUseCase
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminBillingSettingsChargeLibraryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,

    @ApplicationContext private val applicationContext: Context,

    private val getSettings: GetChildcareSettingsUseCase,
    private val updateSettings: UpdateChildcareSettingsUseCase,

    nav: ScreenChildcareAdminBillingSettingsChargeLibraryNav,
) : ViewModel(), IChildcareAdminBillingSettingsChargeLibraryViewModel {

    /**
     * The getter wraps the application context anew on each access, rather than caching it.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Read once at construction, so the navigation argument must be present before the view model
     * is created.
     */
    private val childcareId = nav.extractChildCareId(savedStateHandle)

    override val autoSave = mutableStateOf(false)

    override val saving = mutableStateOf(false)

    override fun load() {
        viewModelScope.launch {
            // When getSettings returns null, autoSave keeps its current value, which is false
            // unless setAutoSave ran first.
            getSettings(childcareId)?.let { res ->
                autoSave.value = res.autoSaveNewCharge
            }
        }
    }

    override fun save(nav: AdminChildcareNavController) {
        // The saving state is handed to launchLoading, which runs the update.
        launchLoading(saving) {
            val res = updateSettings(
                childcareId,
                autoSaveNewCharge = autoSave.value
            )

            // On a false result the screen stays open, so the user can retry.
            if (res.manageErrors(context = context)) {
                nav.popBackStack()
            }
        }
    }

    override fun setAutoSave(value: Boolean) {
        autoSave.value = value
    }
}
