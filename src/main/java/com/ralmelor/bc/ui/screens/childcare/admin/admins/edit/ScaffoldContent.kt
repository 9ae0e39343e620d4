/*
 * Renders the edit screen's body: an optional confirmation dialog driven by vm.alertDialog, then
 * ScreenContent. While alertDialog holds a value, both the dialog message and the confirm action
 * branch on that value. Confirming calls deleteAdmin or sendInvitation. Either button then sets
 * alertDialog back to null, so the dialog is not drawn on the next composition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.infoDialog

@Composable
internal fun ScaffoldContent(
    it: PaddingValues,
    vm: IChildcareAdminEditViewModel,
    scrollState: ScrollState,
    photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    nav: BCNavController
) {
    // Created on every composition, before the dialog check, so it exists whichever branch runs;
    // it holds the invitation-sent text and is handed to sendInvitation.
    val state = infoDialog(
        infoText = stringResource(id = R.string.adminchildcare_admin_invitation_sent)
    )
    // The dialog is composed only while alertDialog is non-null; the value chosen here also picks
    // the confirm action.
    vm.alertDialog.value?.let { title ->
        val buttonModifier: Modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
        // onDismissRequest is empty, so tapping outside or pressing back leaves the dialog open;
        // only the Yes and No buttons clear alertDialog.
        AlertDialog(
            modifier = buttonModifier,
            onDismissRequest = {},
            confirmButton = {
                BCButton(
                    onClick = {
                        when (title) {
                            // Removal is the only choice that receives nav.
                            ChildcareAdminEditViewModel.AlertDialog.REMOVE_ADMIN -> {
                                vm.deleteAdmin(nav = nav)
                            }

                            // Both invitation variants share one action and differ only in their
                            // message; for every choice, alertDialog is cleared after the action
                            // call returns.
                            ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION, ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> {
                                vm.sendInvitation(state)
                            }
                        }
                        vm.alertDialog.value = null
                    },
                    content = { BCText(text = stringResource(id = R.string.commons_yes)) })
            },
            dismissButton = {
                BCButtonNoBackground(
                    onClick = {
                        vm.alertDialog.value = null
                    },
                    content = { BCText(text = stringResource(id = R.string.commons_no)) }
                )
            },
            text = {
                BCText(
                    text = when (title) {
                        // The cast requires name.text to hold a TextFieldValue; its plain text
                        // fills the format argument of each message.
                        ChildcareAdminEditViewModel.AlertDialog.REMOVE_ADMIN -> stringResource(id = R.string.adminchildcare_admin_field_remove_admin_confirmation, (vm.name.text.value as TextFieldValue).text)
                        // These two branches use the project's string helper instead of
                        // stringResource, passing the same name argument.
                        ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> string(id = R.string.adminchildcare_admin_send_invitation_after_creation, (vm.name.text.value as TextFieldValue).text)
                        ChildcareAdminEditViewModel.AlertDialog.EMAIL_INVITATION -> string(id = R.string.adminchildcare_admin_confirmation_send_invitation, (vm.name.text.value as TextFieldValue).text)
                    },
                )
            },
        )
    }
    // Composed whether or not a dialog is showing, with the scaffold padding passed through
    // unchanged.
    ScreenContent(
        padding = it,
        scrollState = scrollState,
        vm = vm,
        photoPickerLauncher = photoPickerLauncher
    )
}
