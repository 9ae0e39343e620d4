/*
 * Gives the themed preview base the two billing settings preview models, one childcare first and
 * two childcares second, so previews cover `showBankAccount` both true and false.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsViewModel>() {
    // #region Functions
	override fun data(): List<IChildcareAdminBillingSettingsViewModel> =
		listOf(
			PreviewChildcareAdminBillingSettingsOneChildcareViewModel(),
			PreviewChildcareAdminBillingSettingsTwoChildcaresViewModel(),
		)
    // #endregion Functions
}
