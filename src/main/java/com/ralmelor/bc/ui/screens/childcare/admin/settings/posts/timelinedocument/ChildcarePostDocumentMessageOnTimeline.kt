/*
 * A Compose screen where an admin writes a timeline post with a title, a note, one picked document
 * and a set of rooms, then sends it after a confirmation dialog. All form state lives in the view
 * model passed in. The screen reads the model's MutableState fields and writes back into them
 * through the text fields and room checkboxes. It calls load through OnResume, selectDocument when
 * the system file picker returns, isFormValid when Send is tapped, and send only after the dialog
 * is confirmed.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable

@Composable
fun DisplayChildcarePostDocumentMessageOnTimeline(
    nav: AdminChildcareNavController,
    vm: IChildcarePostDocumentMessageOnTimelineModel
) {
    // Loading is tied to OnResume rather than to first composition, so whatever load does runs
    // again each time that hook fires, not just once.
    OnResume {
        vm.load()
    }

    BackHeaderLayout(
        nav = nav,
        title = {
            ChildcareDropdown(vm = vm)
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(bottom = 10.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                val context = LocalContext.current
                val selectedRooms = vm.rooms.value.filter { it.selected.value }.size
                // Setting dialog.value shows the dialog. Its confirm callback is the only place on
                // this screen that calls vm.send, so nothing is sent without the user confirming.
                val dialog = confirmDialog(
                    message = context.resources.getQuantityString(
                        R.plurals.adminchildcare_postdocumentontimeline_confirm,
                        selectedRooms,
                        vm.rooms.value.filter { it.selected.value }.size
                    ),
                    confirm = { vm.send(nav) }
                )
                // When isFormValid returns false, the dialog stays closed and the click has no
                // other effect here. Any feedback has to come through the two error fields
                // rendered further down. The button's loading state is driven by vm.saving.
                BCButtonGreen(
                    onClick = {
                        if (vm.isFormValid()) {
                            dialog.value = true
                        }
                    },
                    isLoading = vm.saving
                ) {
                    BCText(
                        text = stringResource(R.string.send_button),
                        style = bcTextStyleDefaults(
                            backgroundColor = Color.Transparent,
                            textColor = MaterialTheme.colorScheme.onSecondary
                        )
                    )
                }
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCText(
                text = stringResource(R.string.adminchildcare_postdocumentontimeline_message),
                style = bcTextStyleDefaults().copy(
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 17.sp
                ),
                modifier = Modifier.padding(bottom = 10.dp)
            )

            // The requesters are remembered so the same instance survives recomposition. This lets
            // the title field's Next action move focus to the note field.
            val titleFocusRequester = remember { FocusRequester() }
            val noteFocusRequester = remember { FocusRequester() }

            BCTextField(
                state = vm.title,
                label = stringResource(R.string.adminchildcare_postdocumentontimeline_field_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(titleFocusRequester),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        noteFocusRequester.requestFocus()
                    }
                ),
                isSingleLine = true,
                maxLines = 1
            )

            // The note field allows several lines, up to five, and has no IME action, unlike the
            // single-line title above it.
            BCTextField(
                state = vm.note,
                label = stringResource(R.string.adminchildcare_postdocumentontimeline_field_note),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(noteFocusRequester),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.None
                ),
                isSingleLine = false,
                maxLines = 5
            )

            // The launcher is registered during composition on every pass, as
            // rememberLauncherForActivityResult requires. OpenDocument delivers a nullable Uri,
            // which is null when the user cancels the picker. That value goes straight to
            // selectDocument.
            val launcher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.OpenDocument(),
                onResult = vm::selectDocument
            )

            // The MIME filter passed to the picker accepts documents of any type.
            BCButtonBorderedPrimary(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = Color.Transparent,
                onClick = {
                    launcher.launch(arrayOf("*/*"))
                }
            ) {
                // The button shows the picked document's name once documentName is set. While it
                // is null, the button shows the select-document prompt instead.
                Text(text = vm.documentName.value
                    ?: stringResource(R.string.adminchildcare_postdocumentontimeline_select_document)
                )
            }
            vm.documentSelectionError.value?.let {
                BCError(error = it)
            }

            Spacer(
                modifier = Modifier
                    .height(40.dp)
            )

            BCText(
                text = stringResource(R.string.adminchildcare_postdocumentontimeline_select_room)
            )

            // The room error is placed above the list rather than under it, so it stays visible
            // however long the list is.
            vm.roomsSelectionError.value?.let {
                BCError(error = it)
            }

            LazyColumn(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .background(color = MaterialTheme.colorScheme.background)
                    .padding(10.dp)
            ) {
                // Each row is bound to the model's own selected state for that room. Toggling a
                // row therefore writes directly into the model, and the count used by the confirm
                // dialog changes with it.
                items(vm.rooms.value) { room ->
                    CheckboxWithLabel(
                        label = room.label,
                        state = room.selected
                    )
                }
            }
        }
    }
}

@Composable
@Preview
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcarePostDocumentMessageOnTimelineModel>
) {
    // The double bang means the preview fails if the provider supplies data without a view model.
    ThemingPreview(data) {
        DisplayChildcarePostDocumentMessageOnTimeline(
            getPreviewAdminChildcareNavController(),
            data.data!!
        )
    }
}

/**
 * A checkbox bound to [state], with its label; a tap on either toggles the state.
 */
@Composable
private fun CheckboxWithLabel(label: String, state: MutableState<Boolean>) {
    // The whole row is clickable, so tapping the label flips the state. The Checkbox handles taps
    // on itself and sets the new value through onCheckedChange, so a tap on the box changes the
    // state once rather than twice.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { state.value = !state.value },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = state.value, onCheckedChange = { state.value = it })
        BCText(label)
    }
}
