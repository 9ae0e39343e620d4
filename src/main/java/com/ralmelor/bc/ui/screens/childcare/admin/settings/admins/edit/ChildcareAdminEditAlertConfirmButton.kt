/*
 * Composable confirm button for the admin edit alert. Each click target is a new confirm action
 * that carries the alert kind, view model, navigator and invitation flag. What confirming does is
 * therefore decided entirely by that action, not by the button.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText

internal class ChildcareAdminEditAlertConfirmButton(
	private val action: ChildcareAdminEditViewModel.AlertDialog,
	private val vm: IChildcareAdminEditViewModel,
	private val nav: BCNavController,
	private val invitationSent: MutableState<Boolean>
) {

	@Composable
	operator fun invoke() = BCButton(
		onClick = ChildcareAdminEditAlertConfirmAction(
			action = action,
			vm = vm,
			nav = nav,
			invitationSent = invitationSent
		),
		content = { BCText(stringResource(R.string.misc_alert_confirm)) }
	)

}
