/*
 * Draws the admin edit screen body inside the scaffold padding. It holds an invitation-sent info
 * dialog state, shows the confirmation alert when the view model holds one, and draws the main
 * screen content. The alert's confirm, dismiss and message parts each get the current alert kind
 * and the view model. Confirming an invitation passes the info dialog's flag on to the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.components.infoDialog

internal class ChildcareAdminEditScreenScaffoldContent(
	private val vm: IChildcareAdminEditViewModel,
	private val scrollState: ScrollState,
	private val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
	private val nav: BCNavController
) {

	@Composable
	operator fun invoke(
		paddingValues: PaddingValues
	) {
		// Obtained before the alert so it can be passed to the confirm action, which hands it to
		// sendInvitation for either invitation kind.
		val invitationSent: MutableState<Boolean> = infoDialog(
			stringResource(R.string.adminchildcare_admin_invitation_sent)
		)
		// A null alert state shows no dialog, and any non-null kind opens it. Outside dismiss
		// requests are ignored, so only the confirm and dismiss buttons close it.
		vm.alertDialog.value?.let {
			AlertDialog(
				onDismissRequest = ChildcareAdminEditEmptyAction,
				confirmButton = {
					ChildcareAdminEditAlertConfirmButton(
						action = it,
						vm = vm,
						nav = nav,
						invitationSent = invitationSent
					)()
				},
				modifier = Modifier.fillMaxWidth().wrapContentHeight(),
				dismissButton = { ChildcareAdminEditDismissAlertButton(vm)() },
				text = { ChildcareAdminEditAlertMessage(action = it, vm = vm)() }
			)
		}
		ScreenContent(
			paddingValues,
			scrollState,
			vm,
			photoPickerLauncher
		)
	}
}
