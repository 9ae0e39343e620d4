/*
 * Contract the tax-ID settings screen works against, so the Hilt view model and preview fakes can
 * drive the same display.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminBillingSettingsTaxViewModel {

    val taxId: TextFieldValueHolder

    val saving: State<Boolean>

    fun load()
    fun save(nav: AdminChildcareNavController)

}
