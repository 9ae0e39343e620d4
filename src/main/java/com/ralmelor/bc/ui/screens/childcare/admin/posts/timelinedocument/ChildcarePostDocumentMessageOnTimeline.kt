/*
 * Compose screen where an administrator posts a document, with a title and a note, to the timeline
 * of chosen rooms. All form state lives in the view model: the text fields bind to its holders,
 * the room switches write into each room's own selected state, and the document picker passes its
 * result to vm.selectDocument. The send button only opens a confirmation dialog when
 * vm.isFormValid() passes, and only the dialog's confirm action calls vm.send(nav). Errors for the
 * document and the room choice are read back from the view model and shown wherever they are
 * non-null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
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
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcarePostDocumentMessageOnTimeline(nav: BCNavController, vm: IChildcarePostDocumentMessageOnTimelineModel) {

    // vm.load() is tied to the OnResume callback rather than run inline in the composable, so it
    // is not called again on every recomposition.
    OnResume {
        vm.load()
    }

    BackHeaderLayout(
        nav,
        {
            // The dropdown receives the whole view model.
            ChildcareDropdown(vm)
        },
        {
            // The selected count is computed during composition. With two rooms switched on, 2 is
            // passed both as the quantity that picks the plural form and as the format argument
            // shown in the text.
            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = 10.dp, bottom = 10.dp)
            ) {
                // Confirmation text is pluralised on the number of selected rooms
                val openConfirmation = confirmDialog(
                    LocalContext.current.resources.getQuantityString(
                        R.plurals.adminchildcare_postdocumentontimeline_confirm,
                        vm.rooms.value.count { it.selected.value },
                        vm.rooms.value.count { it.selected.value }
                    ),
                    {
                        // Sending happens only here, after the user accepts the dialog, so tapping
                        // the button never sends directly.
                        vm.send(nav)
                    }
                )
                BCButtonGreen(
                    {
                        // If isFormValid() returns false, the dialog stays closed and nothing else
                        // happens here. Any feedback must come from the error states rendered
                        // below.
                        if (vm.isFormValid()) openConfirmation.value = true
                    }
                ) {
                    Icon(
                        Icons.Default.Send,
                        stringResource(R.string.generic_save),
                    )
                }
            }
        }
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCText(
                text = stringResource(R.string.adminchildcare_postdocumentontimeline_message),
                modifier = Modifier.padding(bottom = 10.dp),
                style = BCTextStyleDefaults().copy(
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 17.sp
                )
            )
            // Both requesters are remembered, so the same instances survive recomposition and stay
            // attached to their fields.
            val titleFocusRequester = remember { FocusRequester() }
            val noteFocusRequester = remember { FocusRequester() }
            // The title is single-line, and its Next action moves focus to the note field through
            // noteFocusRequester.
            BCTextField(
                value = vm.title,
                placeHolder = stringResource(R.string.adminchildcare_postdocumentontimeline_field_title),
                singleLine = true,
                minLines = 1,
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
            )
            // The note uses ImeAction.None with five minimum lines, so the keyboard offers no
            // action that moves focus away from it.
            BCTextField(
                value = vm.note,
                placeHolder = stringResource(R.string.adminchildcare_postdocumentontimeline_field_note),
                singleLine = false,
                minLines = 5,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(noteFocusRequester),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.None
                ),
            )
            // The launcher is registered during composition. OpenDocument delivers a nullable Uri
            // (null when the picker is cancelled), and it is passed to selectDocument unchanged.
            val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.OpenDocument()) { uri ->
                vm.selectDocument(uri)
            }
            BCButtonBorderedPrimary(
                onClick = {
                    launcher.launch(arrayOf("*/*"))
                },
                modifier = Modifier
                    .fillMaxWidth(),
                backgroundColor = Color.Transparent
            ) {
                // The button label shows the chosen document's name and falls back to the
                // selection prompt while documentName is null.
                Text(vm.documentName.value ?: stringResource(R.string.adminchildcare_postdocumentontimeline_select_document))
            }
            // Errors appear only while the view model holds a non-null message, so clearing the
            // state hides them.
            vm.documentSelectionError.value?.let {
                BCError(it)
            }
            Spacer(Modifier.height(40.dp))
            BCText(stringResource(R.string.adminchildcare_postdocumentontimeline_select_room))
            vm.roomsSelectionError.value?.let {
                BCError(it)
            }
            // The room list is drawn on the background colour to set it apart from the surrounding
            // surface.
            LazyColumn(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .background(MaterialTheme.colorScheme.background)
                    .padding(10.dp)
            ) {
                // Each room's row reads and writes that room's own selected state. A toggle
                // therefore also changes the count used in the confirmation text on the next
                // recomposition.
                items(vm.rooms.value) { room ->
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            room.label
                        )
                        Switch(
                            checked = room.selected.value,
                            onCheckedChange = {
                                room.selected.value = it
                            }
                        )
                    }
                }
            }
        }

    }
}

/**
 * The preview builds a BCNavController from a NavHostController for the current context with four
 * no-op lambdas, so navigation calls do nothing here.
 */
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcarePostDocumentMessageOnTimelineModel>,
) {
    ThemingPreview(data){
        // data.data!! throws if the preview provider supplies data without a model.
        DisplayChildcarePostDocumentMessageOnTimeline(
            BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {}),
            data.data!!
        )
    }
}
