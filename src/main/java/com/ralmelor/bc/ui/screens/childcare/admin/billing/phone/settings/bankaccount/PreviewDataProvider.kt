/*
 * Supplies a single preview view model whose account number state is fixed and whose load does
 * nothing, so the screen can render a filled value without any use case or navigation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsBankAccountViewModel>() {
    override fun data(): List<IChildcareAdminBillingSettingsBankAccountViewModel> = listOf(
        object : PreviewChildcareAdminBillingSettingsBankAccountViewModel() {
            override val bankAccountNumber: State<String?> = mutableStateOf("1234")
        }
    )
}
