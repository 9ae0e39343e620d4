/*
 * Extends the admin layout and childcare dropdown contracts with a single `showBankAccount` flag,
 * exposed as Compose State so composables that read it recompose when it changes.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminBillingSettingsViewModel :
	IChildcareAdminLayoutViewModel,
	IChildcareDropdownViewModel {
	// #region variables
	val showBankAccount: State<Boolean>
	// #endregion variables
}
