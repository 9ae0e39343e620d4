/*
 * Abstract base for the billing settings previews. It fixes the current childcare id and the menu
 * screen, and it ignores dropdown selections. Each subclass supplies only its `childcares` list
 * and its `showBankAccount` value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

internal abstract class PreviewChildcareAdminBillingSettingsViewModel :
	APreviewChildcareAdminLayoutViewModel(),
	IChildcareAdminBillingSettingsViewModel {
	/**
	 * Set to 1 so that it matches the first entry in both subclass lists.
	 */
	override val childcareId = 1L
	override val screen = ChildcareAdminMenuScreen.PARENT_BILLING_SETTINGS

	/**
	 * Picking a childcare in a preview changes no state, so the list and selection stay as the
	 * subclass declared them.
	 */
	override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
		// Preview function - no-op
	}
}
