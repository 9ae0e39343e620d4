/*
 * Builds the admin screen where rooms get either one shared email and password or their own
 * credentials per room. Everything it shows is read from the view model's state values, and every
 * change goes back through view model calls, with only the confirmation dialog's visibility held
 * locally. The switch picks the mode: common mode shows one credential form with a confirm button
 * in a bottom bar, and per-room mode shows the room list plus a bottom sheet editing the room held
 * in updateRoom. Saving always goes through checkUpdateAndClose with a callback; in the sheet that
 * callback releases focus, hides the keyboard and animates the sheet away before showBottomSheet
 * is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.DialogLikeBottomSheet
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point for the screen: it wraps the content in the back-header layout and asks the view
 * model to load rooms from an OnResume block, so room data is requested from the view model rather
 * than passed in.
 */
@Composable
fun DisplayChangeMeanOfLogin(nav: BCNavController, vm: IAdminRoomsMeanOfLoginViewModel) {

	OnResume {
		vm.loadRooms()
	}

	BackHeaderLayout(
		nav,
		stringResource(R.string.adminchildcare_room_mean_of_login_title)
	) { padding ->
		Screen(nav, vm, padding)
	}
}

/**
 * Lays out the mode switch, the optional common-login error and the mode-specific content; none of
 * it is composed while childcare is null, so the area below the header stays empty until the view
 * model provides it.
 */
@Composable
private fun Screen(controller: BCNavController, model: IAdminRoomsMeanOfLoginViewModel, values: PaddingValues) {
	if (model.childcare.value != null) {
		Column(
			modifier = Modifier
				.padding(values)
				.fillMaxSize()
				.background(MaterialTheme.colorScheme.surface)
				.padding(
					top = 20.dp,
					bottom = 20.dp
				),
			horizontalAlignment = Alignment.CenterHorizontally,
			verticalArrangement = Arrangement.Top
		) {
			Row (
				modifier = Modifier
					.fillMaxWidth()
					.background(MaterialTheme.colorScheme.surface)
					.padding(
						start = 20.dp,
						end = 20.dp
					),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				BCText(stringResource(R.string.adminchildcare_room_mean_of_login_use_same_mail),
					Modifier
						.fillMaxWidth(0.8f))

				// Dialog visibility is remembered inside this Row instead of in the view model, so
				// it only lives as long as this composition.
				val showAlertDialog = remember {
					mutableStateOf(false)
				}

				// The switch never flips itself: its checked value is read back from
				// commonLoginChecked, so it moves only after switchCommonLogin runs, either
				// directly or from the dialog's OK.
				Switch(
					checked = model.commonLoginChecked.value,
					onCheckedChange = {
						// Leaving the common login asks for a confirmation first
						if (model.commonLoginChecked.value) {
							showAlertDialog.value = true
						} else {
							model.switchCommonLogin()
						}
					}
				)

				if (showAlertDialog.value) {
					// With an empty onDismissRequest, tapping outside or pressing back leaves the
					// dialog open; only OK or Cancel reset the flag, and OK resets it before
					// calling switchCommonLogin.
					AlertDialog(
						onDismissRequest = { },

						confirmButton = {
							BCButton(onClick = {
								showAlertDialog.value = false
								model.switchCommonLogin()
							}) {
								Text(stringResource(android.R.string.ok))
							}
						},
						dismissButton = {
							BCButtonNoBackground(onClick = { showAlertDialog.value = false }) {
								Text(stringResource(android.R.string.cancel))
							}
						},
						text = {
							Text(stringResource(R.string.adminchildcare_room_mean_of_login_use_same_mail))
						}
					)
				}
			}

			// Shown only while the view model holds a non-null error message, in the theme's error
			// color and a smaller size.
			model.commonLoginError.value?.let {
				BCText(
					it,
					Modifier
						.fillMaxWidth()
						.background(MaterialTheme.colorScheme.surface)
						.padding(
							start = 20.dp,
							end = 20.dp
						),
					color = MaterialTheme.colorScheme.error,
					fontSize = 12.sp
				)
			}

			// This nested Scaffold reserves room for the confirm button only in common mode;
			// per-room mode gets no bottom bar and saves from the sheet instead.
			Scaffold(
				bottomBar = {
					if (model.commonLoginChecked.value) {
						Column(
							modifier = Modifier
								.fillMaxWidth()
								.background(MaterialTheme.colorScheme.surface)
								.padding(
									top = 18.dp,
									bottom = 50.dp
								),
							horizontalAlignment = Alignment.CenterHorizontally
						) {
							// The empty callback means nothing extra happens here when the view
							// model finishes the update, unlike the sheet, which hides itself.
							BCButtonGreen(onClick = { model.checkUpdateAndClose { } }) {
								Text(stringResource(android.R.string.ok))
							}
						}
					}
				}
			) { padding ->
				Column(
					modifier = Modifier
						.padding(padding)
						.fillMaxSize()
						.background(MaterialTheme.colorScheme.surface),
					horizontalAlignment = Alignment.Start
				) {
					// The same flag that drives the switch chooses between the single shared form
					// and the per-room list.
					if (model.commonLoginChecked.value) {
						DisplayCommonLoginContent(model, controller)
					} else {
						DisplayDifferentLoginContent(model)
					}
					Spacer(modifier = Modifier.height(24.dp))
				}
			}
		}
	}
}

/**
 * Shows the shared email, password and confirmation fields from commonLogin; nothing is composed
 * while commonLogin is null.
 */
@Composable
private fun DisplayCommonLoginContent(model: IAdminRoomsMeanOfLoginViewModel, controller: BCNavController) {
	model.commonLogin.value?.let {  roomLogin ->
		Spacer(modifier = Modifier.height(24.dp))

		Card(
			modifier = Modifier
				.background(MaterialTheme.colorScheme.background)
				.fillMaxWidth()
				.padding(18.dp),
		) {
			// The requesters are remembered so the same instances survive recomposition, letting
			// the keyboard's Next action move focus from email to password to confirmation.
			val focusRequesterEmail = remember { FocusRequester() }
			val focusRequesterPwd = remember { FocusRequester() }
			val focusRequesterConf = remember { FocusRequester() }

			// Each field's value, error flag and supporting text come from its field object in the
			// view model; the supporting text appears only when that message is non-null.
			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterEmail)
					.fillMaxWidth(),
				value = roomLogin.email.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_email),
				supportingText = {
					roomLogin.email.supportingText.value?.let {
						Text(it)
					}
				},
				isError = roomLogin.email.isError,
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
				keyboardActions = KeyboardActions(onNext = { focusRequesterPwd.requestFocus() })
			)

			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterPwd)
					.fillMaxWidth(),
				value = roomLogin.password.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_password),
				supportingText = {
					roomLogin.password.supportingText.value?.let {
						Text(it)
					}
				},
				isError = roomLogin.password.isError,
				visualTransformation = PasswordVisualTransformation(),
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
				keyboardActions = KeyboardActions(onNext = { focusRequesterConf.requestFocus() })
			)

			// The Done action on the last field submits just like the bottom OK button.
			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterConf)
					.fillMaxWidth(),
				value = roomLogin.confirmPassword.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_confirm_password),
				supportingText = {
					roomLogin.confirmPassword.supportingText.value?.let {
						Text(it)
					}
				},
				isError = roomLogin.confirmPassword.isError,
				visualTransformation = PasswordVisualTransformation(),
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
				keyboardActions = KeyboardActions(onDone = {
					model.checkUpdateAndClose{ controller }
				})
			)
		}
	}
}

/**
 * Lists every room and, while showBottomSheet is true, opens the sheet to edit one room's
 * credentials.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DisplayDifferentLoginContent(model: IAdminRoomsMeanOfLoginViewModel) {

	// The sheet state is created here and passed down so ConfigureRoom's buttons can animate the
	// sheet closed before the flag is cleared.
	val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

	Spacer(modifier = Modifier.height(24.dp))

	LazyColumn (
		modifier = Modifier
			.fillMaxWidth()
			.background(MaterialTheme.colorScheme.background)
	) {

		// Items are counted from rooms.value and addressed by index, so each row reads its room
		// from the full list through its position.
		items(model.rooms.value.size) { position ->
			roomItem(model.rooms.value, model, position)
		}
	}

	// showBottomSheet both decides whether the sheet is composed and is handed to
	// DialogLikeBottomSheet as state.
	if (model.showBottomSheet.value) {
		DialogLikeBottomSheet(model.showBottomSheet) {
			ConfigureRoom(model, sheetState)
		}
	}

}

/**
 * Edits the room held in updateRoom, whose name is the sheet's title; nothing is shown while
 * updateRoom is null.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
private fun ConfigureRoom(model: IAdminRoomsMeanOfLoginViewModel, sheetState: SheetState) {
	model.updateRoom.value?.let { room ->
		Column (
			modifier = Modifier
				.padding(20.dp)
		) {
			// A coroutine scope is needed because hiding the sheet is a suspending animation
			// launched from click handlers.
			val coroutineScope = rememberCoroutineScope()
			val focusRequesterEmail = remember { FocusRequester() }
			val focusRequesterPwd = remember { FocusRequester() }
			val focusRequesterConf = remember { FocusRequester() }
			// The keyboard controller can be null, which is why each hide call below is null-safe.
			val keyBoard  = LocalSoftwareKeyboardController.current

			BCTitle(
				room.name,
				modifier = Modifier
					.padding(
						bottom = 18.dp
					)
			)

			// The color overrides put text and container on the background scheme so the fields
			// blend with the sheet, with the label switching to primary when focused.
			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterEmail)
					.fillMaxWidth(),
				value = room.email.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_email),
				supportingText = {
					room.email.supportingText.value?.let {
						Text(it)
					}
				},
				isError = room.email.isError,
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
				keyboardActions = KeyboardActions(onNext = { focusRequesterPwd.requestFocus() }),
				colors = TextFieldDefaults.colors(   // Couleurs Material3
					// Texte
					focusedTextColor = MaterialTheme.colorScheme.onBackground,
					unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
					// Fond
					focusedContainerColor = MaterialTheme.colorScheme.background,
					unfocusedContainerColor = MaterialTheme.colorScheme.background,
					// Libellé
					focusedLabelColor = MaterialTheme.colorScheme.primary,
					unfocusedLabelColor = MaterialTheme.colorScheme.onBackground
				)
			)

			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterPwd)
					.fillMaxWidth(),
				value = room.password.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_password),
				supportingText = {
					room.password.supportingText.value?.let {
						Text(it)
					}
				},
				isError = room.password.isError,
				visualTransformation = PasswordVisualTransformation(),
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
				keyboardActions = KeyboardActions(onNext = { focusRequesterConf.requestFocus() }),
				colors = TextFieldDefaults.colors(
					// Texte
					focusedTextColor = MaterialTheme.colorScheme.onBackground,
					unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
					// Fond
					focusedContainerColor = MaterialTheme.colorScheme.background,
					unfocusedContainerColor = MaterialTheme.colorScheme.background,
					// Libellé
					focusedLabelColor = MaterialTheme.colorScheme.primary,
					unfocusedLabelColor = MaterialTheme.colorScheme.onBackground
				)
			)

			BCTextField(
				modifier = Modifier
					.focusRequester(focusRequesterConf)
					.fillMaxWidth(),
				value = room.confirmPassword.text,
				label = stringResource(R.string.adminchildcare_room_mean_of_login_field_confirm_password),
				supportingText = {
					room.confirmPassword.supportingText.value?.let {
						Text(it)
					}
				},
				isError = room.confirmPassword.isError,
				visualTransformation = PasswordVisualTransformation(),
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
				keyboardActions = KeyboardActions(onDone = {
					model.checkUpdateAndClose {
						// Focus is released on all three fields and the keyboard hidden before the
						// sheet animates away, so no field keeps focus as the sheet leaves.
						focusRequesterConf.freeFocus()
						focusRequesterPwd.freeFocus()
						focusRequesterEmail.freeFocus()
						keyBoard?.hide()
						coroutineScope.hideSheet(model, sheetState)
					}
				}),
				colors = TextFieldDefaults.colors(
					// Texte
					focusedTextColor = MaterialTheme.colorScheme.onBackground,
					unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
					// Fond
					focusedContainerColor = MaterialTheme.colorScheme.background,
					unfocusedContainerColor = MaterialTheme.colorScheme.background,
					// Libellé
					focusedLabelColor = MaterialTheme.colorScheme.primary,
					unfocusedLabelColor = MaterialTheme.colorScheme.onBackground
				)
			)

			Row (
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Center,
				verticalAlignment = Alignment.Top
			) {
				// Cancel never calls the view model: it only releases focus, hides the keyboard
				// and hides the sheet.
				BCButtonNoBackground(onClick = {
					focusRequesterConf.freeFocus()
					focusRequesterPwd.freeFocus()
					focusRequesterEmail.freeFocus()
					keyBoard?.hide()
					coroutineScope.hideSheet(model, sheetState)
				}) {
					Text(stringResource(android.R.string.cancel))
				}

				Spacer(modifier = Modifier.width(15.dp))

				// OK hands the same focus, keyboard and sheet cleanup to checkUpdateAndClose as
				// its callback instead of running it directly.
				BCButtonGreen(onClick = {
					model.checkUpdateAndClose {
						focusRequesterConf.freeFocus()
						focusRequesterPwd.freeFocus()
						focusRequesterEmail.freeFocus()
						keyBoard?.hide()
						coroutineScope.hideSheet(model, sheetState)
					}
				}) {
					Text(stringResource(android.R.string.ok))
				}
			}
		}
	}
}

// Hides the sheet if shown, then clears the flag once it is no longer visible
@OptIn(ExperimentalMaterial3Api::class)
private fun CoroutineScope.hideSheet(
	model: IAdminRoomsMeanOfLoginViewModel,
	sheetState: SheetState
) {
	// hide suspends until the animation ends; if the sheet is already invisible the launch does
	// nothing and completes at once.
	launch {
		if (sheetState.isVisible) {
			sheetState.hide()
		}
	}.invokeOnCompletion {
		// The completion handler also runs if the job is cancelled, and the visibility check keeps
		// the flag true when the sheet is still showing; for an already hidden sheet the flag is
		// cleared right away.
		if (!sheetState.isVisible) {
			model.showBottomSheet.value = false
		}
	}
}

/**
 * Preview that feeds provider data to the real screen, with a nav controller built around a fresh
 * NavHostController and four empty lambdas.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsMeanOfLoginViewModel>) {
	ThemingPreview(data) {
		val context = LocalContext.current
		val controller = BCNavController(NavHostController(context), {}, {}, {}, {})
		// The non-null assertion throws if the provider supplies preview data with a null view
		// model.
		DisplayChangeMeanOfLogin(controller, data.data!!)
	}
}
