/*
 * Shows a form for creating or editing a teacher. The form's state and actions live in an
 * IChildcareTeacherEditViewModel. DisplayChildcareTeacherEditView asks the model to load the
 * teacher on resume and puts EditTeacher inside a back-header layout. EditTeacher draws a
 * confirmation dialog chosen by model.alertDialog, then a scaffold. The scaffold holds a scrolling
 * form (photo, name, email, phone, an optional PIN code and rooms), with ScreenBottomActions as
 * its bottom bar. Focus requesters join the fields into one keyboard "Next" chain. Rooms are
 * picked in a modal bottom sheet that hosts RoomsSelection and is shown while
 * model.showBottomSheet is true. Every event handler comes from a helper function that takes the
 * model, state or controller it needs.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import androidx.activity.compose.rememberLauncherForActivityResult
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacherCreation
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacherEdition
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.infoDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Hands vm.loadTeacher to OnResume as its callback, then builds the screen body inside
 * BackHeaderLayout.
 */
@Composable
fun DisplayChildcareTeacherEditView(nav: BCNavController, vm: IChildcareTeacherEditViewModel) {

    OnResume { vm.loadTeacher() }

    // BackHeaderLayout passes its inner padding as `it`. EditTeacher applies that padding to its
    // Scaffold so the form sits below the header.
    BackHeaderLayout(nav, string(R.string.adminchildcare_teacher_title)) {
        EditTeacher(it, vm, nav)
    }
}

/**
 * Content of the rooms bottom sheet. It has a confirm button in the scaffold's bottom bar, a bold
 * title, a select-all row and the lazy list of rooms, all read from the shared model.
 */
@Composable
internal fun RoomsSelection(model: IChildcareTeacherEditViewModel, state: SheetState) {
    // fillMaxHeight(0.5f) limits the sheet content to half the available height, e.g. 400dp of an
    // 800dp-tall space. The bottom bar stays pinned while the room list takes what is left.
    Scaffold(
        modifier = Modifier.fillMaxHeight(0.5f),
        bottomBar = {
            val coroutineScope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The coroutine scope is remembered inside the bottom bar's composition. It is
                // passed with the sheet state and model to roomsSelectionClick, which builds the
                // confirm handler.
                BCButton(onClick = roomsSelectionClick(coroutineScope, state, model)) { roomsSelectionLabel() }
            }
        }
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                BCText(text = stringResource(R.string.adminchildcare_teacher_field_rooms), style = BCTextStyleDefaults().copy(fontWeight = FontWeight.Bold))
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked state comes only from model.selectAllRooms. Ticking the box does not
                // change it locally; it changes only through the handler that
                // selectAllRoomsChanged returns.
                Checkbox(
                    checked = model.selectAllRooms.value,
                    onCheckedChange = selectAllRoomsChanged(model),
                    colors = CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.primary)
                )
                Spacer(Modifier.width(2.dp))
                BCText(
                    stringResource(R.string.adminchildcare_teacher_all_rooms),
                    modifier = Modifier.clickable(onClick = toggleAllRooms(model)),
                    style = BCTextStyleDefaults().copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
            // roomsList is called in the LazyColumn's content, so it adds the room rows as lazy
            // items in that list scope.
            LazyColumn {
                roomsList(model)
            }
        }
    }
}

/**
 * Main form body. Its dialogs, fields and bottom sheet are all driven by state held in the model,
 * so recomposition follows model changes.
 */
@Composable
private fun EditTeacher(
    values: PaddingValues,
    model: IChildcareTeacherEditViewModel,
    controller: BCNavController
) {
    // The info dialog is created once per composition and passed to alertConfirmClick, so
    // confirming an alert can show the invitation-sent message.
    val info = infoDialog(stringResource(R.string.adminchildcare_teacher_invitation_sent))

    // A null alertDialog means no dialog is shown. Any non-null value opens the AlertDialog, and
    // the `when` over its four cases picks the message text.
    model.alertDialog.value?.let {
        AlertDialog(
            onDismissRequest = editTeacherDismiss(),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            text = {
                BCText(
                    when (it) {
                        // Each message includes model.name.text.value.text, the name field's
                        // current text, so it shows unsaved edits rather than the stored name.
                        ChildcareTeacherEditViewModel.AlertDialog.GENERATE_PIN_CODE -> string(R.string.adminchildcare_teacher_confirmation_generate_pincode, model.name.text.value.text)
                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_PIN_CODE -> string(R.string.adminchildcare_teacher_confirmation_send_pincode, model.name.text.value.text)
                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION -> string(R.string.adminchildcare_teacher_confirmation_send_invitation, model.name.text.value.text)
                        ChildcareTeacherEditViewModel.AlertDialog.EMAIL_INVITATION_AFTER_CREATION -> string(R.string.adminchildcare_teacher_confirmation_send_invitation_after_creation, model.name.text.value.text)
                    }
                )
            },
            confirmButton = {
                BCButton(onClick = alertConfirmClick(it, model, info)) { alertConfirmLabel() }
            },
            dismissButton = {
                BCButtonNoBackground(onClick = alertDismissClick(model)) { alertDismissLabel() }
            }
        )
    }

    // The scaffold carries the header padding, and its bottom bar is ScreenBottomActions, which
    // stays hidden until a teacher is loaded.
    Scaffold(
        modifier = Modifier.padding(values),
        bottomBar = {
            ScreenBottomActions(model, controller)
        }
    ) {
        // The photo picker launcher is registered during composition and before the teacher null
        // check. photoPickerResult(model) builds the callback that receives the picked media.
        val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), photoPickerResult(model))
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(scrollState)
                .padding(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // While model.teacher.value is null, the column stays empty, so none of the fields are
            // shown until loading finishes.
            if (model.teacher.value != null) {
                BCButtonNoBackground(
                    onClick = photoButtonClick(pickMedia),
                    modifier = Modifier.clip(shape = CircleShape), color = MaterialTheme.colorScheme.surface
                ) { photoButtonContent(model) }
                Spacer(Modifier.height(24.dp))

                // Focus order for the keyboard Next action: name to email, email to phone, phone
                // to the PIN code field if present or else rooms, PIN code to rooms.
                val nameRequester = remember { FocusRequester() }
                val emailRequester = remember { FocusRequester() }
                val phoneRequester = remember { FocusRequester() }
                // This requester exists only when a PIN code field is shown. When
                // model.pincode.value is null, pincodeRequester is null.
                val pincodeRequester = model.pincode.value?.let { remember { FocusRequester() } }
                val roomRequester = remember { FocusRequester() }

                BCText(string(R.string.adminchildcare_teacher_field_name))
                BCTextField(
                    model.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(nameRequester),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = remember(emailRequester) { nameNext(emailRequester) }),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background
                    )
                )
                Spacer(Modifier.height(16.dp))

                BCText(string(R.string.adminchildcare_teacher_field_email))
                BCTextField(
                    model.email,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(emailRequester)
                        .padding(bottom = 0.dp),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = remember(phoneRequester) { emailNext(phoneRequester) })
                )

                // Only shown when editing an existing teacher with an email
                runCatching {
                    // The cast throws when teacher is a ViewTeacherCreation or any other
                    // non-edition type. runCatching absorbs that, so no resend row is drawn. For
                    // an edition, the button shows only when its email is neither null nor blank.
                    if (!(model.teacher.value as ViewTeacherEdition).email.isNullOrBlank()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            BCButton(onClick = resendClick(model)) { resendLabel(model) }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))

                BCText(string(R.string.adminchildcare_teacher_field_phone))
                BCTextField(
                    model.phone,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(phoneRequester),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = remember(pincodeRequester, roomRequester) { phoneNext(pincodeRequester, roomRequester) })
                )
                Spacer(Modifier.height(16.dp))

                // The PIN code block is drawn only while model.pincode.value is non-null. That
                // value, `it`, is the field state handed to BCTextField.
                model.pincode.value?.let {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        BCText(string(R.string.adminchildcare_teacher_field_pincode))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BCTextField(
                                it, modifier = Modifier
                                    .fillMaxWidth(.4f)
                                    .focusRequester(pincodeRequester!!),
                                onValueChange = pincodeChanged(model),
                                placeholder = { pincodePlaceholder(model) },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(onNext = remember(roomRequester) { pincodeNext(roomRequester) })
                            )
                            FullClickableText(
                                string(R.string.adminchildcare_teacher_pincode_generate),
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                ),
                                onClick = pincodeGenerateClick(model)
                            )
                            // The refresh icon needs three things: a ViewTeacherEdition, a
                            // non-null email (a blank one still passes, unlike the resend check
                            // above) and pincodeAvailable exactly true. A null pincodeAvailable
                            // counts as false.
                            if (model.teacher.value is ViewTeacherEdition && (model.teacher.value as ViewTeacherEdition).email != null && model.pincodeAvailable.value == true)
                                IconButton(onClick = pincodeRefreshClick(model)) { pincodeRefreshIcon() }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }

                BCText(string(R.string.adminchildcare_teacher_field_rooms))
                // skipPartiallyExpanded = true makes the sheet open straight to full expansion
                // instead of stopping half-way.
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                // The room label acts as a dropdown. focusRequester lets the Next chain reach it,
                // focusable makes it a focus target, and onFocusChanged passes focus events with
                // the sheet state to the model's handler. A tap opens the sheet through
                // roomsDropdownClick.
                BCText(
                    model.roomLabel.value,
                    modifier = Modifier
                        .focusRequester(roomRequester)
                        .clickable(role = Role.DropdownList, onClick = roomsDropdownClick(model, sheetState))
                        .onFocusChanged(roomsFocusChanged(sheetState, model))
                        .focusable()
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(15.dp),
                    style = BCTextStyleDefaults().copy(textAlign = TextAlign.Center),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The sheet is composed only while model.showBottomSheet is true. Dismissing it
                // runs roomsSheetDismiss(model), and RoomsSelection is given the same sheetState.
                if (model.showBottomSheet.value) {
                    ModalBottomSheet(
                        onDismissRequest = roomsSheetDismiss(model),
                        sheetState = sheetState,
                        containerColor = MaterialTheme.colorScheme.background,
                        dragHandle = { roomsDragHandle() }
                    ) {
                        RoomsSelection(model, sheetState)
                    }
                }
            }
        }
    }
}

/**
 * Bottom bar holding the delete control and the save button. Nothing is drawn until a teacher is
 * loaded.
 */
@Composable
private fun ScreenBottomActions(model: IChildcareTeacherEditViewModel, controller: BCNavController) {
    if (model.teacher.value != null) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 24.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Inside the full-width Box, the delete icon is aligned to the start and the save
            // button to the centre, so both share one row.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // No trash icon when creating a teacher
                if (model.teacher.value !is ViewTeacherCreation) {
                    // Delete teacher
                    val displayRemoveTeacherDialog = remember { mutableStateOf(false) }
                    IconButton(
                        onClick = { displayRemoveTeacherDialog.value = true },
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) { scheduleDeleteIcon() }
                    // The confirmation text includes the name field's current text. Confirm and
                    // cancel get the flag so their handlers can close the dialog.
                    if (displayRemoveTeacherDialog.value)
                        AlertDialog(
                            onDismissRequest = deleteDismissRequest(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            text = {
                                BCText(string(R.string.adminchildcare_teacher_confirmation_remove_teacher, model.name.text.value.text))
                            },
                            confirmButton = {
                                BCButton(onClick = deleteTeacherClick(displayRemoveTeacherDialog, model, controller)) { deleteConfirmLabel() }
                            },
                            dismissButton = {
                                BCButtonNoBackground(onClick = deleteCancelClick(displayRemoveTeacherDialog)) { deleteCancelLabel() }
                            },
                            containerColor = MaterialTheme.colorScheme.background,
                        )
                }
                // Validate modifications
                BCButtonGreen(
                    onClick = { model.saveTeacher(controller) }, modifier = Modifier.align(Alignment.Center)
                ) { saveLabel() }
            }
        }
    }
}

/**
 * Preview of the rooms sheet content on its own, using a fresh default sheet state.
 */
@Preview
@Composable
fun PreviewRoomSelection(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareTeacherEditViewModel>
) {
    ThemingPreview(data) {
        // data.data!! requires PreviewDataProvider to supply a non-null model for every preview
        // value.
        RoomsSelection(data.data!!, rememberModalBottomSheetState())
    }
}

/**
 * Preview of the whole screen with the provider's model.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareTeacherEditViewModel>
) {
    ThemingPreview(data) {
        DisplayChildcareTeacherEditView(
            BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {}),
            data.data!!
        )
    }
}
