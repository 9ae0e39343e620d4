/*
 * Preview view model for the case of two childcares, ids 1 and 2. Both entries carry a State set
 * to true. `showBankAccount` is false, so a preview built from this model renders the screen
 * without the bank account entry's visibility flag set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

/**
 * The base sets childcareId to 1, which matches the first entry here, while entry 2 gives the
 * dropdown a second option.
 */
internal class PreviewChildcareAdminBillingSettingsTwoChildcaresViewModel : PreviewChildcareAdminBillingSettingsViewModel() {
	// #region Variables
	override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
		listOf(
			IChildcareDropdownViewModel.ViewChildcare(1L, "1. Childcare", mutableStateOf(true)),
			IChildcareDropdownViewModel.ViewChildcare(2L, "2. Childcare", mutableStateOf(true))
		)
	)
	/**
	 * False here, the counterpart to PreviewChildcareAdminBillingSettingsOneChildcareViewModel, which sets it true.
	 */
	override val showBankAccount: State<Boolean> = mutableStateOf(false)
	// #endregion Variables
}
