/*
 * Renders a form screen where an admin types a text message and picks rooms, then sends it after a
 * confirmation. The view model owns all shared state: the message holder, the room list with each
 * room's selected flag, the room-selection error and the saving flag. The screen only reads and
 * writes that state. Data flows from the text field and the room toggles into the view model. The
 * footer button runs isFormValid and, when it passes, opens a confirm dialog whose confirm action
 * calls vm.send with the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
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
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCRadioBlock
import com.ralmelor.bc.ui.theme.components.BCRadioBlockData
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.icons.icon_fa_square_minus
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcarePostTextMessageOnTimeline(nav: AdminChildcareNavController, vm: IChildcarePostTextMessageOnTimelineViewModel) {
    // Loading is tied to the OnResume hook rather than run once, so vm.load is called again each
    // time that hook fires, not only on first composition.
    OnResume { vm.load() }
    BackHeaderLayout(
            nav,
            headerRowContent = { ChildcareDropdown(vm) },
            footerRowContent = {
                Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(top = 10.dp, bottom = 10.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Center,
                ) {
                    val res = LocalContext.current.resources
                    // confirmDialog returns a holder whose value opens the dialog. The
                    // selected-room count is passed twice: once to pick the plural form and once
                    // as the format argument. For example, with 3 rooms ticked, the plural entry
                    // for 3 is chosen and 3 is inserted into it. The count is recomputed whenever
                    // this footer recomposes.
                    val confirmOpen = confirmDialog(
                        message = res.getQuantityString(
                            R.plurals.adminchildcare_posttextontimeline_confirm,
                            vm.rooms.value.count { it.selected.value },
                            vm.rooms.value.count { it.selected.value }
                        ),
                        onConfirm = {
                            vm.send(nav)
                        }
                    )
                    // Tapping only opens the dialog when isFormValid returns true. Otherwise
                    // nothing happens here, and vm.send is never reached without the dialog's
                    // confirmation. The button shows its loading state from vm.saving.
                    BCButtonGreen(
                            onClick = {
                                if (vm.isFormValid()) confirmOpen.value = true
                            },
                            loading = vm.saving
                    ) {
                        BCText(stringResource(R.string.send))
                    }
                }
            },
    ) { padding ->
        Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Message text description
            BCText(
                text = stringResource(R.string.adminchildcare_posttextontimeline_message),
                modifier = Modifier.padding(bottom = 10.dp),
                style = bcTextStyleDefaults().copy(
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 17.sp
                )
            )
            // remember keeps the same FocusRequester instance across recompositions, so the
            // modifier attached to the field does not get a fresh requester each time.
            val focusRequester = remember { FocusRequester() }
            // The field reads and writes vm.message directly, so typed text lives in the view
            // model. With ImeAction.None, the keyboard offers no submit action. Autofill is off,
            // and the field shows at most 5 lines.
            BCTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    enableAutoFill = false,
                    holder = vm.message,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.None, capitalization = KeyboardCapitalization.Sentences),
                    maxLines = 5
            )
            Spacer(Modifier.height(40.dp))
            BCText(stringResource(R.string.adminchildcare_posttextontimeline_select_room))

            // The error block appears only while roomsSelectionError holds a non-null message. It
            // disappears as soon as the view model sets it back to null.
            vm.roomsSelectionError.value?.let {
                BCError(
                        message = it
                )
            }

            LazyColumn(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .background(MaterialTheme.colorScheme.background)
                        .padding(10.dp)
            ) {
                // Each room becomes one radio block. Its checked look comes from that room's own
                // selected value, not from a shared selection index, so several rooms can be
                // selected at once.
                items(vm.rooms.value) { rooms ->

                    BCRadioBlock(
                            data = BCRadioBlockData(
                                    rooms.label,
                                    icon = icon_fa_square_minus,
                                    selected = rooms.selected.value
                            )
                    ) {
                        // The toggle writes straight into the room's selected value. That is the
                        // same value counted for the confirm message.
                        rooms.selected.value = it
                    }
                }
            }
        }
    }
}

/**
 * Preview
 */
@Composable
fun Preview(
        @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcarePostTextMessageOnTimelineViewModel>
) {
    ThemingPreview(data) {
        // The `!!` throws if the preview provider supplies data without a view model.
        DisplayChildcarePostTextMessageOnTimeline(
                nav = previewAdminChildcareNavController,
                vm = data.data!!
        )
    }
}
