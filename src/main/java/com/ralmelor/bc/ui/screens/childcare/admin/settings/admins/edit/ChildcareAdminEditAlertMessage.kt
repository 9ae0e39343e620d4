/*
 * Picks the alert body text for the open alert kind and shows it. The admin's current name, read
 * from the view model's name field, is filled into the matching string resource.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.BCText

internal class ChildcareAdminEditAlertMessage(
	private val action: ChildcareAdminEditViewModel.AlertDialog,
	private val vm: IChildcareAdminEditViewModel
) {

	@Composable
	operator fun invoke() {
		val text: String = when (action) {
			ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION ->
				string(
					R.string.adminchildcare_admin_confirmation_send_invitation,
					vm.name.text.value.text
				)
			ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION ->
				string(
					R.string.adminchildcare_admin_send_invitation_after_creation,
					vm.name.text.value.text
				)
			// Uses Compose stringResource, while the two invitation cases go through the string
			// helper instead. All three cases pass the same name argument.
			ChildcareAdminEditViewModel.AlertDialog.REMOVE_ADMIN ->
				stringResource(
					id = R.string.adminchildcare_admin_field_remove_admin_confirmation,
					vm.name.text.value.text
				)
		}
		BCText(text)
	}
}
