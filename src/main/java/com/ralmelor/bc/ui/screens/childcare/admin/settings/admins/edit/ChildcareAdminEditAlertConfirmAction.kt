/*
 * Runs the confirm choice of the admin edit alert. Both invitation kinds go to sendInvitation with
 * the invitation flag, and admin removal goes to deleteAdmin with the navigator.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ChildcareAdminEditAlertConfirmAction(
	private val action: ChildcareAdminEditViewModel.AlertDialog,
	private val vm: IChildcareAdminEditViewModel,
	private val nav: BCNavController,
	private val invitationSent: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {

	override fun invoke() {
		when (action) {
			ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION,
			ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION ->
				vm.sendInvitation(
					invitationSent
				)
			ChildcareAdminEditViewModel.AlertDialog.REMOVE_ADMIN ->
				vm.deleteAdmin(nav)
		}
		// Cleared after either branch so the dialog closes as soon as the confirmed action has
		// been started.
		vm.alertDialog.value = null
	}
}
