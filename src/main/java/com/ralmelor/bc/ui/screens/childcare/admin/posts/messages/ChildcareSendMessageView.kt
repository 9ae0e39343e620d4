/*
 * Builds a Compose screen for writing a message, choosing recipients and sending it. All form
 * state (message text, teacher switch, recipient error, confirmation text) lives on the view model
 * and is read or written directly here. Data is loaded through vm.load, and the send button only
 * calls vm.onSendClick. The confirm dialog handed to the view model is what calls vm.send, whose
 * callback then opens the sent notice. Preview renders the same screen with sample view model
 * data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun DisplayChildcareSendMessageView(nav: BCNavController, vm: IChildcareSendMessageViewModel) {
	// Loading is tied to OnResume rather than to a one-time effect at first composition.
	OnResume {
		vm.load()
	}
	// infoDialog returns a holder whose value is set to true to show the notice. It is created at
	// this level so the send callback in the bottom slot can reach it.
	val openMessageSentDialog = infoDialog(message = stringResource(R.string.adminchildcare_postdocumentontimeline_message_sent))
	// The three lambdas fill, in order, the slot holding the childcare dropdown, the slot holding
	// the send button, and the padded body content.
	BackHeaderLayout(nav, {
		ChildcareDropdown(vm)
	}, {
		Row(modifier = Modifier
			.fillMaxWidth()
			.background(MaterialTheme.colorScheme.surface)
			.padding(top = 10.dp, bottom = 10.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
			// Sending is confirmed first, then the "message sent" dialog is shown
			vm.openConfirmationDialog = confirmDialog(vm.confirmationMessage.value, onConfirm = {
				vm.send {
					// Runs only when vm.send invokes its completion callback, so the notice
					// appears after the send step rather than on confirm.
					openMessageSentDialog.value = true
				}
			})
			// The button does not send by itself; vm.send is reached only through the confirm
			// dialog's onConfirm.
			BCButtonGreen(onClick = {
				vm.onSendClick()
			}) {
				BCText(stringResource(R.string.adminchildcare_send_message_send))
			}
		}
	}) { padding ->
		Column(
			modifier = Modifier
				.padding(padding)
				.fillMaxSize()
				.background(MaterialTheme.colorScheme.surface)
				.padding(20.dp)
		) {
			BCText(
				stringResource(R.string.adminchildcare_send_message_title),
				modifier = Modifier.padding(bottom = 10.dp),
				style = BCTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary, fontSize = 17.sp)
			)
			// remember keeps one FocusRequester across recompositions. The same requester and
			// keyboard controller are passed to the recipients bar below.
			val sendFocusRequester = remember { FocusRequester() }
			val keyboardController = LocalSoftwareKeyboardController.current
			// The multi-line field is bound to vm.message and shows between 3 and 6 lines. The
			// Done action drops focus and hides the keyboard; it does not send.
			BCTextField(
				vm.message,
				modifier = Modifier
					.fillMaxWidth()
					.focusRequester(sendFocusRequester),
				label = stringResource(R.string.adminchildcare_send_message_field_title),
				keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done),
				keyboardActions = KeyboardActions(onDone = {
					sendFocusRequester.freeFocus()
					keyboardController?.hide()
				}),
				singleLine = false,
				maxLines = 6,
				minLines = 3
			)
			Spacer(modifier = Modifier.height(40.dp))
			// The error appears only while recipientSelectionError holds a non-null message.
			vm.recipientSelectionError.value?.let {
				BCError(it)
			}
			Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
				// The switch writes straight into vm.sendToTeachers, so the view model always
				// holds the current choice.
				Switch(checked = vm.sendToTeachers.value, onCheckedChange = {
					vm.sendToTeachers.value = it
				})
				BCText(stringResource(R.string.adminchildcare_send_message_send_to_teachers), modifier = Modifier.padding(start = 12.dp))
			}
			// The nested Scaffold pins the recipients bar to the bottom of the remaining space.
			// Its inner padding goes to the recipient list so the list is not drawn beneath the
			// bar.
			Scaffold(modifier = Modifier.background(MaterialTheme.colorScheme.surface), bottomBar = {
				ChildcareSendMessageRecipientsBar(vm, sendFocusRequester, keyboardController)
			}) {
				ChildcareSendMessageRecipients(vm, Modifier.padding(it))
			}
		}
	}
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSendMessageViewModel>) {
	ThemingPreview(data) {
		// The navigation controller is built with empty callbacks. data.data must be non-null, or
		// !! throws while the preview renders.
		DisplayChildcareSendMessageView(nav = BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {}), data.data!!)
	}
}
