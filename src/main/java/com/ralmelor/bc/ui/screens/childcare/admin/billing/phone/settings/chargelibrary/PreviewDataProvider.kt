/*
 * Supplies one preview view model for the charge library screen, so previews render against a
 * fixed preview state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsChargeLibraryViewModel>() {
    override fun data() = listOf<IChildcareAdminBillingSettingsChargeLibraryViewModel>(
        object : PreviewChildcareAdminBillingSettingsChargeLibraryViewModel() {
            // Overrides autoSave with a fixed false state, so previews show auto-save switched
            // off.
            override val autoSave: State<Boolean> = mutableStateOf(false)
        }
    )
}
