/*
 * Preview base with a no-op load; subclasses supply fixed account number state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

abstract class PreviewChildcareAdminBillingSettingsBankAccountViewModel: IChildcareAdminBillingSettingsBankAccountViewModel {
    override fun load() {}
}
