package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@Composable
private fun AddAbsence(
    activity: ChildMenuAbstractActivity,
    showOverlay: (@Composable () -> Unit) -> Unit,
    onCancel: () -> Unit
) {
    val model: AddAbsenceViewModel = hiltViewModel()

    // Keyed on Unit, this runs once each time the form enters composition. The view model from
    // hiltViewModel can outlive this composable, so reset clears values left from an earlier use.
    // It runs after the first frame, so that frame may still show the old values.
    LaunchedEffect(Unit) {
        model.reset()
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            BCButtonNoBackground(
                onClick = {
                    onFirstActionClick(
                        showOverlay = showOverlay,
                        activity = activity,
                        onCancel = onCancel
                    )
                },
                content = {
                    BCText(stringResource(R.string.home_add_absence_advice))
                }
            )
            BCButtonNoBackground(onClick = onCancel, content = {
                Icon(Icons.Default.Close, "close")
            })
        }
        Spacer(Modifier.height(20.dp))
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Labels take 3 of every 10 width units and values take 7 in each row, so the
                // value column lines up from row to row.
                BCText(
                    stringResource(R.string.home_add_absence_from),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                // Only the dialog's visibility is local state; the picked date lives in
                // model.from. Confirm and dismiss both just close the dialog and do not undo a
                // selection.
                var showFrom by remember { mutableStateOf(false) }
                if (showFrom) {
                    DatePickerDialog(
                        onDismissRequest = {
                            showFrom = false
                        },
                        confirmButton = {
                            Button(onClick = { showFrom = false })
                            { Text("valeur constante") }
                        },
                    ) {
                        DatePicker(
                            state = model.from
                        )
                    }
                }
                Row(
                    modifier = Modifier.weight(7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BCBackgroundButton(
                        onClick = {
                            showFrom = true
                        },
                        modifier = Modifier
                            .padding(
                                top = 5.dp,
                                bottom = 5.dp,
                            ),
                        containerColor = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        // The date picker stores the chosen day as midnight UTC, so it is
                        // formatted in GMT to show that same calendar day; a zone west of UTC
                        // would show the day before. With nothing selected, 0 shows as 1 Jan 1970.
                        BCText(
                            ZonedDateTime
                                .ofInstant(
                                    Instant.ofEpochMilli(model.from.selectedDateMillis ?: 0),
                                    ZoneId.of("GMT")
                                )
                                .format(
                                    DateTimeFormatter
                                        .ofLocalizedDate(
                                            FormatStyle.SHORT
                                        )
                                )
                        )
                    }
                }
            }
            // The end date row shows only for all-day absences, and the time row below shows only
            // when all-day is off. So the form asks for either a date range or a single date with
            // start and end times, never both.
            if (model.allDay.value)
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(
                        stringResource(R.string.home_add_absence_to),
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .weight(3f)
                    )
                    // This flag is remembered inside the all-day branch. Turning all-day off drops
                    // it, so the dialog starts closed when the row comes back.
                    var showTo by remember { mutableStateOf(false) }
                    if (showTo) {
                        DatePickerDialog(
                            onDismissRequest = {
                                showTo = false
                            },
                            confirmButton = {
                                Button(onClick = { showTo = false })
                                { Text("valeur constante") }
                            },
                        ) {
                            DatePicker(
                                state = model.to
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        BCBackgroundButton(
                            onClick = {
                                showTo = true
                            },
                            modifier = Modifier
                                .padding(
                                    top = 5.dp,
                                    bottom = 5.dp,
                                ),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Uses the same GMT formatting as the "from" button, so both dates
                            // show the calendar day the picker stored. With nothing selected, 0
                            // shows as 1 Jan 1970.
                            BCText(
                                ZonedDateTime
                                    .ofInstant(
                                        Instant.ofEpochMilli(model.to.selectedDateMillis ?: 0),
                                        ZoneId.of("GMT")
                                    )
                                    .format(
                                        DateTimeFormatter
                                            .ofLocalizedDate(
                                                FormatStyle.SHORT
                                            )
                                    )
                            )
                        }
                    }
                }
            Row(
                modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    stringResource(R.string.allDay),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                Row(
                    modifier = Modifier.weight(7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The check mark is read from model.allDay itself, so toggling here redraws
                    // the end date row and the time row in the same pass.
                    CircleCheckbox(
                        check = model.allDay,
                        modifier = Modifier.padding(
                            end = 8.dp
                        ),
                        onClick = {
                            model.allDay.value = !model.allDay.value
                        }
                    )
                }
            }
            if (!model.allDay.value) {
                Spacer(Modifier.height(6.dp))
                // Read here during composition because the click lambdas below are not composable
                // and cannot read LocalContext themselves.
                val context = LocalContext.current
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Start and end halves get equal weight, and a fixed 20 dp gap sits between
                    // them.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.Start),
                            modifier = Modifier.padding(
                                end = 8.dp
                            )
                        )
                        BCBackgroundButton(
                            onClick = {
                                openStartTimePicker(context, model)
                            },
                            modifier = Modifier.padding(vertical = 4.dp),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Zero-pads both parts, so hour 9 and minute 5 show as "09:05".
                            BCText("${
                                String.format(
                                    "%02d",
                                    model.startHour.value
                                )
                            }:${String.format("%02d", model.startMinute.value)}")
                        }
                    }
                    Spacer(Modifier.width(20.dp))
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.End),
                            modifier = Modifier.padding(
                                end = 8.dp
                            )
                        )
                        BCBackgroundButton(
                            onClick = {
                                openEndTimePicker(context, model)
                            },
                            modifier = Modifier.padding(vertical = 4.dp),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Same padding as the start time, so hour 17 and minute 0 show as
                            // "17:00".
                            BCText("${
                                String.format(
                                    "%02d",
                                    model.endHour.value
                                )
                            }:${String.format("%02d", model.endMinute.value)}")
                        }
                    }
                }
            }
            // Placed after the date and time rows so an error shows under the inputs it refers to.
            BCError(
                model.dateError.value,
                modifier = Modifier.padding(
                    bottom = 10.dp
                )
            )
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    stringResource(R.string.home_add_absence_note),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                BCTextField(
                    text = model.note,
                    modifier = Modifier.weight(7f)
                )
            }
            Spacer(Modifier.height(50.dp))
            // onCancel is passed to the save handler as well as to the close icon.
            BCButton(onClick = { onSaveClick(model, activity, onCancel) }, content = {
                BCText("Valider")
            })
        }
    }
}
