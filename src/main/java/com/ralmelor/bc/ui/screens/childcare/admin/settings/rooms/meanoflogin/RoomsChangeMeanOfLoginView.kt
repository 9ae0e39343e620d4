/*
 * Builds the admin screen where the rooms' login credentials are set. There are two modes: one
 * common email and password form, or a list of rooms that are each edited in a bottom sheet.
 * DisplayChangeMeanOfLogin reloads rooms through the view model and hands the padded content area
 * to Screen. Screen stays blank until the model's childcare is loaded, then picks the mode from
 * commonLoginChecked. The composables only read the model's state holders and pass user actions to
 * switchCommonLogin, checkUpdateAndClose and saveConfiguration, so the model owns all validation
 * and saving.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Entry point for the screen. The header layout supplies a content padding that Screen must apply,
 * so its content sits below the header instead of under it.
 */
@Composable
fun DisplayChangeMeanOfLogin(nav: AdminChildcareNavController, vm: IAdminRoomsMeanOfLoginViewModel) {
    // Reloads rooms each time OnResume runs its block, so the list reflects changes made elsewhere
    // once the screen is shown again.
    OnResume {
        vm.loadRooms()
    }

    BackHeaderLayout(
        nav = nav,
        title = stringResource(id = R.string.adminchildcare_room_mean_of_login_title)
    ) { contentPadding ->
        Screen(nav, vm, contentPadding)
    }
}

/**
 * Form shown inside the per-room bottom sheet. onSheetState is the sheet's own state setter, and
 * calling it with CLOSE is how this form dismisses the sheet.
 */
@Composable
private fun ConfigureRoom(
    model: IAdminRoomsMeanOfLoginViewModel,
    onSheetState: (BottomSheetState) -> Unit
) {
    // With no updateRoom selected the sheet has no content at all. The form edits whatever room
    // object the model currently exposes, not a copy held here.
    model.updateRoom.value?.let { updateRoom ->
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            // The three requesters form the keyboard chain email to password to confirm. They are
            // remembered so that focus targets survive recomposition while the sheet is open.
            val emailRequester = remember { FocusRequester() }
            val passwordRequester = remember { FocusRequester() }
            val confirmPasswordRequester = remember { FocusRequester() }
            // Can be null when no software keyboard controller is available, which is why every
            // use below goes through a safe call.
            val keyboardController = LocalSoftwareKeyboardController.current

            BCTitle(text = updateRoom.name, modifier = Modifier.padding(bottom = 18.dp))

            // The colors are set explicitly so the sheet's fields use the background color instead
            // of the default container color. The common-login form below keeps the default
            // colors.
            BCTextField(
                modifier = Modifier
                    .focusRequester(emailRequester)
                    .fillMaxWidth(),
                value = updateRoom.email.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_email),
                isError = updateRoom.email.isError,
                supportingText = { updateRoom.email.supportingText.value?.let { Text(it) } },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Email
                ),
                keyboardActions = KeyboardActions(onNext = {
                    passwordRequester.requestFocus()
                }),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                    unfocusedLabelColor = MaterialTheme.colorScheme.onBackground,
                )
            )

            // Masked with PasswordVisualTransformation. Next moves focus on to the confirmation
            // field.
            BCTextField(
                modifier = Modifier
                    .focusRequester(passwordRequester)
                    .fillMaxWidth(),
                value = updateRoom.password.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_password),
                isError = updateRoom.password.isError,
                supportingText = { updateRoom.password.supportingText.value?.let { Text(it) } },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Password
                ),
                keyboardActions = KeyboardActions(onNext = {
                    confirmPasswordRequester.requestFocus()
                }),
                visualTransformation = PasswordVisualTransformation(),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                    unfocusedLabelColor = MaterialTheme.colorScheme.onBackground,
                )
            )

            // Done here triggers the same check-and-close path as the validate button, so pressing
            // Done does the same job as tapping validate.
            BCTextField(
                modifier = Modifier
                    .focusRequester(confirmPasswordRequester)
                    .fillMaxWidth(),
                value = updateRoom.confirmPassword.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_confirm_password),
                isError = updateRoom.confirmPassword.isError,
                supportingText = {
                    updateRoom.confirmPassword.supportingText.value?.let {
                        Text(it)
                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Password
                ),
                keyboardActions = KeyboardActions(onDone = {
                    model.checkUpdateAndClose {
                        // This closing sequence is handed to checkUpdateAndClose as a callback
                        // rather than run directly. The sheet therefore stays open unless the
                        // model invokes the callback.
                        confirmPasswordRequester.freeFocus()
                        passwordRequester.freeFocus()
                        emailRequester.freeFocus()
                        keyboardController?.hide()
                        // Closing is the last step, so focus is released and the keyboard hidden
                        // while the form is still composed.
                        onSheetState(BottomSheetState.CLOSE)
                    }
                }),
                visualTransformation = PasswordVisualTransformation(),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                    unfocusedLabelColor = MaterialTheme.colorScheme.onBackground,
                )
            )

            // Cancel and validate sit side by side, centred, and are separated by a 15 dp spacer.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // Cancel runs the same release-focus, hide-keyboard and close steps directly, with
                // no call into the model. Any edits already made to updateRoom stay wherever the
                // model holds them.
                BCBackgroundButton(
                    onClick = {
                        confirmPasswordRequester.freeFocus()
                        passwordRequester.freeFocus()
                        emailRequester.freeFocus()
                        keyboardController?.hide()
                        onSheetState(BottomSheetState.CLOSE)
                    }
                ) {
                    Text(stringResource(id = R.string.all_cancel))
                }

                Spacer(modifier = Modifier.width(15.dp))

                // model.saving drives the loading state of this button, so it reflects any save in
                // progress. It has the same callback as the Done action above.
                BCButtonGreen(
                    isLoading = model.saving,
                    onClick = {
                        model.checkUpdateAndClose {
                            confirmPasswordRequester.freeFocus()
                            passwordRequester.freeFocus()
                            emailRequester.freeFocus()
                            keyboardController?.hide()
                            onSheetState(BottomSheetState.CLOSE)
                        }
                    }
                ) {
                    Text(stringResource(id = R.string.all_validate))
                }
            }
        }
    }
}

/**
 * Lays out the switch row, an optional error line, and a nested Scaffold whose body and bottom bar
 * both depend on commonLoginChecked.
 */
@Composable
private fun Screen(
    controller: AdminChildcareNavController,
    model: IAdminRoomsMeanOfLoginViewModel,
    values: PaddingValues
) {

    // Nothing is drawn until childcare is non-null, so the area under the header stays empty while
    // loading.
    model.childcare.value?.let {
        // The outer padding(values) comes before background, which keeps the header's area out of
        // the surface color. The 20 dp vertical padding comes after background and so lies inside
        // the colored area.
        Column(
            modifier = Modifier
                .padding(values)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(start = 20.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Takes 80 % of the row width. With SpaceBetween this leaves the remaining width
                // for the switch at the end.
                BCText(
                    text = stringResource(id = R.string.adminchildcare_room_mean_of_login_use_same_mail),
                    modifier = Modifier.fillMaxWidth(.8f)
                )

                // Dialog visibility is local UI state and is not part of the model. It resets if
                // this row leaves composition.
                val showDialogConfirm = remember { mutableStateOf(false) }

                // Leaving the common login asks for confirmation first
                Switch(
                    checked = model.commonLoginChecked.value,
                    onCheckedChange = {
                        if (model.commonLoginChecked.value) {
                            // The new value passed by Switch is ignored. The branch is chosen from
                            // the model's current state, and the switch only moves once the model
                            // changes commonLoginChecked.
                            showDialogConfirm.value = true
                        } else {
                            // Turning the common login on needs no confirmation.
                            model.switchCommonLogin()
                        }
                    }
                )

                if (showDialogConfirm.value) {
                    // onDismissRequest is empty, so back presses and outside taps leave the dialog
                    // open. Only the two buttons clear showDialogConfirm.
                    AlertDialog(
                        onDismissRequest = { },
                        confirmButton = {
                            BCButton(
                                onClick = {
                                    showDialogConfirm.value = false
                                    model.switchCommonLogin()
                                }
                            ) {
                                // The dialog is hidden before switchCommonLogin runs, so it is
                                // gone even if the switch causes a recomposition.
                                Text(stringResource(id = R.string.adminchildcare_room_mean_of_login_generate_dialog_yes))
                            }
                        },
                        dismissButton = {
                            BCBackgroundButton(
                                onClick = {
                                    showDialogConfirm.value = false
                                }
                            ) {
                                // Declining only hides the dialog, and the common login stays on.
                                Text(stringResource(id = R.string.adminchildcare_room_mean_of_login_generate_dialog_no))
                            }
                        },
                        text = {
                            BCText(text = stringResource(id = R.string.adminchildcare_room_mean_of_login_generate_dialog_text))
                        }
                    )
                }
            }

            // Shown only while the model holds a non-null commonLoginError, in 12 sp error color
            // under the switch row.
            model.commonLoginError.value?.let {
                BCText(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(start = 20.dp, end = 20.dp),
                    fontSize = 12.sp,
                    textColor = MaterialTheme.colorScheme.error
                )
            }

            // contentWindowInsets is zero because the outer layout already supplied padding. The
            // paddingValues passed to the body then only reserve room for the bottom bar, which is
            // empty in per-room mode.
            Scaffold(
                bottomBar = {
                    if (model.commonLoginChecked.value) {
                        // The save bar exists only in common-login mode. Per-room changes are
                        // saved from each room's sheet.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surface)
                                .padding(top = 18.dp, bottom = 50.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Same saveConfiguration call as the Done action of the common form's
                            // last field. The controller is passed on to the model.
                            BCButtonGreen(
                                isLoading = model.saving,
                                onClick = {
                                    model.saveConfiguration(controller)
                                }
                            ) {
                                Text(stringResource(id = R.string.adminchildcare_room_mean_of_login_common_login_save))
                            }
                        }
                    }
                },
                contentWindowInsets = WindowInsets(0.dp),
            ) {paddingValues ->
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surface)
                ) {
                    // Switching modes swaps the whole body, so the composables of the other mode,
                    // including their focus requesters, leave composition.
                    if (model.commonLoginChecked.value) {
                        DisplayCommonLoginContent(model, controller)
                    } else {
                        DisplayDifferentLoginContent(model)
                    }

                    // Bottom spacing below either body, added after the content of both modes.
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}

/**
 * Per-room mode, made of a bottom sheet plus a lazy list of rooms that can open it.
 */
@Composable
private fun DisplayDifferentLoginContent(model: IAdminRoomsMeanOfLoginViewModel) {
    // bottomSheet returns openSheet for opening the sheet later. Its content lambda receives the
    // sheet-state setter, which is passed on as ConfigureRoom's onSheetState.
    val openSheet = bottomSheet {
        ConfigureRoom(model, it)
    }

    Spacer(modifier = Modifier.height(24.dp))

    // Uses the background color, which sets the list apart from the surface-colored screen around
    // it.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // updateRoom must be set before the sheet opens, because ConfigureRoom renders nothing
        // while it is null: each row asks the model to set it, then opens the sheet.
        val rooms = model.rooms.value
        // Items are keyed by index over the rooms list read just above. DifferentLoginItem gives
        // back a function that runs in this item's scope with the index.
        items(rooms.size) { index ->
            DifferentLoginItem(rooms, model, openSheet).invoke(this, index)
        }
    }
}

/**
 * Common-login form. There is no cancel or close step here, because the form stays on screen as
 * long as the mode is on.
 */
@Composable
private fun DisplayCommonLoginContent(
    model: IAdminRoomsMeanOfLoginViewModel,
    controller: AdminChildcareNavController
) {
    // The form appears only once commonLogin is non-null, even when the mode is already on.
    model.commonLogin.value?.let { commonLogin ->
        Spacer(modifier = Modifier.height(24.dp))

        // background and fillMaxWidth come before padding, so the background color fills the 18 dp
        // margin around the card.
        Card(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(18.dp)
        ) {
            // These requesters belong to this form alone and only chain focus between its fields.
            // Unlike the sheet form, nothing here releases focus or hides the keyboard.
            val emailRequester = remember { FocusRequester() }
            val passwordRequester = remember { FocusRequester() }
            val confirmPasswordRequester = remember { FocusRequester() }

            // No colors are given, so BCTextField's defaults apply, unlike the sheet form.
            BCTextField(
                modifier = Modifier
                    .focusRequester(emailRequester)
                    .fillMaxWidth(),
                value = commonLogin.email.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_email),
                isError = commonLogin.email.isError,
                supportingText = { commonLogin.email.supportingText.value?.let { Text(it) } },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Email
                ),
                keyboardActions = KeyboardActions(onNext = {
                    passwordRequester.requestFocus()
                })
            )

            // Masked with PasswordVisualTransformation. Next moves focus on to the confirmation
            // field.
            BCTextField(
                modifier = Modifier
                    .focusRequester(passwordRequester)
                    .fillMaxWidth(),
                value = commonLogin.password.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_password),
                isError = commonLogin.password.isError,
                supportingText = { commonLogin.password.supportingText.value?.let { Text(it) } },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Password
                ),
                keyboardActions = KeyboardActions(onNext = {
                    confirmPasswordRequester.requestFocus()
                }),
                visualTransformation = PasswordVisualTransformation(),
            )

            // Done saves the configuration directly, which is the same action as the bottom bar
            // button.
            BCTextField(
                modifier = Modifier
                    .focusRequester(confirmPasswordRequester)
                    .fillMaxWidth(),
                value = commonLogin.confirmPassword.text,
                label = stringResource(id = R.string.adminchildcare_room_mean_of_login_field_confirm_password),
                isError = commonLogin.confirmPassword.isError,
                supportingText = {
                    commonLogin.confirmPassword.supportingText.value?.let {
                        Text(it)
                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Password
                ),
                keyboardActions = KeyboardActions(onDone = {
                    model.saveConfiguration(controller)
                }),
                visualTransformation = PasswordVisualTransformation(),
            )
        }
    }
}

/**
 * Preview at a fixed 320 x 568 dp size. PreviewDataProvider supplies the themed data for each
 * preview variant.
 */
@Preview(widthDp = 320, heightDp = 568)
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsMeanOfLoginViewModel>,
) {
    ThemingPreview(data) {
        // Needs the provider to give non-null data, because the !! would throw on null.
        DisplayChangeMeanOfLogin(nav = previewAdminChildcareNavController, vm = data.data!!)
    }
}
