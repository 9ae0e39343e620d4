/*
 * Renders the admin screen for editing one childcare room: a toolbar with delete and save actions,
 * then a scrollable form that shows each field only when the view model holds a non-null state for
 * it. All data and actions go through IAdminRoomsRoomViewModel. The screen reads its state holders
 * (displayedRoom, saving, the field states and a flag that asks before sending a mail). It calls
 * deleteRoom, updateRoom and the send-mail and cancel methods, passing the nav controller along
 * where the method takes it. Keyboard Next actions pass focus along the fields that are present
 * and fall back to the ratio field; Done on the confirmation code or ratio field runs the same
 * updateRoom call as the save button. A preview composable runs the screen against a view model
 * from a preview data provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.CreateViewRoom
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Builds the screen from the view model's current values, read through .value while composing, and
 * sends every user action back to the view model.
 */
@Composable
fun DisplayRoom(
    nav: AdminChildcareNavController,
    vm: IAdminRoomsRoomViewModel
) {
    // BackHeaderLayout receives the nav controller, a title, a toolbar slot and a content lambda;
    // that lambda's padding values arrive as it and are applied first on the form Column, so the
    // form does not sit under the header.
    BackHeaderLayout(
        nav = nav,
        title = stringResource(R.string.adminchildcare_room_title),
        toolbar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // The delete button and its dialog are left out whenever displayedRoom holds a
                // CreateViewRoom; the save button below is shown in both cases.
                if (vm.displayedRoom.value !is CreateViewRoom) {
                    // Remembered inside this branch, so the flag lives only while the branch is
                    // composed: if displayedRoom becomes a CreateViewRoom the state is dropped,
                    // and when the branch comes back the dialog starts closed.
                    val openDialog = remember { mutableStateOf(false) }
                    IconButton(
                        onClick = {
                            openDialog.value = true
                        },
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        Icon(imageVector = Icons.Filled.Delete, contentDescription = stringResource(R.string.delete))
                    }
                    // onDismissRequest does nothing, so tapping outside the dialog or pressing
                    // back leaves it open. Only Delete or Cancel set openDialog to false, and
                    // Delete clears it before calling vm.deleteRoom(nav), so the dialog is gone
                    // whatever deleteRoom does next.
                    if (openDialog.value)
                        AlertDialog(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            text = {
                                   BCText(stringResource(R.string.adminchildcare_room_delete_confirmation))
                            },
                            containerColor = MaterialTheme.colorScheme.background,
                            onDismissRequest = { },
                            confirmButton = {
                                BCButton(
                                    onClick = {
                                        openDialog.value = false
                                        vm.deleteRoom(nav)
                                    }
                                ) {
                                    Text(stringResource(R.string.delete))
                                }
                            },
                            dismissButton = {
                                BCBackgroundButton(
                                    onClick = { openDialog.value = false }
                                ) {
                                    Text(stringResource(R.string.cancel))
                                }
                            })
                }

                // Save calls vm.updateRoom(nav), the same call the Done keys on the confirmation
                // code and ratio fields make, so all three save paths go through one method;
                // vm.saving is passed positionally as BCButtonGreen's third argument.
                BCButtonGreen(
                    onClick = { vm.updateRoom(nav) },
                    modifier = Modifier.align(Alignment.Center),
                    vm.saving
                ) {
                    Text(stringResource(R.string.save))
                }
            }
        }
    ) {
        // Shown for as long as the view model keeps this flag true; neither button closes it here,
        // both only call view model methods, and dismissing from outside is ignored. The message
        // reads vm.email.value with !!, so the email field state must be non-null whenever this
        // flag is true.
        if (vm.askSendMailConfirmationForUsingUserLoginForRoomLogin.value) {
            AlertDialog(
                text = {
                           BCText(
                               text = stringResource(R.string.adminchildcare_room_account_already_exists, vm.email.value!!.text.value.text)
                           )
                },
                onDismissRequest = { },
                confirmButton = {
                    BCButtonGreen(
                        onClick = {
                            vm.sendMailConfirmationForUsingUserLoginForRoomLogin()
                        }
                    ) {
                        Text(stringResource(R.string.adminchildcare_room_send_mail))
                    }
                },
                dismissButton = {
                    BCBackgroundButton(
                        onClick = { vm.cancelAskSendMailConfirmationForUsingUserLoginForRoomLogin() }
                    ) {
                        Text(stringResource(R.string.cancel))
                    }
                }
            )
        }

        // Remembered so the scroll position survives recomposition. The modifier order applies the
        // header padding, fills the screen, paints the surface, adds a fixed 20dp inset, and only
        // then scrolls. As a result, the inset stays around the scrolling area instead of
        // scrolling with the content.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each field moves focus to the next present field, falling back to the ratio field
            val focusRequesterName = remember { FocusRequester() }
            // A requester is created only for a field whose state is non-null, and null otherwise,
            // so each Next action can test for the next field with ?. and fall back to
            // focusRequesterRatio. The name and ratio requesters are always created.
            val focusRequesterEmail = vm.email.value ?.let { remember { FocusRequester() } }
            val focusRequesterPwd = vm.pwd.value ?.let { remember { FocusRequester() } }
            val focusRequesterConfirmPwd = vm.confirmPwd.value ?.let { remember { FocusRequester() }}
            val focusRequesterConfirmationCode = vm.confirmationCode.value ?.let { remember { FocusRequester() } }
            val focusRequesterRatio = remember { FocusRequester() }

            // Each field renders only when its state is non-null, because ?.let skips the block on
            // null. The field shows its text and error flag, and it shows supporting text only
            // when supportingText.value is non-null. Next from the name goes to email if present,
            // otherwise straight to ratio. For example, with email null but pwd present, Next from
            // the name skips the password.
            vm.name.value ?.let { name ->
                BCText(stringResource(R.string.adminchildcare_room_field_name))
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequesterName),
                    value = name.text,
                    isError = name.isError,
                    supportingText = { name.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = {
                        focusRequesterEmail?.requestFocus() ?: focusRequesterRatio.requestFocus()
                    })
                )
                // The 16dp spacer sits inside the let block, so an absent field leaves no gap
                // behind.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The requester is attached through let only when it exists, which keeps the Modifier
            // chain valid without a !! on focusRequesterEmail.
            vm.email.value ?.let { email ->
                BCText(stringResource(R.string.adminchildcare_room_field_email))
                // Next from email moves to the password field if present, otherwise to ratio. The
                // confirmation code field is drawn between email and password but is not a Next
                // target from here.
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (focusRequesterEmail != null) it.focusRequester(focusRequesterEmail) else it },
                    value = email.text,
                    isError = email.isError,
                    supportingText = { email.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = {
                        focusRequesterPwd?.requestFocus() ?: focusRequesterRatio.requestFocus()
                    })
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The confirmation code field has no Next step. Its Done key saves immediately through
            // vm.updateRoom(nav), the same as the toolbar save button.
            vm.confirmationCode.value ?.let { confirmationCode ->
                BCText(stringResource(R.string.adminchildcare_room_field_confirmation_code))
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (focusRequesterConfirmationCode != null) it.focusRequester(focusRequesterConfirmationCode) else it },
                    value = confirmationCode.text,
                    isError = confirmationCode.isError,
                    supportingText = { confirmationCode.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        vm.updateRoom(nav)
                    })
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The label depends on whether a confirm field exists: with confirmPwd present it uses
            // adminchildcare_room_field_password, and without it
            // adminchildcare_room_field_new_password.
            vm.pwd.value ?.let { pwd ->
                BCText(
                    if (vm.confirmPwd.value != null)
                        stringResource(R.string.adminchildcare_room_field_password)
                    else stringResource(R.string.adminchildcare_room_field_new_password)
                )
                // The input is masked by PasswordVisualTransformation. Next goes to the confirm
                // field when it exists, otherwise to ratio.
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (focusRequesterPwd != null) it.focusRequester(focusRequesterPwd) else it },
                    value = pwd.text,
                    isError = pwd.isError,
                    supportingText = { pwd.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                    ),
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardActions = KeyboardActions(onNext = {
                        focusRequesterConfirmPwd?.requestFocus() ?: focusRequesterRatio.requestFocus()
                    })
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The confirm-password field's Next always targets ratio, the last field in the focus
            // chain.
            vm.confirmPwd.value ?.let { confirmPwd ->
                BCText(stringResource(R.string.adminchildcare_room_field_confirm_password))
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (focusRequesterConfirmPwd != null) it.focusRequester(focusRequesterConfirmPwd) else it },
                    value = confirmPwd.text,
                    isError = confirmPwd.isError,
                    supportingText = { confirmPwd.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                    ),
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardActions = KeyboardActions(onNext = {
                        focusRequesterRatio.requestFocus()
                    })
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The ratio field uses a number keyboard, and its Done key saves through
            // vm.updateRoom(nav). Every Next fallback in the form lands on focusRequesterRatio,
            // which is attached only here.
            vm.ratio.value ?.let { ratio ->
                BCText(stringResource(R.string.adminchildcare_room_field_ratio))
                BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequesterRatio),
                    value = ratio.text,
                    isError = ratio.isError,
                    supportingText = { ratio.supportingText.value?.let { i -> Text(i) } },
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        vm.updateRoom(nav)
                    })
                )
                // The explanation text starts from bcTextStyleDefaults() and overrides color,
                // size, italic style and line height. The line height equals the 14sp font size,
                // which keeps the lines tight.
                BCText(
                    text = stringResource(R.string.adminchildcare_room_field_ratio_explanation),
                    style = bcTextStyleDefaults().copy(
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Italic,
                        lineHeight = 14.sp
                    )
                )
                // The spacer after the last field is 20dp, larger than the 16dp used between
                // fields, and leaves extra room at the bottom of the scroll.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * The preview takes theming preview data from PreviewDataProvider, whose data field must hold a
 * non-null view model because it is read with !!.
 */
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsRoomViewModel>
) {
    ThemingPreview(data) {
        // The screen is composed with a nav controller from
        // getPreviewAdminChildcareNavController() inside ThemingPreview, so DisplayRoom gets the
        // same argument types it gets at runtime.
        val previewNav = getPreviewAdminChildcareNavController()
        DisplayRoom(previewNav, data.data!!)
    }
}
