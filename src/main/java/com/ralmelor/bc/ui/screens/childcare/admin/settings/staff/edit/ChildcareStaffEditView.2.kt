package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import kotlinx.coroutines.launch

/**
 * One row per room, where both the checkbox and the room name toggle that room through the model.
 */
@Composable
private fun RoomsSelectionItemContent(
    item: ChildcareRoomSelectionUiModel,
    model: IChildcareStaffEditViewModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = item.selected,
            onCheckedChange = {
                model.selectRoom(item.roomId, it)
            },
        )

        Spacer(modifier = Modifier.width(2.dp))

        BCText(
            text = item.roomName,
            modifier = Modifier.clickable {
                // The name toggles to the opposite of the current selection, matching what a
                // checkbox tap would report.
                model.selectRoom(item.roomId, !item.selected)
            },
            style = bcTextStyleDefaults().copy(
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/**
 * Bottom-sheet content for choosing rooms. It is capped at half the available height, and the Done
 * button stays in the bottom bar while the list scrolls.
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
                BCButton(
                    onClick = {
                        scope.launch {
                            // hide() suspends until the sheet has animated away, so the model flag
                            // is cleared only after that. If hide is cancelled, the flag stays
                            // set.
                            state.hide()
                            model.showRoomsSelection(false)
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
                // The "all rooms" state comes from the model, not from the individual room
                // checkboxes.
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
                        // Tapping the label flips the current "all rooms" value, the same as
                        // tapping its checkbox.
                        model.selectAllRooms(!model.selectAllRooms.value)
                    },
                    style = bcTextStyleDefaults().copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
            }

            LazyColumn {
                val list = model.rooms.value

                // Each room row is composed lazily, so only visible rooms are built.
                items(list) { item ->
                    RoomsSelectionItemContent(item, model)
                }
            }
        }
    }
}
