/*
 * Builds the admin screen for creating or editing a childcare teacher: an avatar picker, name,
 * email and phone fields, an optional pincode row, a room picker in a bottom sheet, and save and
 * delete actions. DisplayChildcareTeacherEditView reloads the teacher on every resume and places
 * EditTeacher inside a back-header layout. EditTeacher puts the form in a Scaffold whose bottom
 * bar is ScreenBottomActions, and opens RoomsSelection in a modal sheet. All state lives in the
 * model. The composables read its state values and pass user events to helper functions that take
 * the model, so recomposition follows whatever those helpers change.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Bottom bar with the save button, plus a delete button for teachers that already exist. Save and
 * delete both receive the nav controller so that leaving the screen follows the action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScreenBottomActions(vm: IChildcareTeacherEditViewModel, nav: BCNavController) {
    // Nothing is drawn until the model holds a teacher, so the bar stays empty while loading and
    // no save or delete can start before data exists.
    if (vm.teacher.value != null) {
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.surface)
                .padding(top = 24.dp, bottom = 16.dp)
        ) {
            // A full-width Box lets the delete icon sit at the start edge while the save button
            // stays centred, without one shifting the other.
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // A teacher still being created has nothing to delete, so the trash icon and its
                // dialog appear only for other teacher kinds.
                if (vm.teacher.value !is ViewTeacherCreation) {
                    // Local flag that decides whether the delete confirmation is shown. It is
                    // remembered inside this branch, so it resets whenever the branch leaves
                    // composition.
                    val confirm = remember { mutableStateOf(false) }
                    IconButton(
                        modifier = Modifier.align(Alignment.CenterStart),
                        onClick = {
                            confirm.value = true
                        },
                        content = {
                            Icon(
                                painterResource(R.drawable.trash),
                                contentDescription = "",
                                tint = MaterialTheme.colorScheme.error,
                            )
                        }
                    )
                    // The dismiss request is an empty lambda, so tapping outside or pressing back
                    // leaves the dialog open. Only the two buttons close it.
                    if (confirm.value) {
                        // The confirm order matters: the delete is requested first, then the flag
                        // is cleared, then the screen is popped. Navigating first would drop this
                        // composition while the dialog still claimed to be open.
                        AlertDialog(
                            onDismissRequest = { },
                            confirmButton = {
                                BCButton(
                                    onClick = {
                                        vm.deleteTeacher()
                                        confirm.value = false
                                        nav.navigateBack()
                                    },
                                    content = {
                                        BCText(top = 5.dp, bottom = 5.dp, textDid = R.string.adminchildcare_teacher_confirm_delete)
                                    }
                                )
                            },
                            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                            dismissButton = {
                                BCButtonNoBackground(
                                    onClick = { confirm.value = false },
                                    content = {
                                        BCText(top = 5.dp, bottom = 5.dp, textDid = R.string.cancel)
                                    },
                                )
                            },
                            text = { BCText(string(R.string.adminchildcare_teacher_confirmation_remove_teacher, vm.name.text.value.text)) },
                            containerColor = MaterialTheme.colorScheme.background,
                        )
                    }
                }
                // The spinner follows the model's saving state. saveTeacher receives nav so it can
                // leave the screen itself once the save is done.
                BCButtonGreen(
                    modifier = Modifier.align(Alignment.Center),
                    isLoading = vm.saving,
                    onClick = {
                        vm.saveTeacher(nav)
                    },
                    content = {
                        BCText(top = 5.dp, bottom = 5.dp, textDid = R.string.adminchildcare_teacher_confirm)
                    }
                )
            }
        }
    }
}
/**
 * Public entry point for the screen: it ties reloading to the lifecycle and hands the layout's
 * content padding to the form.
 */
@Composable
fun DisplayChildcareTeacherEditView(nav: BCNavController, vm: IChildcareTeacherEditViewModel) {
    // Reloads on every resume, not only the first time. Returning from another screen, such as the
    // room configuration, therefore shows fresh data.
    OnResume {
        vm.loadTeacher()
    }
    BackHeaderLayout(
        nav,
        string(R.string.adminchildcare_teacher_title),
    ) {
        // The padding supplied by BackHeaderLayout is passed down so the form is not drawn under
        // the header.
        EditTeacher(it, vm, nav)
    }
}

/**
 * Composes the confirmation dialog that matches the model's pending alert, the scrolling form, and
 * the rooms bottom sheet, all inside one Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditTeacher(
    padding: PaddingValues,
    vm: IChildcareTeacherEditViewModel,
    nav: BCNavController
) {
    // The info-dialog state is created here, every time, and handed to sendTeacherAction. That
    // lets the action show an invitation-sent notice once it completes.
    val resendInvitationState = infoDialog(
        stringResource(R.string.adminchildcare_teacher_invitation_sent)
    )

    // A non-null alertDialog value both shows the dialog and picks its wording. Confirm sends the
    // chosen action, and cancel goes through cancelTeacherAction.
    vm.alertDialog.value?.let { dialog ->
        AlertDialog(
            onDismissRequest = { dismissInfoDialog() },

            confirmButton = {
                BCButton(
                    onClick = {
                        sendTeacherAction(
                            AlertDialog = dialog,
                            vm = vm,
                            resendInvitationState = resendInvitationState
                        )
                    },
                    content = {
                        BCText(textDid = R.string.adminchildcare_teacher_confirm)
                    }
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            dismissButton = {
                BCButtonNoBackground(
                    onClick = { cancelTeacherAction(vm = vm) },
                    content = {
                        BCText(textDid = R.string.cancel)
                    },
                )
            },
            text =
            {
                BCText(
                    when (dialog) {
                        // The when has no else branch and is used as a value. So if the
                        // AlertDialog enum gains an entry, this stops compiling until a message is
                        // added. Each message is formatted with the name currently typed in the
                        // form.
                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_PIN_CODE ->
                            string(R.string.adminchildcare_teacher_confirmation_send_pincode, vm.name.text.value.text)

                        ChildcareTeacherEditViewModel.AlertDialog.GENERATE_PIN_CODE ->
                            string(R.string.adminchildcare_teacher_confirmation_generate_pincode, vm.name.text.value.text)

                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION ->
                            string(R.string.adminchildcare_teacher_confirmation_send_invitation_after_creation, vm.name.text.value.text)

                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION ->
                            string(R.string.adminchildcare_teacher_confirmation_send_invitation, vm.name.text.value.text)
                    }
                )
            }
        )
    }

    // The outer layout padding goes on this Scaffold, and its own inner padding goes on the
    // column, so the form clears both the header and the bottom action bar.
    Scaffold(
        modifier = Modifier.padding(padding),
        bottomBar = {
            ScreenBottomActions(vm, nav)
        },
        content = { padding ->
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // The picker returns null when the user backs out without choosing, so only a
                    // real selection reaches the model.
                    vm.updateUri(uri)
                }
            }
            Column(
                Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.surface)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp)
            ) {
                // The whole form waits for a loaded teacher, matching the bottom bar, so the
                // fields never show before data arrives.
                vm.teacher.value?.let { teacher ->
                    BCButtonNoBackground(
                        onClick = {
                            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                        },
                        modifier = Modifier
                            .clip(CircleShape),
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        content = {
                            teacherAvatar(vm = vm)
                        }
                    )

                    // Gap between the avatar button and the first field label.
                    Spacer(modifier = Modifier.height(24.dp))

                    // Five focus targets chain the keyboard's Next action through name, email,
                    // phone, pincode and the rooms picker, in that order.
                    val focusRequester = remember { FocusRequester() }
                    val focusRequester2 = remember { FocusRequester() }
                    val focusRequester3 = remember { FocusRequester() }
                    // Exists only when the model has a pincode. It is null otherwise, and the
                    // phone field's Next action must pass it on in that nullable form.
                    val focusRequester4 = vm.pincode.value?.let { remember { FocusRequester() } }
                    val focusRequester5 = remember { FocusRequester() }

                    BCText(string(R.string.adminchildcare_teacher_field_name))
                    // Uses background colours for the container, unlike the other fields, and
                    // capitalises words, since this field holds a person's name.
                    BCTextField(
                        vm.name,
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedContainerColor = MaterialTheme.colorScheme.background,
                            unfocusedContainerColor = MaterialTheme.colorScheme.background,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { moveFocus(focusRequester2) },
                        )

                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    BCText(string(R.string.adminchildcare_teacher_field_email))
                    // Email keyboard with no capitalisation. Next jumps to the phone field's
                    // requester.
                    BCTextField(
                        vm.email,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester2)
                            .padding(bottom = 0.dp),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { moveFocus(focusRequester3) },
                        )
                    )
                    // Only an edited teacher with an email address can be invited again
                    runCatching {
                        // The cast throws for any teacher that is not a ViewTeacherEdition, and
                        // runCatching absorbs that. So for a teacher being created, nothing in
                        // this block is shown.
                        if (!(vm.teacher.value as ViewTeacherEdition).email.isNullOrBlank()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.End

                            ) {
                                // resendInvitation only receives the model. The confirmation and
                                // sending are driven through the model's alert state rather than
                                // here.
                                BCButton(
                                    onClick = {
                                        resendInvitation(vm = vm)
                                    },
                                    content = {
                                        if (vm.teacher.value is ViewTeacherEdition) {
                                            BCText(textDid = R.string.adminchildcare_teacher_resend_invitation)
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // Spacing before the phone field.
                    Spacer(modifier = Modifier.height(16.dp))
                    BCText(string(R.string.adminchildcare_teacher_field_phone))
                    // Phone keyboard. Next passes both the pincode and rooms requesters because
                    // the pincode one may be null when the row is absent.
                    BCTextField(
                        vm.phone,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester3),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Next

                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { moveFocus(focusRequester4, focusRequester5) },
                        )
                    )

                    // This spacer always shows. The pincode block adds its own trailing spacer
                    // only when it is present.
                    Spacer(modifier = Modifier.height(16.dp))
                    // The pincode row is drawn only when the model holds a pincode field, which is
                    // the same condition under which focusRequester4 was created.
                    vm.pincode.value?.let {
                        Column {
                            BCText(string(R.string.adminchildcare_teacher_field_pincode))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // The non-null assertion holds because the requester and this
                                // block both come from the same pincode check. Edits go through
                                // onPincodeChanged with both old and new values, so the model can
                                // compare or reject them.
                                BCTextField(
                                    it,
                                    modifier = Modifier
                                        .fillMaxWidth(0.4f)
                                        .focusRequester(focusRequester4!!),
                                    keyboardOptions = KeyboardOptions(
                                        capitalization = KeyboardCapitalization.None,
                                        keyboardType = KeyboardType.Number,
                                        imeAction = ImeAction.Next
                                    ),
                                    onValueChange = { old, new ->
                                        onPincodeChanged(vm, old, new)
                                    },
                                    keyboardActions = KeyboardActions(
                                        onNext = { moveFocus(focusRequester5) },
                                    ),
                                    placeholder = {
                                        pincodePlaceholder(vm = vm)
                                    }
                                )

                                // Asks the model to generate a code through generatePincode. The
                                // confirmation wording for this comes from the GENERATE_PIN_CODE
                                // alert.
                                FullClickableText(
                                    string(R.string.adminchildcare_teacher_pincode_generate),
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    ),
                                    onClick = { generatePincode(vm = vm) })
                                (vm.teacher.value as? ViewTeacherEdition)?.let { teacher ->
                                    if (teacher.email != null && vm.pincodeAvailable.value == true) {
                                        // Shown only for an existing teacher with an email and
                                        // when pincodeAvailable is exactly true. A null
                                        // availability counts as unavailable.
                                        IconButton(
                                            onClick = {
                                                revealPincode(vm = vm)
                                            },
                                        ) {
                                            Icon(painterResource(R.drawable.eye), contentDescription = "")
                                        }
                                    }
                                }
                            }
                        }

                        // Trailing gap that exists only together with the pincode row.
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    BCText(string(R.string.adminchildcare_teacher_field_rooms))
                    // The sheet state is remembered outside the visibility check so it survives
                    // the sheet being shown and hidden. It is shared with openSheet,
                    // changeSheetFocus and RoomsSelection. Skipping the partial state makes the
                    // sheet open fully expanded.
                    val bottomScreenState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                    // Acts as a dropdown: a click opens the sheet, and gaining focus from the
                    // keyboard chain is reported to changeSheetFocus. Because clickable wraps the
                    // later modifiers, the padded background area is clickable too. The label is
                    // cut to one line with an ellipsis.
                    BCText(
                        vm.roomLabel.value,
                        style = bcTextStyleDefaults().copy(
                            textAlign = TextAlign.Center,
                        ),
                        modifier = Modifier
                            .focusRequester(focusRequester5)
                            .clickable(
                                role = Role.DropdownList
                            ) { openSheet(vm = vm, screenState = bottomScreenState) }
                            .onFocusChanged { focusState ->
                                changeSheetFocus(screenState = bottomScreenState, vm = vm, focusState = focusState)
                            }
                            .focusable()
                            .fillMaxWidth()
                            .background(color = MaterialTheme.colorScheme.background)
                            .padding(15.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // The model's showBottomSheet flag alone decides whether the sheet is in
                    // composition. Dismissing by swipe or scrim goes through dismissSheet so the
                    // flag is updated.
                    if (vm.showBottomSheet.value) {
                        ModalBottomSheet(
                            onDismissRequest = {
                                dismissSheet(vm = vm)
                            },
                            sheetState = bottomScreenState,
                            containerColor = MaterialTheme.colorScheme.background,
                            dragHandle = { BottomSheetDefaults.DragHandle(height = 1.dp) },

                            ) {
                            // The same sheet state is passed in so actions inside the sheet can
                            // control it.
                            RoomsSelection(
                                model = vm,
                                bottomScreenState
                            )
                        }
                    }
                }
            }

        }
    )
}


/**
 * Sheet body: a title, an all-rooms checkbox, and the per-room list, with a button at the bottom
 * leading to room configuration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RoomsSelection(
    model: IChildcareTeacherEditViewModel,
    state: SheetState
) {
    // Limited to half the available height, so a long room list scrolls inside the sheet instead
    // of filling the screen.
    Scaffold(
        modifier = Modifier.fillMaxHeight(.5f),
        bottomBar = {
            val coroutineScope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 5.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The coroutine scope is tied to this bottom bar's composition, so
                // openRoomConfigurations can launch coroutines against the sheet state.
                BCButton(
                    onClick = { openRoomConfigurations(coroutineScope, state, model) },
                    content = {
                        BCText(top = 5.dp, bottom = 5.dp, textDid = R.string.adminchildcare_teacher_rooms_config)
                    }
                )
            }
        },
        content =
        {
            Column(
                modifier = Modifier
                    .padding(it)
                    .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,

                    ) {
                    BCText(
                        stringResource(R.string.adminchildcare_teacher_field_rooms),
                        style = bcTextStyleDefaults().copy(
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // Select-all row. The checkbox and its label both change the all-rooms selection.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The checkbox passes the new checked value it received, while the label below
                    // calls the one-argument form, which takes no value.
                    Checkbox(
                        model.selectAllRooms.value,
                        onCheckedChange = { toggleAllRooms(vm = model, it) },
                        colors = CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.primary)
                    )
                    // Small gap between the checkbox and its label.
                    Spacer(modifier = Modifier.width(2.dp))

                    BCText(
                        stringResource(R.string.adminchildcare_teacher_all_rooms),
                        modifier = Modifier.clickable { toggleAllRooms(model) },
                        style = bcTextStyleDefaults().copy(
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
                // roomItems adds the room rows to this LazyColumn's scope, so only visible rooms
                // are composed.
                LazyColumn() {

                    roomItems(model)

                }
            }
        },
    )
}

/**
 * Renders the rooms sheet content on its own with preview data. The data must carry a model, or
 * the assertion throws.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreviewRoomSelection(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareTeacherEditViewModel>) {
    ThemingPreview(data) {
        RoomsSelection(data.data!!, rememberModalBottomSheetState())
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareTeacherEditViewModel>) {
    ThemingPreview(data) {
        // A navigation controller built from the preview context, wrapped with no-op callbacks, so
        // navigation calls made while previewing do nothing.
        val preview = NavHostController(LocalContext.current)
            .let {
                BCNavController(
                    it,
                    { _ -> },
                    { },
                    { },
                    { },
                )
            }
        // Runs the full screen, including the resume reload, against the preview model.
        DisplayChildcareTeacherEditView(preview, data.data!!)
    }
}
