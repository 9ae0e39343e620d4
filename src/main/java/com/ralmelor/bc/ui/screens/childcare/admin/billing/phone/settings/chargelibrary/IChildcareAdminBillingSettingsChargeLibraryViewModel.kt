/*
 * Contract between the charge-library screen and its view model. The screen observes the flags
 * read-only and changes them only through setAutoSave and save.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminBillingSettingsChargeLibraryViewModel {
    val autoSave: State<Boolean>

    val saving: State<Boolean>

    fun load()
    fun save(nav: AdminChildcareNavController)

    fun setAutoSave(value: Boolean)
}
