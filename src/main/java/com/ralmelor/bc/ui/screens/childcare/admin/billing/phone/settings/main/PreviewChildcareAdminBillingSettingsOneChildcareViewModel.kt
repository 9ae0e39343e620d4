/*
 * Preview view model for the case of one childcare. Its list holds one entry with id 1 and label
 * "1. Childcare", and the entry's State is set to true. It inherits childcareId 1 and the no-op
 * selection from its base.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

/**
 * Only `childcares` and `showBankAccount` are overridden here, and the rest comes from the
 * abstract preview base.
 */
internal class PreviewChildcareAdminBillingSettingsOneChildcareViewModel : PreviewChildcareAdminBillingSettingsViewModel() {
	// #region Variables
	override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
		listOf(
			IChildcareDropdownViewModel.ViewChildcare(1L, "1. Childcare", mutableStateOf(true))
		)
	)
	/**
	 * True here; PreviewChildcareAdminBillingSettingsTwoChildcaresViewModel covers the false case.
	 */
	override val showBankAccount: State<Boolean> = mutableStateOf(true)
	// #endregion Variables
}
