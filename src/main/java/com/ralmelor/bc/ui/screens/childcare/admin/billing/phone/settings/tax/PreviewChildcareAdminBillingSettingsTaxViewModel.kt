/*
 * Base class for preview fakes. saving stays false, and load and save do nothing. Subclasses only
 * have to supply the tax-ID field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminBillingSettingsTaxViewModel : IChildcareAdminBillingSettingsTaxViewModel {

    override val saving: State<Boolean> = mutableStateOf(false)

    override fun load() {
    }

    override fun save(nav: AdminChildcareNavController) {
    }

}
