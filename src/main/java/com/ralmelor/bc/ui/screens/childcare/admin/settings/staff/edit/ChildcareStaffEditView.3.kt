package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffEdition
import com.ralmelor.bc.ui.theme.ColorDCGreen
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.components.phone.PhoneField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditStaff(values: PaddingValues, model: IChildcareStaffEditViewModel, controller: AdminChildcareNavController) {
    // Created here in composition because the click callbacks below are not composable. It is then
    // passed to sendInvitation from the OK handler.
    val invitationSentDialogState = infoDialog(stringResource(R.string.adminchildcare_staff_invitation_sent))
    // Both OK and dismissing leave the screen, so an access-denied user cannot stay on the form.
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
    // Tapping outside or pressing back does nothing, so only OK or Cancel clears alertDialog. OK
    // runs the action first and then sets it to null. Both invitation variants call sendInvitation
    // and differ only in the confirmation text below.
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
                    ChildcareStaffEditViewModel.AlertDialog.GENERATE_PIN_CODE -> string(R.string.adminchildcare_staff_confirmation_generate_pincode, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_PIN_CODE -> string(R.string.adminchildcare_staff_confirmation_send_pincode, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION -> string(R.string.adminchildcare_staff_confirmation_send_invitation, model.name.text.value.text)
                    ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> string(R.string.adminchildcare_staff_confirmation_send_invitation_after_creation, model.name.text.value.text)
                }
                BCText(text)
            })
    }
    // The outer padding comes from the caller, and the Scaffold itself only accounts for the
    // navigation bar insets. ScreenBottomActions sits in the bottom bar, outside the scrolling
    // column.
    Scaffold(modifier = Modifier.padding(values), bottomBar = { ScreenBottomActions(model, controller) }, contentWindowInsets = WindowInsets.navigationBars) { padding ->
        val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(), onResult = { uri ->
            model.selectPhoto(uri)
        })
        val scrollState = rememberScrollState()
        Column(Modifier
            .padding(padding)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(scrollState)
            .padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Nothing below is shown until staff is loaded. While it is null, the column stays
            // empty.
            model.staff.value?.let { staff ->
                BCBackgroundButton(
                    onClick = { launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                    modifier = Modifier
                        .clip(CircleShape),
                    backgroundColor = MaterialTheme.colorScheme.surface
                ) {
                    // When a photo is set, its toString() form is loaded asynchronously. Otherwise
                    // a placeholder is drawn.
                    if (model.photo.value != null) {
                        BCAsyncImage(model.photo.value.toString(), string(R.string.adminchildcare_staff_photo_desc), model, Modifier
                            .width(100.dp)
                            .height(100.dp))
                    } else {
                        // The 100dp drawable and the 100dp column are stacked in the same box, so
                        // the icon and the upload text sit centred over the frame.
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
                val nameFocusRequester = remember { FocusRequester() }
                val emailFocusRequester = remember { FocusRequester() }
                val phoneFocusRequester = remember { FocusRequester() }
                // Only created when the staff has a pincode field
                val pincodeFocusRequester = if (model.pincode.value == null) null else remember { FocusRequester() }
                val roleFocusRequester = remember { FocusRequester() }
                // Ligne 1 : Nom / Prénom
                BCText(string(R.string.adminchildcare_staff_field_name))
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
                // Only the label changes with emailMandatory. No check on the field is made here.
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
                // The invitation button is shown only for existing staff, and only while the field
                // still holds the saved, non-blank email. Editing the address without saving hides
                // it.
                if (staff is ViewStaffEdition) {
                    if (!staff.email.isNullOrBlank() && staff.email == model.email.text.value.text) {
                        Row(modifier = Modifier
                            .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                            BCButton(
                                onClick = { model.alertDialog.value = ChildcareStaffEditViewModel.AlertDialog.EMAIL_INVITATION },
                            ) {
                                // While sendingInvitation is true, a spinner is shown before the
                                // label inside the button.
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
                // The phone field receives phoneFocusRequester so that Next from the email field
                // lands on it.
                PhoneField(model.phone, phoneFocusRequester)
                Spacer(Modifier.height(16.dp))
                // Ligne 3 : Role
                BCText(stringResource(R.string.adminchildcare_admin_field_role))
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
                    // Two 16dp spacers give 32dp above the pincode block.
                    Spacer(Modifier.height(16.dp))
                    Spacer(Modifier.height(16.dp))
                    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        BCText(string(R.string.adminchildcare_staff_field_pincode))
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            // pincodeFocusRequester!! cannot fail here because this block only
                            // runs when model.pincode.value is non-null, the same condition used
                            // when the requester was created above.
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
                                        // If pincodeAvailable is null, no icon is shown. True
                                        // shows a green check and false shows an error-coloured
                                        // close icon. The value is refreshed through checkPincode
                                        // on every edit.
                                        val text = if (pincodeOk) R.string.adminchildcare_staff_field_pincode_ok else R.string.adminchildcare_staff_field_pincode_ko
                                        val color = if (pincodeOk) ColorDCGreen else MaterialTheme.colorScheme.error
                                        Icon(icon, string(text), tint = color)
                                    }
                                },
                                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                                keyboardActions = KeyboardActions(onNext = {
                                    roleFocusRequester.requestFocus()
                                })
                            )
                            // This only asks for confirmation. generatePincode runs after the
                            // dialog's OK.
                            FullClickableText(string(R.string.adminchildcare_staff_pincode_generate),
                                MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)) {
                                model.alertDialog.value = ChildcareStaffEditViewModel.AlertDialog.GENERATE_PIN_CODE
                            }
                            // The send icon needs existing staff and a non-blank email field. The
                            // pincode must also be known to be available: `== true` excludes both
                            // null and false.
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
                    // skipPartiallyExpanded = true makes the rooms sheet open straight to full
                    // height.
                    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                    val text = model.roomLabel.value
                    // This label carries roleFocusRequester, so Next from the pincode field moves
                    // focus here and opens the rooms sheet.
                    BCText(text,
                        Modifier
                            .focusRequester(roleFocusRequester)
                            .clickable(role = Role.DropdownList) {
                                // A click toggles the sheet from its actual visibility. Clicking
                                // while the sheet is visible hides it, and clicking otherwise
                                // shows it.
                                model.showBottomSheet.value = !bottomSheetState.isVisible
                            }
                            .onFocusChanged {
                                // Gaining focus opens the rooms sheet. Losing focus closes it, but
                                // only if it is visible, so this never sets the flag to false when
                                // it already has nothing to hide.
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
                    // The sheet is composed only while showBottomSheet is true. onDismissRequest
                    // resets the flag, so a later click or focus can open it again.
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
                    // openLocations takes BottomSheetState.OPEN or CLOSE. LocationsSelection
                    // receives the same handle through it.
                    val openLocations = bottomSheet(backgroundColor = MaterialTheme.colorScheme.background) {
                        LocationsSelection(model, it)
                    }
                    Spacer(Modifier.height(16.dp))
                    BCText(string(R.string.adminchildcare_staff_locations))
                    val text = model.locationLabel.value
                    // The locations label also carries roleFocusRequester, so the pincode's Next
                    // can land here.
                    BCText(text,
                        Modifier
                            .focusRequester(roleFocusRequester)
                            .clickable(role = Role.DropdownList) {
                                openLocations(BottomSheetState.OPEN)
                            }
                            .onFocusChanged {
                                // Focus drives the locations sheet directly: gaining focus opens
                                // it and losing focus closes it, whatever its current state.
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
