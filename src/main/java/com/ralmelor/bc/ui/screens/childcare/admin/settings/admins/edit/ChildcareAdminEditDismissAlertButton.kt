/*
 * Composable dismiss button for the admin edit alert, drawn without a background. Clicking it only
 * clears the view model's alert state, so nothing is sent or deleted.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText

internal class ChildcareAdminEditDismissAlertButton(
	private val vm: IChildcareAdminEditViewModel
) {

	@Composable
	operator fun invoke() = BCButtonNoBackground(
		onClick = ChildcareAdminEditDismissAlertAction(vm),
		content = { BCText(stringResource(R.string.misc_alert_dismiss_action)) }
	)

}
