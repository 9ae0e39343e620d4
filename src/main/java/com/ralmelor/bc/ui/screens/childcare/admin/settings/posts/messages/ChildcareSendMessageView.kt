/*
 * Builds the admin screen for writing a message and choosing who receives it: teachers, parents in
 * selected rooms, or a testing address. Every value shown or edited lives in
 * IChildcareSendMessageViewModel, and the controls change it through calls such as
 * selectTeachersRecipient or by writing state directly. The header's Send button calls
 * vm.send(true). The confirmation dialog built in the same header calls vm.send(false) and then
 * opens the "message sent" dialog. The confirmation dialog's state is handed to the view model
 * through openConfirmationDialog, so the view model is the one that can open it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import androidx.compose.foundation.clickable
import androidx.compose.material3.Checkbox

/**
 * Shows the send-message screen for the admin childcare section. The header holds the childcare
 * dropdown and the Send button, and the body holds the message field, recipient switches, the room
 * list and the testing controls.
 */
@Composable
fun DisplayChildcareSendMessageView(nav: AdminChildcareNavController, vm: IChildcareSendMessageViewModel) {
    // Loading is passed to the OnResume hook instead of running in the body. The body recomposes
    // whenever any view-model state read below changes.
    OnResume {
        vm.load()
    }

    // text displayed in dialog
    val messageSentDialogState = infoDialog(
        title = stringResource(R.string.adminchildcare_postdocumentontimeline_message_sent),
    )
    // headerTitle reuses the shared ChildcareDropdown with this view model. headerRight carries
    // the send controls, so they stay in the header and do not scroll with the body.
    BackHeaderLayout(
        nav = nav,
        headerTitle = {
            ChildcareDropdown(vm)
        },
        headerRight = {
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,) {
                // confirmDialog runs on every recomposition of this row, and each run reassigns
                // vm.openConfirmationDialog. The dialog text therefore follows the current
                // confirmationMessage. Its confirm action calls send(false) with a callback that
                // sets messageSentDialogState to true, which shows the info dialog created above.
                vm.openConfirmationDialog = confirmDialog(
                    vm.confirmationMessage.value,
                    { vm.send(false) { messageSentDialogState.value = true } }
                )

                // The button passes true and an empty callback to send, unlike the dialog's
                // send(false). What the flag changes is decided in the view model. isBusy follows
                // vm.saving, the same flag that disables the room rows below.
                BCButtonGreen(
                    onClick = { vm.send(true) {} },
                    isBusy = vm.saving) {
                    Text("Send")
                }
            }
        },

        content = { padding ->
            Column(modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The title depends on sendSMSPrivilege. When it is true, the general title is
                // used. When it is false, the email-only title is used.
                BCText(
                    text = stringResource(
                        if (vm.sendSMSPrivilege.value)
                            R.string.adminchildcare_send_message_title
                        else
                            R.string.adminchildcare_send_message_email_only_title
                    ),
                    modifier = Modifier.padding(bottom = 10.dp),
                    textStyle = bcTextStyleDefaults().copy(
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = 17.sp
                    ))

                // remember keeps one FocusRequester across recompositions. Both the message field
                // and the testing field attach this same instance.
                val focusRequester = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current
                // Sentence capitalization suits free text. The Done action routes the IME button
                // to keyboardAction below instead of moving to the next field.
                val keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done
                )
                // onDone releases focus and hides the keyboard. The controller comes from a
                // composition local and can be null, so hide() is called with the safe-call
                // operator.
                val keyboardAction = KeyboardActions(
                    onDone = {
                        focusRequester.freeFocus()
                        keyboardController?.hide()
                    }
                )

                // The multi-line field grows from 3 up to 6 visible lines while the user types,
                // then scrolls inside itself. Its value is the view model's message state, so
                // edits go straight into it.
                BCTextField(
                    value = vm.message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    label = stringResource(R.string.adminchildcare_send_message_field_title),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardAction,
                    singleLine = false,
                    minLines = 3,
                    maxLines = 6
                )

                Spacer(modifier = Modifier.height(40.dp))

                // recipient(s) selection error
                vm.recipientSelectionError.value?.let {
                    // This error row only appears when recipientSelectionError is non-null. It
                    // sits above the teachers switch, outside the inner Scaffold.
                    BCError(
                        text = it,
                    )
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The new value goes through selectTeachersRecipient instead of being written
                    // to sendToTeachers. The view model decides the resulting state, which the
                    // switch then reads back.
                    Switch(
                        checked = vm.sendToTeachers.value,
                        onCheckedChange = {
                            vm.selectTeachersRecipient(selected = it)
                        },
                    )
                    BCText(
                        text = stringResource(R.string.adminchildcare_send_message_send_to_teachers),
                        modifier = Modifier.padding(start = 12.dp)
                    )
                }

                // The nested Scaffold pins the testing controls as a bottomBar under the room
                // list. WindowInsets(0.dp) keeps it from adding system-bar insets a second time,
                // because the outer layout has already applied its padding.
                Scaffold(
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                    contentWindowInsets = WindowInsets(0.dp),
                    bottomBar = {
                        Column(modifier = Modifier
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(top=5.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                // Turning testing on or off goes through selectTestingRecipient.
                                // The address field below is enabled only while sendForTesting is
                                // true.
                                Switch(
                                    checked = vm.sendForTesting.value,
                                    onCheckedChange = {
                                        vm.selectTestingRecipient(selected = it)
                                    },
                                )
                                BCText(
                                    text = stringResource(R.string.adminchildcare_send_message_send_for_testing),
                                    modifier = Modifier.padding(start = 12.dp)
                                )
                            }
                            // This field is single-line and uses the email keyboard. Its label
                            // uses the same sendSMSPrivilege switch as the title, so users without
                            // SMS privilege see the email-only wording. It shares keyboardAction,
                            // so Done hides the keyboard here too.
                            BCTextField(
                                value = vm.testingFieldTo,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                label = stringResource(
                                    if(vm.sendSMSPrivilege.value)
                                    R.string.adminchildcare_send_message_send_for_testing_field_to
                                    else
                                        R.string.adminchildcare_send_message_send_for_testing_field_to_email_only
                                ),
                                enabled = vm.sendForTesting.value,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                                keyboardActions = keyboardAction,
                                singleLine = true,
                                maxLines = 1
                            )
                        }
                    },

                    content = {
                    innerPadding ->
                        Column(modifier = Modifier
                            .padding(innerPadding)
                            .background(MaterialTheme.colorScheme.surface),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            // send to parents
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                // The parents switch reports its new value through
                                // selectParentsRecipient, following the same pattern as the
                                // teachers and testing switches.
                                Switch(
                                    checked = vm.sendToParents.value,
                                    onCheckedChange = {
                                        vm.selectParentsRecipient(selected = it)
                                    },
                                )
                                BCText(
                                    text = stringResource(R.string.adminchildcare_send_message_send_to_parents),
                                    modifier = Modifier.padding(start = 12.dp)
                                )
                            }

                            // recipient rooms selection error
                            vm.roomsSelectionError.value?.let {
                                // The rooms error shows only when roomsSelectionError is non-null.
                                // It sits between the parents switch and the room list it refers
                                // to.
                                BCError(
                                    text = it,
                                )
                            }

                            // room(s) that can be selected
                            LazyColumn(modifier = Modifier
                                .padding(top = 10.dp)
                                .background(MaterialTheme.colorScheme.background)
                                .padding(10.dp)) {
                                // Each entry of vm.rooms.value becomes one
                                // ChildcareSendMessageRoomItem. The items get no explicit key, so
                                // Compose tracks them by position in the list.
                                items(
                                    vm.rooms.value,
                                ){ room ->
                                    ChildcareSendMessageRoomItem(room, vm)
                                }
                            } // end of lazy column of rooms
                        } // end of scaffold content column

                    } // end of scaffold content

                ) // end of scaffold

            }
        } // end of Back header layout content component
    ) // end of back header
} // end of root function



/**
 * The preview takes its view model from PreviewDataProvider through ThemingPreviewData. The
 * data.data!! below throws if the provider supplies data without a view model.
 */
@Composable
fun Preview(
    @PreviewParameter(provider = PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSendMessageViewModel>) {
    ThemingPreview(data= data) {
        DisplayChildcareSendMessageView(nav = previewAdminChildcareNavController, data.data!!)
    }
}

/**
 * One room the message can go to; a tap toggles its selection.
 */
@Composable
private fun ChildcareSendMessageRoomItem(room: ChildcareSendMessageViewRoom, vm: IChildcareSendMessageViewModel) {
    // The whole row toggles room.selected, and the view model is not called. Both the row and the
    // checkbox are disabled while vm.saving is true, so the selection cannot change during a save.
    // For example, a tap on an unselected row sets selected from false to true.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = !vm.saving.value) { room.selected.value = !room.selected.value },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox writes the value it reports into the same room.selected state that the row
        // click flips. Either way of tapping ends in the same state.
        Checkbox(checked = room.selected.value, enabled = !vm.saving.value, onCheckedChange = { room.selected.value = it })
        BCText(room.label)
    }
}
