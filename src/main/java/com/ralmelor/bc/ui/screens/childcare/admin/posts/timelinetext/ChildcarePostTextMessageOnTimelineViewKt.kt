/*
 * Builds the admin screen for posting a text message to the timeline of chosen rooms. The header
 * holds a childcare dropdown, the body holds a multiline message field and one switch per room,
 * and the footer holds a send button. All state is read from the view model: the message, the
 * rooms with their selected flags and a room selection error. Switch changes are written straight
 * back into each room. The screen reloads on every resume, and sending passes through validation,
 * then a confirmation dialog, then send with the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.confirmDialog
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcarePostTextMessageOnTimeline(nav: BCNavController, vm : IChildcarePostTextMessageOnTimelineViewModel) {
    // Runs load each time the screen resumes, not only on first composition, so the data is
    // refreshed after returning from another screen.
    OnResume {
        vm.load()
    }

    BackHeaderLayout(
        nav,
        header = {
            ChildcareDropdown(vm as IChildcareDropdownViewModel)
        },
        footer = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                val resources = LocalContext.current.resources
                // Recounted on each recomposition from the selected flags, so the confirm text
                // follows the switches. For example, with two of five rooms switched on the count
                // is 2.
                val selectedRoomsCount = vm.rooms.value.count { it.selected.value }
                // The count is passed twice: once to pick the plural form and once as the format
                // argument, so two rooms yield the plural text containing 2.
                val confirmTextFormat = resources.getQuantityString(R.plurals.adminchildcare_posttextontimeline_confirm, selectedRoomsCount, selectedRoomsCount)
                // The returned state controls the dialog's visibility. Send runs only from the
                // dialog's confirmation, never directly from the button.
                val confirm = confirmDialog(confirmTextFormat, onConfirmed = {vm.send(nav)})
                BCButtonGreen(
                    onClick = {
                        if (vm.isFormValid()) {
                            confirm.value = true
                        }
                    }
                ) {
                    Text(text = stringResource(R.string.send))
                }
            }
        },
        body = { contentPadding ->
            Column(modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCText(
                    stringResource(R.string.adminchildcare_posttextontimeline_message),
                    style = BCTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary, fontSize = 17.sp),
                    modifier = Modifier.padding(bottom = 10.dp)
                )

                // Remembered so the same FocusRequester instance survives recompositions of the
                // body.
                val focusRequester = remember { FocusRequester() }
                BCTextField(
                    vm.message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.None
                    ),
                    singleLine = false,
                    maxLines = 5
                )

                Spacer(modifier = Modifier.height(40.dp))
                BCText(stringResource(R.string.adminchildcare_posttextontimeline_select_room))

                val selectError = vm.roomsSelectionError.value
                // The error text appears above the room list only while the view model holds a
                // non-null error.
                if (selectError != null) {
                    BCError(selectError)
                }

                LazyColumn(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .background(MaterialTheme.colorScheme.background)
                        .padding(10.dp),
                ) {
                    // The list is read once per composition of the lazy content, and items are
                    // indexed into that same snapshot, so index and size stay consistent.
                    val items = vm.rooms.value

                    items(items.size) { index ->
                        val item = items[index]
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BCText(item.label)
                            Switch(
                                item.selected.value,
                                onCheckedChange = { item.selected.value = it }
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Design-time preview that renders the screen with themed preview data.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcarePostTextMessageOnTimelineViewModel>) {
    ThemingPreview(data) {
        // The nav controller gets no-op callbacks. data.data!! throws if the provider supplies no
        // view model.
        DisplayChildcarePostTextMessageOnTimeline(
            BCNavController(navController = NavHostController(LocalContext.current), onIntent = { _ -> }, onBack = {}, onGoBabyActions = {}, onEditLang = { }),
            data.data!!
        )
    }
}
