/*
 * Builds the Compose screen where an administrator edits an existing staff member or fills in a
 * new one. Every field and flag is read from an IChildcareStaffEditViewModel, and every user
 * action is sent back to it. DisplayChildcareStaffEditView wraps EditStaff in a back header.
 * EditStaff lays out the photo, name, email, phone, role, optional pin code, rooms and locations,
 * with ScreenBottomActions as the Scaffold's bottom bar. Confirmations run through shared
 * view-model state: alertDialog names the pending confirmation and is cleared once the user
 * answers, while showBottomSheet decides whether the rooms sheet is composed at all.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaff
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffEdition
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.components.phone.PhoneField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import kotlinx.coroutines.launch

// Reloads the view model on resume and shows the edit form under a back header.
@Composable
fun DisplayChildcareStaffEditView(nav: AdminChildcareNavController, vm: IChildcareStaffEditViewModel) {
    OnResume { vm.load() }
    BackHeaderLayout(nav, title = string(R.string.adminchildcare_staff_title)) {
        // The header layout's content padding is passed on to EditStaff, which uses it as the
        // outer padding of its own Scaffold.
        EditStaff(it, vm, nav)
    }
}

/**
 * Renders one room row in the rooms sheet. The checkbox and the name label both call selectRoom,
 * so tapping either one changes the same room. The checked state is read from item.selected.value,
 * so the row redraws whenever the view model changes that state.
 */
@Composable
private fun RoomsSelectionItemContent(
    item: UpdateViewRoom,
    model: IChildcareStaffEditViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = item.selected.value,
            onCheckedChange = {
                model.selectRoom(it, item)
            },
        )

        Spacer(modifier = Modifier.width(2.dp))

        BCText(
            text = item.name,
            modifier = Modifier.clickable {
                // The label has no checked value of its own, so it passes the negation of the
                // current state. A selected room gets selectRoom(false, item), and an unselected
                // one gets selectRoom(true, item).
                model.selectRoom(!item.selected.value, item)
            },
            style = bcTextStyleDefaults().copy(
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/**
 * Provides the content of the rooms bottom sheet, held to half of the available height. The layout
 * is a centred title, a "select all" row, then a lazy list of rooms, with a Done button in the
 * bottom bar. The sheet state is passed in from EditStaff, so Done can hide the very sheet that
 * EditStaff shows.
 */
@Composable
private fun RoomsSelection(model: IChildcareStaffEditViewModel, state: SheetState) {
    Scaffold(
        modifier = Modifier.fillMaxHeight(.50f),
        bottomBar = {
            val scope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // hide() suspends until the sheet has animated away. showBottomSheet is set to
                // false only after that, inside the same coroutine, so EditStaff drops the
                // ModalBottomSheet from composition after it is already hidden rather than in the
                // middle of the animation.
                BCButton(
                    onClick = {
                        scope.launch {
                            state.hide()
                            model.showBottomSheet.value = false
                        }
                    },
                ) {
                    BCText(text = stringResource(id = R.string.done))
                }
            }
        },
    ) { contentPadding ->
        Column(modifier = Modifier
            .padding(contentPadding)
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                BCText(
                    text = stringResource(id = R.string.adminchildcare_staff_field_rooms),
                    style = bcTextStyleDefaults().copy(
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // model.selectAllRooms is used in two ways here: its .value is read as the checked
                // state, and it is called as a function with the new value. The label below passes
                // the negated state, the same pattern the single room rows use.
                Checkbox(
                    checked = model.selectAllRooms.value,
                    onCheckedChange = {
                        model.selectAllRooms(it)
                    },
                    colors = CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.primary),
                )
                Spacer(modifier = Modifier.width(2.dp))
                BCText(
                    text = stringResource(id = R.string.adminchildcare_staff_all_rooms),
                    modifier = Modifier.clickable {
                        model.selectAllRooms(!model.selectAllRooms.value)
                    },
                    style = bcTextStyleDefaults().copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
            }

            LazyColumn {
                // rooms.value may be null before loading. orEmpty turns that into an empty list,
                // so the sheet shows only the title and the "select all" row.
                val list = model.rooms.value

                items(list.orEmpty()) { item ->
                    RoomsSelectionItemContent(item, model)
                }
            }
        }
    }
}

/**
 * Builds the main form. Two dialogs sit above the Scaffold: the access-denied dialog and the
 * confirmation dialog driven by model.alertDialog. The body composes only after model.staff.value
 * is set, so it stays empty until loading fills it. The Scaffold's bottom bar holds
 * ScreenBottomActions, and the scrolling body holds the fields in this order: photo, name, email,
 * phone, role, pin code, rooms, locations.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditStaff(values: PaddingValues, model: IChildcareStaffEditViewModel, controller: AdminChildcareNavController) {
    // The info dialog state is created before either dialog. Both invitation cases below can then
    // hand the same state to sendInvitation, which can use it to report that the invitation was
    // sent.
    val invitationSentDialogState = infoDialog(stringResource(R.string.adminchildcare_staff_invitation_sent))
    // In the access-denied dialog, the OK button and a dismiss request both pop the back stack, so
    // the user cannot stay on the form.
    if (model.accessDenied.value) {
        AlertDialog(onDismissRequest = { controller.popBackStack() },
            confirmButton = {
                BCButton(onClick = { controller.popBackStack() }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            dismissButton = null,
            title = null,
            text = {
                BCText(stringResource(R.string.adminchildcare_access_denied))
            })
    }
    // The pending AlertDialog value chooses both the message and the action. OK runs the matching
    // view-model call and then sets alertDialog to null, which removes the dialog on the next
    // composition. Cancel only clears the value. The dismiss request is empty, so tapping outside
    // or pressing back leaves the dialog open. The two invitation cases call the same
    // sendInvitation and differ only in their message text.
    model.alertDialog.value?.let { it ->
        AlertDialog(onDismissRequest = { },
            confirmButton = {
                BCButton(onClick = {
                    when (it) {
                        ChildcareStaffEditViewModel.AlertDialog.GENERATE_PIN_CODE -> model.generatePincode()
                        ChildcareStaffEditViewModel.AlertDialog.EMAIL_PIN_CODE -> model.sendPincodeByMail()
                        ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION -> model.sendInvitation(invitationSentDialogState)
                        ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> model.sendInvitation(invitationSentDialogState)
                    }
                    model.alertDialog.value = null
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            dismissButton = {
                BCBackgroundButton(onClick = {
                    model.alertDialog.value = null
                }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = null,
            text = {
                val text = when (it) {
                    // Each message is formatted with the text currently in the name field. A name
                    // typed but not yet saved therefore appears in the confirmation.
                    ChildcareStaffEditViewModel.AlertDialog.GENERATE_PIN_CODE -> string(R.string.adminchildcare_staff_confirmation_generate_pincode, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_PIN_CODE -> string(R.string.adminchildcare_staff_confirmation_send_pincode, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION -> string(R.string.adminchildcare_staff_confirmation_send_invitation, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> string(R.string.adminchildcare_staff_confirmation_send_invitation_after_creation, model.name.text.value.text)
                }
                BCText(text)
            })
    }
    // The header padding is applied outside the Scaffold, and content insets are limited to the
    // navigation bars. The photo picker launcher is registered inside the content lambda and
    // passes the returned URI, which is null when the user cancels, straight to selectPhoto.
    Scaffold(modifier = Modifier.padding(values), bottomBar = { ScreenBottomActions(model, controller) }, contentWindowInsets = WindowInsets.navigationBars) { padding ->
        val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(), onResult = { uri ->
            model.selectPhoto(uri)
        })
        val scrollState = rememberScrollState()
        // Scaffold padding, background and scrolling are applied before the inner 20dp padding.
        // That inner padding is therefore part of the scrolled content rather than a fixed frame.
        Column(Modifier
            .padding(padding)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(scrollState)
            .padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The whole form, including the photo button, renders only once staff is loaded. Its
            // configuration flags then decide whether the email is mandatory and whether the rooms
            // and locations rows appear.
            model.staff.value?.let { staff ->
                BCBackgroundButton(
                    onClick = { launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                    modifier = Modifier
                        .clip(CircleShape),
                    backgroundColor = MaterialTheme.colorScheme.surface
                ) {
                    // When a photo is set, its string form is loaded asynchronously into a 100dp
                    // square. Otherwise a placeholder frame is drawn with an account icon and an
                    // upload label centred over it. Either way, tapping opens the image-only
                    // picker.
                    if (model.photo.value != null) {
                        BCAsyncImage(model.photo.value.toString(), string(R.string.adminchildcare_staff_photo_desc), model, Modifier
                            .width(100.dp)
                            .height(100.dp))
                    } else {
                        // The frame drawable and the icon-plus-label column share the same 100dp
                        // box, so the column lies on top of the frame.
                        Box(Modifier.align(Alignment.CenterVertically), contentAlignment = Alignment.TopStart) {
                            Image(imageVector = ImageVector.vectorResource(R.drawable.photo_box), contentDescription = null, modifier = Modifier
                                .width(100.dp)
                                .height(100.dp))
                            Column(Modifier
                                .width(100.dp)
                                .height(100.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                                Icon(imageVector = Icons.Filled.AccountBox, contentDescription = string(R.string.adminchildcare_staff_photo_placeholder_desc), tint = MaterialTheme.colorScheme.primary)
                                BCText(string(R.string.adminchildcare_staff_photo_upload), fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.primary)
                            }
                        }
                    }
                }
                Spacer(Modifier.height(24.dp))
                // Pressing IME Next moves focus along a chain: name to email to phone. The pin
                // code field's Next jumps to roleFocusRequester, which is attached to both the
                // rooms label and the locations label further down.
                val nameFocusRequester = remember { FocusRequester() }
                val emailFocusRequester = remember { FocusRequester() }
                val phoneFocusRequester = remember { FocusRequester() }
                // Only created when the staff has a pincode field
                val pincodeFocusRequester = if (model.pincode.value == null) null else remember { FocusRequester() }
                val roleFocusRequester = remember { FocusRequester() }
                // Ligne 1 : Nom / Prénom
                BCText(string(R.string.adminchildcare_staff_field_name))
                // The name field capitalises words, and its Next action moves focus to the email
                // field.
                BCTextField(model.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(nameFocusRequester),
                    colors = TextFieldDefaults.colors(focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    ),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = {
                        emailFocusRequester.requestFocus()
                    })
                )
                // Ligne 2 : Email / Téléphone
                Spacer(Modifier.height(16.dp))
                // staff.configuration.emailMandatory chooses between the mandatory and the
                // optional label. This only changes the label text; nothing in this composable
                // enforces the rule.
                BCText(string(if (staff.configuration.emailMandatory) R.string.adminchildcare_staff_field_email_mandatory else R.string.adminchildcare_staff_field_email))
                BCTextField(model.email,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(emailFocusRequester)
                        .padding(0.dp, 0.dp, 0.dp, 0.dp),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = {
                        phoneFocusRequester.requestFocus()
                    })
                )
                // The invitation button appears only for an existing staff member whose stored
                // email is not blank and exactly matches the typed email. As soon as the typed
                // address differs by one character, for example while it is being edited and not
                // yet saved, the button disappears.
                if (staff is ViewStaffEdition) {
                    if (!staff.email.isNullOrBlank() && staff.email == model.email.text.value.text) {
                        Row(modifier = Modifier
                            .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                            // Tapping the button does not send anything. It sets EMAIL_INVITATION,
                            // which opens the confirmation dialog above, and only that dialog's OK
                            // calls sendInvitation.
                            BCButton(
                                onClick = { model.alertDialog.value = ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION },
                            ) {
                                // While sendingInvitation is true, a spinner is drawn before the
                                // label. The button itself stays enabled here.
                                val sendingInvitation = model.sendingInvitation.value
                                if (sendingInvitation) {
                                    CircularProgressIndicator(modifier = Modifier
                                        .padding(0.dp, 0.dp, 14.dp, 0.dp)
                                        .size(28.dp),
                                        color = MaterialTheme.colorScheme.secondary,
                                        trackColor = MaterialTheme.colorScheme.surfaceVariant)
                                }
                                Text(string(R.string.adminchildcare_staff_send_invitation))
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                BCText(string(R.string.adminchildcare_staff_field_phone))
                // The phone field receives the requester that the email field's Next action
                // targets.
                PhoneField(model.phone, phoneFocusRequester)
                Spacer(Modifier.height(16.dp))
                // Ligne 3 : Role
                BCText(stringResource(R.string.adminchildcare_admin_field_role))
                // The role dropdown reads its options from model.roles and forwards each picked
                // entry to selectRole.
                DropDownField(
                    model.roles,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    model.selectRole(it)
                }
                // Ligne 4 : PinCode
                model.pincode.value?.let {
                    Spacer(Modifier.height(16.dp))
                    Spacer(Modifier.height(16.dp))
                    // This block runs only when pincode.value is non-null, which is the same
                    // condition under which pincodeFocusRequester was created. The `!!` on that
                    // requester therefore holds.
                    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        BCText(string(R.string.adminchildcare_staff_field_pincode))
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            // Every edit to the pin code calls checkPincode. pincodeAvailable then
                            // controls the trailing icon: null shows no icon, true shows a green
                            // check, and false shows a close icon in the error colour.
                            BCTextField(it,
                                modifier = Modifier
                                    .fillMaxWidth(0.4f)
                                    .focusRequester(pincodeFocusRequester!!),
                                onValueChange = { _, _ ->
                                    model.checkPincode()
                                },
                                trailingIcon = {
                                    model.pincodeAvailable.value?.let { pincodeOk ->
                                        val icon = if (pincodeOk) Icons.Rounded.CheckCircle else Icons.Rounded.Close
                                        // The icon's description text follows the same true/false
                                        // choice as the icon, so screen readers announce whether
                                        // the pin code was accepted.
                                        val text = if (pincodeOk) R.string.adminchildcare_staff_field_pincode_ok else R.string.adminchildcare_staff_field_pincode_ko
                                        val color = if (pincodeOk) colorDCGreen else MaterialTheme.colorScheme.error
                                        Icon(icon, string(text), tint = color)
                                    }
                                },
                                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                                keyboardActions = KeyboardActions(onNext = {
                                    roleFocusRequester.requestFocus()
                                })
                            )
                            // "Generate" only sets GENERATE_PIN_CODE. generatePincode runs after
                            // the user confirms in the dialog.
                            FullClickableText(string(R.string.adminchildcare_staff_pincode_generate),
                                MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)) {
                                model.alertDialog.value = ChildcareStaffEditViewModel.AlertDialog.GENERATE_PIN_CODE
                            }
                            // The send-by-mail icon needs three things at once: an existing staff
                            // member, a non-blank typed email, and pincodeAvailable exactly true.
                            // A null result from the check counts as not available.
                            if (staff is ViewStaffEdition && !model.email.isBlank() && model.pincodeAvailable.value == true) {
                                IconButton({
                                    model.alertDialog.value = ChildcareStaffEditViewModel.AlertDialog.EMAIL_PIN_CODE
                                }, content = { Icon(Icons.Filled.Send, null, tint = MaterialTheme.colorScheme.primary) })
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
                // Ligne 5 : Rooms
                if (staff.configuration.showClassroomSelection) {
                    Spacer(Modifier.height(16.dp))
                    BCText(string(R.string.adminchildcare_staff_field_rooms))
                    // skipPartiallyExpanded makes the rooms sheet open straight to full height
                    // instead of stopping halfway.
                    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                    val text = model.roomLabel.value
                    // The rooms label is made focusable and carries roleFocusRequester, so the pin
                    // code's Next action can land here. A click toggles showBottomSheet against
                    // the sheet's current visibility. Gaining focus opens the sheet if it is
                    // hidden, and losing focus closes it if it is visible.
                    BCText(text,
                        Modifier
                            .focusRequester(roleFocusRequester)
                            .clickable(role = Role.DropdownList) {
                                model.showBottomSheet.value = !bottomSheetState.isVisible
                            }
                            .onFocusChanged {
                                if (!it.hasFocus && bottomSheetState.isVisible) {
                                    model.showBottomSheet.value = false
                                } else if (it.hasFocus && !bottomSheetState.isVisible) {
                                    model.showBottomSheet.value = true
                                }
                            }
                            .focusable()
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background)
                            .padding(15.dp),
                        bcTextStyleDefaults().copy(textAlign = TextAlign.Center),
                        TextOverflow.Ellipsis,
                        1)
                    // The sheet exists in composition only while showBottomSheet is true. Swiping
                    // it away or tapping outside clears the flag. The empty dragHandle lambda
                    // draws no handle.
                    if (model.showBottomSheet.value) {
                        ModalBottomSheet(
                            onDismissRequest = {
                                model.showBottomSheet.value = false
                            },
                            content = {
                                RoomsSelection(model, bottomSheetState)
                            },
                            sheetState = bottomSheetState,
                            containerColor = MaterialTheme.colorScheme.background,
                            dragHandle = { }
                        )
                    }
                }
                // Ligne 6 : Locations
                if (staff.configuration.showLocationSelection) {
                    // The bottomSheet helper returns a function that takes BottomSheetState.OPEN
                    // or CLOSE. The lambda receives the helper's argument and passes it to
                    // LocationsSelection together with the view model.
                    val openLocations = bottomSheet(backgroundColor = MaterialTheme.colorScheme.background) {
                        LocationsSelection(model, it)
                    }
                    Spacer(Modifier.height(16.dp))
                    BCText(string(R.string.adminchildcare_staff_locations))
                    val text = model.locationLabel.value
                    // The locations label shares roleFocusRequester with the rooms label. A click
                    // always opens the sheet, gaining focus opens it, and losing focus closes it.
                    BCText(text,
                        Modifier
                            .focusRequester(roleFocusRequester)
                            .clickable(role = Role.DropdownList) {
                                openLocations(BottomSheetState.OPEN)
                            }
                            .onFocusChanged {
                                if (!it.hasFocus) {
                                    openLocations(BottomSheetState.CLOSE)
                                } else if (it.hasFocus) {
                                    openLocations(BottomSheetState.OPEN)
                                }
                            }
                            .focusable()
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background)
                            .padding(15.dp),
                        bcTextStyleDefaults().copy(textAlign = TextAlign.Center),
                        TextOverflow.Ellipsis,
                        1)
                }
            }
        }
    }
}

/**
 * Part of the staff edit screen: the bottom action area, with the save button
 * and the remove-teacher confirmation dialog.
 */
@Composable
private fun ScreenBottomActions(
    model: IChildcareStaffEditViewModel,
    controller: AdminChildcareNavController
) {
    // The staff value is read once per composition. While it is null, the bottom bar renders
    // nothing, so neither save nor remove can be used before loading.
    val staff: ViewStaff? = model.staff.value

    if (staff != null) {
        // Bottom Buttons
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.surface)
                .padding(
                    top = 24.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The remove icon and the save button share one full-width Box: remove sits at the
            // start and save is centred. Save passes the model.saving holder itself, not its
            // value, as the loading flag, and calls saveStaff with the controller.
            Box(modifier = Modifier.fillMaxWidth()) {
                // Remove button
                if (staff !is ViewStaffCreation) {
                    // The visibility of the remove confirmation is local remembered state rather
                    // than view-model state. The remove icon itself is shown for any staff that is
                    // not a ViewStaffCreation.
                    var isVisibleConfirmationRemove by remember { mutableStateOf(false) }

                    IconButton(
                        modifier = Modifier.align(Alignment.CenterStart),
                        onClick = { isVisibleConfirmationRemove = true }
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete_red),
                            contentDescription = string(R.string.adminchildcare_staff_delete),
                            tint = Color.Red
                        )
                    }

                    if (isVisibleConfirmationRemove) {
                        // The dismiss request is empty, so only the two buttons close this dialog.
                        // Confirm hides the dialog first and then calls delete with the navigation
                        // controller. The message shows the name currently typed in the name
                        // field.
                        AlertDialog(
                            containerColor = MaterialTheme.colorScheme.background,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            onDismissRequest = { },
                            text = {
                                BCText(
                                    text = string(
                                        id = R.string.adminchildcare_staff_confirmation_remove_teacher,
                                        model.name.text.value.text
                                    )
                                )
                            },
                            confirmButton = {
                                BCButton(
                                    onClick = {
                                        isVisibleConfirmationRemove = false
                                        model.delete(controller)
                                    }
                                ) {
                                    BCText(text = string(id = R.string.adminchildcare_common_remove))
                                }
                            },
                            dismissButton = {
                                BCBackgroundButton(
                                    onClick = {
                                        isVisibleConfirmationRemove = false
                                    }
                                ) {
                                    BCText(text = string(id = R.string.adminchildcare_common_cancel))
                                }
                            }
                        )
                    }
                }

                // Save button
                BCButtonGreen(
                    modifier = Modifier.align(Alignment.Center),
                    isLoading = model.saving,
                    onClick = { model.saveStaff(controller) }
                ) {
                    BCText(text = string(id = R.string.common_generic_save))
                }
            }
        }
    }
}

/**
 * Previews the rooms sheet on its own, using a fresh sheet state. data.data must be non-null, or
 * the `!!` throws.
 */
@Composable
fun PreviewRoomSelection(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareStaffEditViewModel>) {
    ThemingPreview(data){
        RoomsSelection(data.data!!, rememberModalBottomSheetState())
    }
}


/**
 * Previews the full screen with the preview navigation controller. OnResume and load therefore run
 * against the view model supplied by PreviewDataProvider.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareStaffEditViewModel>) {
    ThemingPreview(data) {
        val nav = previewAdminChildcareNavController
        DisplayChildcareStaffEditView(nav, data.data!!)
    }
}
