package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

/**
 * Preview base in which save and setAutoSave do nothing, so toggles have no effect in previews.
 * Subclasses must still supply autoSave, and saving is fixed at false.
 */
abstract class PreviewChildcareAdminBillingSettingsChargeLibraryViewModel : IChildcareAdminBillingSettingsChargeLibraryViewModel {
    override val saving: State<Boolean> = mutableStateOf(false)

    override fun load() {}
    override fun save(nav: AdminChildcareNavController) {}

    override fun setAutoSave(value: Boolean) {}
}
