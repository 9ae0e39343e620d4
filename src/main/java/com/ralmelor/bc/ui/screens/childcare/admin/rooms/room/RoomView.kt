/*
 * Renders the admin screen for one childcare room, both for an existing room and, when the view
 * model's displayedRoom is a CreateViewRoom, for a new one. DisplayRoom reads every value from
 * IAdminRoomsRoomViewModel state, so each change there recomposes the screen, and each input field
 * appears only while its state value is non-null. The header holds a green action button and,
 * outside create mode, an icon button that opens a confirmation dialog kept in local state. A
 * second dialog is driven by the view model's mail-confirmation flag. Focus requesters chain the
 * fields through the keyboard's Next action, and Done on the confirmation code or ratio field
 * hands vm and nav to a handler.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.CreateViewRoom
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Preview entry point that draws DisplayRoom with the view model carried in the preview data. The
 * navigation controller wraps a real NavHostController, with four empty lambdas as its remaining
 * arguments. data.data!! throws if the provider yields preview data without a view model.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsRoomViewModel>) {
    ThemingPreview(data) {
        // NavHostController needs a Context, so the preview takes it from the current composition.
        val context = LocalContext.current
        DisplayRoom(
            nav = BCNavController(NavHostController(context), {}, {}, {}, {}),
            data.data!!
        )
    }
}

/**
 * Builds the whole screen from vm and passes nav on to the click and keyboard handlers that take
 * it. The function keeps no field text of its own; the only local state is the visibility of the
 * header dialog.
 */
@Composable
fun DisplayRoom(nav: BCNavController, vm: IAdminRoomsRoomViewModel) {
    BackHeaderLayout(nav,
        headerTitle = stringResource(R.string.adminchildcare_room_title),
        headerRight = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.TopStart
            ) {
                // Not shown while a room is being created
                if (vm.displayedRoom.value !is CreateViewRoom) {
                    // Remembered inside the branch, so it lives only while the room is not a
                    // CreateViewRoom; switching into create mode drops it, and it starts again as
                    // false when the branch returns.
                    val showAlert: MutableState<Boolean> = remember { mutableStateOf(false) }
                    // Keyed on the state object so the same click lambda is reused across
                    // recompositions; onIconClick receives showAlert, the state that makes the
                    // dialog below appear.
                    IconButton(
                        onClick = remember(showAlert) { onIconClick(showAlert) },
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        RoomIcon()
                    }

                    if (showAlert.value) {
                        // Shown while showAlert is true. The dismiss and confirm buttons both
                        // receive showAlert, and the confirm button also gets vm and nav;
                        // onDismissRequest is built without any state.
                        AlertDialog(
                            onDismissRequest = alertDismiss(),
                            dismissButton = { alertDismissContent(showAlert) },
                            confirmButton = { alertConfirmContent(showAlert, vm, nav) },
                            text = { RoomDialogText() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            containerColor = MaterialTheme.colorScheme.background
                        )
                    }
                }
                // Drawn in both create and edit mode, centred in the header, while the icon button
                // sits at its start.
                BCButtonGreen(
                    onClick = greenButtonClick(vm, nav),
                    modifier = Modifier.align(Alignment.Center)
                ) { RoomGreenButtonLabel() }
            }
        }
    ) { paddingValues ->
        if (vm.askSendMailConfirmationForUsingUserLoginForRoomLogin.value) {
            // Shown whenever the view model's mail-confirmation flag is true; its text and both
            // buttons are built from vm, so this dialog's visibility lives in the view model
            // rather than in local state like showAlert.
            AlertDialog(
                onDismissRequest = askSendMailDismiss(),
                confirmButton = { sendMailConfirmButton(vm) },
                dismissButton = { sendMailDismissButton(vm) },
                text = { sendMailText(vm) },
            )
        }

        //Render the edit room
        val scrollState = rememberScrollState()
        // Used for the column's inner padding and again for the spacer after the ratio
        // explanation; at the end of the scroll that leaves 20 dp of spacer plus 20 dp of padding,
        // 40 dp in all, below the explanation.
        val paddingDp = 20
        // Modifier order matters: paddingValues first keeps the column clear of the header, the
        // background then fills what remains, the 20 dp padding insets the fields, and
        // verticalScroll comes last so the padded content scrolls inside that inset.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(paddingDp.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The name and ratio requesters always exist; the other four are created only while
            // their field's state is non-null and are passed to the keyboard actions as null
            // otherwise.
            val nameFocus = remember { FocusRequester() }
            val emailFocus = vm.email.value?.let { remember { FocusRequester() } }
            val pwdFocus = vm.pwd.value?.let { remember { FocusRequester() } }
            val confirmPwdFocus = vm.confirmPwd.value?.let { remember { FocusRequester() } }
            val confirmationCodeFocus = vm.confirmationCode.value?.let { remember { FocusRequester() } }
            val ratioFocus = remember { FocusRequester() }

            // Every field block has the same shape: a label, a BCTextField bound to the state's
            // text and isError, supporting text from a helper, then a spacer. No change callback
            // appears in these BCTextField calls.
            vm.name.value?.let { value ->
                BCText(stringResource(R.string.adminchildcare_room_field_name))
                BCTextField(
                    value = value.text,
                    isError = value.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(nameFocus),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = remember(emailFocus, ratioFocus) {
                            // Receives the nullable email requester and the ratio requester; the
                            // remember keys rebuild this lambda when the email field appears or
                            // disappears and its requester changes.
                            nameKeyboardAction(
                                emailFocus,
                                ratioFocus
                            )
                        }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { nameFieldContent(value) }
                )
                // Field blocks are separated by 16 dp; only the ratio block ends with paddingDp
                // instead.
                Spacer(Modifier.height(16.dp))
            }
            vm.email.value?.let { value ->
                BCText(stringResource(R.string.adminchildcare_room_field_email))
                BCTextField(
                    value = value.text,
                    isError = value.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (emailFocus != null) it.focusRequester(emailFocus) else it },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = remember(pwdFocus, ratioFocus) {
                            // Next from email passes the password and ratio requesters. No
                            // keyboard action in this function receives the confirmation code
                            // requester.
                            emailKeyboardAction(
                                pwdFocus,
                                ratioFocus
                            )
                        }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { emailFieldContent(value) }
                )

                Spacer(Modifier.height(16.dp))
            }
            // Laid out between email and password, but it ends the chain with Done and calls
            // confirmationCodeKeyboardAction with vm and nav instead of moving focus. This onDone
            // lambda is not wrapped in remember, so a new one is made on each recomposition.
            vm.confirmationCode.value?.let { code ->
                BCText(stringResource(R.string.adminchildcare_room_field_confirmation_code))
                BCTextField(
                    value = code.text,
                    isError = code.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (confirmationCodeFocus != null) it.focusRequester(confirmationCodeFocus) else it },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = confirmationCodeKeyboardAction(vm, nav)
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { confirmationCodeFieldContent(code) }
                )
                Spacer(Modifier.height(16.dp))
            }
            // The label shows the new-password text when there is no confirm field, and the plain
            // password text when confirmPwd is present.
            vm.pwd.value?.let { value ->
                BCText(
                    if (vm.confirmPwd.value == null) {
                        stringResource(R.string.adminchildcare_room_field_new_password)
                    } else {
                        stringResource(R.string.adminchildcare_room_field_password)
                    }
                )
                // PasswordVisualTransformation only masks what is drawn; value.text in the view
                // model state still holds the typed characters.
                BCTextField(
                    value = value.text,
                    isError = value.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (pwdFocus != null) it.focusRequester(pwdFocus) else it },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = remember(confirmPwdFocus, ratioFocus) {
                            // Next receives confirmPwdFocus, which is null when no confirm field
                            // exists, along with ratioFocus.
                            passwordKeyboardAction(
                                confirmPwdFocus,
                                ratioFocus
                            )
                        }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { passwordFieldContent(value) },
                    visualTransformation = PasswordVisualTransformation()
                )

                Spacer(Modifier.height(16.dp))
            }
            vm.confirmPwd.value?.let { value ->
                BCText(stringResource(R.string.adminchildcare_room_field_confirm_password))
                BCTextField(
                    value = value.text,
                    isError = value.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (confirmPwdFocus != null) it.focusRequester(confirmPwdFocus) else it },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = remember(ratioFocus) { confirmPasswordKeyboardAction(ratioFocus) }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { confirmPasswordFieldContent(value) },
                    visualTransformation = PasswordVisualTransformation()
                )

                Spacer(Modifier.height(16.dp))
            }
            // Ratio is typed on a decimal keypad, and Done calls ratioKeyboardAction with vm and
            // nav, the same pair the confirmation code field passes.
            vm.ratio.value?.let { value ->
                BCText(stringResource(R.string.adminchildcare_room_field_ratio))
                BCTextField(
                    value = value.text,
                    isError = value.isError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(ratioFocus),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = ratioKeyboardAction(vm, nav)
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    supportingText = { ratioFieldContent(value) }
                )
                // Explanatory note under the ratio field, set apart by the secondary colour,
                // italics and a 14 sp size with a matching line height.
                BCText(
                    stringResource(R.string.adminchildcare_room_field_ratio_explanation),
                    style = BCTextStyleDefaults().copy(
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Italic,
                        lineHeight = 14.sp
                    )
                )

                // Uses paddingDp rather than 16 dp, so the space after the last field matches the
                // column's own padding.
                Spacer(Modifier.height(paddingDp.dp))
            }
        }
    }
}
