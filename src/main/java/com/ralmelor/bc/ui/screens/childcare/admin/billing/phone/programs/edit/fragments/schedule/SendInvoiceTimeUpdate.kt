/*
 * Builds the invoice-sending control of a billing program's schedule: a button sums up the current
 * send settings and opens a bottom sheet where the day or days and an hour are picked. The button
 * stays disabled until a frequency is set. The sheet's day pickers depend on the frequency, and
 * its time picker keeps only the hour. The chosen hour passes from EditTime through the shared
 * sheetHour state, and the sheet's cancel hook is the only shown code that writes it back into
 * sendTime, always with minute 0.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramEditData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramScheduleFrequency
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint
import com.ralmelor.dc.extensions.isNull

/**
 * Reads and writes the schedule fields held in data; the model parameter is not used in the shown
 * body.
 */
@Composable
fun SendInvoiceTimeUpdate(
    model: IChildcareAdminBillingProgramViewModel,
    data: ChildcareAdminBillingProgramEditData
) {
    // Seeded once from the stored send time and remembered without a key, so a later change to
    // sendTime from elsewhere is not picked up while this composable stays in the tree.
    val sheetHour = remember { mutableStateOf(data.schedule.sendTime.field.value.hour) }

    // Read on every recomposition rather than remembered, so the sheet's picker and the rebuilt
    // TimePickerState follow the stored 12- or 24-hour setting.
    val sheetIs24Hour = data.schedule.sendTime.field.value.is24hour

    // bottomSheet returns a function that opens the sheet when called with BottomSheetState.OPEN.
    // The cancel hook turns the held hour into a fresh TimePickerState with minute 0, so an hour
    // of 14 is stored as 14:00.
    val sheetState = bottomSheet(cancelHook = {
        data.schedule.sendTime.field.value = TimePickerState(sheetHour.value, 0, sheetIs24Hour)
    }, header = {
        SheetConfirmHeader(
            it,
            title = when (data.schedule.frequency.field.value) {
                // A daily schedule has no day to choose, so the title speaks of a time ("at") and
                // not of a day ("on").
                ChildcareAdminBillingProgramScheduleFrequency.DAILY -> stringResource(R.string.billing_program_edit_schedule_send_invoices_at)
                // null shares the "on" title with the day-based frequencies, although the opening
                // button is disabled while the frequency is null.
                ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
                ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY,
                ChildcareAdminBillingProgramScheduleFrequency.WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS,
                null -> stringResource(R.string.billing_program_edit_schedule_send_invoices_on)
            },
            confirm = stringResource(R.string.common_done),
            isConfirmEnabled = {
                // If the frequency is daily and send1 is not set yet, set it to 0
                if (data.schedule.frequency.field.value == ChildcareAdminBillingProgramScheduleFrequency.DAILY) {
                    // The lambda always ends in true, so the Done action is never disabled. The
                    // default of 0 is written only for DAILY, whose sheet shows no day picker that
                    // could set send1.
                    if (data.schedule.send1.field.value.isNull()) data.schedule.send1.field.value = 0
                }
                true
            }
        )
    }) {
        // EditTime gets the same sheetHour instance as the cancel hook, so the hour picked in the
        // sheet is the one stored on cancel.
        EditTime(data, sheetHour, sheetIs24Hour)
    }

    // Enables the button below; with no frequency there is no rule for which day fields the sheet
    // should show.
    val frequencyChosen = data.schedule.frequency.field.value != null

    // Clears the errors of send1, send2 and sendTime before opening the sheet, so messages from an
    // earlier check are not shown while the user edits.
    BCBackgroundButton(
        onClick = {
            data.schedule.send1.clearErrors()
            data.schedule.send2.clearErrors()
            data.schedule.sendTime.clearErrors()
            sheetState(BottomSheetState.OPEN)
        },
        enabled = frequencyChosen,
        contentPadding = PaddingValues(0.dp),
    ) {
        Row(
            Modifier,
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.padding(end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The content description repeats the text shown beside the icon, so screen
                // readers hear the same daily or day-based wording.
                Icon(
                    painter = painterResource(
                        id = R.drawable.fire_invoice
                    ), tint = bcIconLightTint(),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                    contentDescription = when (data.schedule.frequency.field.value) {
                        ChildcareAdminBillingProgramScheduleFrequency.DAILY -> stringResource(R.string.billing_program_edit_schedule_send_invoices_on_time_mandatory)
                        ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
                        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY,
                        ChildcareAdminBillingProgramScheduleFrequency.WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS,
                        null -> stringResource(R.string.billing_program_edit_schedule_send_invoices_on)
                    }
                )
                Spacer(modifier = Modifier.width(5.dp))
                // The same frequency switch as the icon: the daily wording for DAILY, the "on"
                // wording for every other value, null included.
                AutoSizeText(
                    text = when (data.schedule.frequency.field.value) {
                        ChildcareAdminBillingProgramScheduleFrequency.DAILY -> stringResource(R.string.billing_program_edit_schedule_send_invoices_on_time_mandatory)
                        ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
                        ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY,
                        ChildcareAdminBillingProgramScheduleFrequency.WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS,
                        null -> stringResource(R.string.billing_program_edit_schedule_send_invoices_on)
                    }
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // The summary of the current settings comes from the schedule and needs a Context
                // to resolve its strings; maxLines = 1 keeps it on one line.
                AutoSizeText(
                    text = data.schedule.editSendInvoiceLabel(LocalContext.current),
                    maxLines = 1,
                )
                // Shows only sendTime's supporting text. Errors on send1 or send2 have no display
                // of their own here.
                BCError(data.schedule.sendTime.supportingText.value)
            }
        }
    }
}

/**
 * Sheet body: a day selector chosen by frequency, then an hour-only TimePicker whose hour is
 * copied into the shared sheetHour.
 */
@Composable
private fun EditTime(
    data: ChildcareAdminBillingProgramEditData,
    sheetHour: MutableState<Int>,
    is24hourSetting: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each dropdown has its own flag, so the first and second day menus open and close
        // independently. The flags are remembered inside the sheet's content.
        val menuExpanded = remember { mutableStateOf(false) }
        val menu2Expanded = remember { mutableStateOf(false) }

        // MONTHLY and BI_MONTHLY pick days of the month, the week-based frequencies pick a
        // weekday, and DAILY or null show only the time picker.
        when (data.schedule.frequency.field.value) {
            ChildcareAdminBillingProgramScheduleFrequency.MONTHLY,
            ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    BCText(stringResource(R.string.billing_program_edit_schedule_send_day_of_month))
                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        BCBackgroundButton(
                            color = MaterialTheme.colorScheme.surface,
                            onClick = {
                                menuExpanded.value = true
                            }) {
                            BCText(
                                data.schedule.send1Label(
                                    LocalContext.current,
                                ),
                            )
                        }
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false }) {
                            // Items are built from the zero-based index plus one, so the menu
                            // offers days 1 to 28. Tapping the first item calls updateSend1(1).
                            repeat(28) {
                                DropdownMenuItem(
                                    text = {
                                        Text((it + 1).toString())
                                    },
                                    onClick = {
                                        data.schedule.updateSend1(it + 1)
                                        menuExpanded.value = false
                                    },
                                )
                            }
                        }
                    }
                    // The second day button appears only when send2Label returns a label; which
                    // schedules get one is decided by the schedule, not here.
                    when (val label = data.schedule.send2Label(LocalContext.current)) {
                        null -> {
                            //No Op
                        }
                        else -> {
                            Column(
                                Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                BCBackgroundButton(
                                    color = MaterialTheme.colorScheme.surface,
                                    onClick = {
                                        menu2Expanded.value = true
                                    }) {
                                    BCText(label)
                                }
                                // Stores the pick through updateSend2, independently of send1.
                                DropdownMenu(
                                    expanded = menu2Expanded.value,
                                    onDismissRequest = { menu2Expanded.value = false }) {
                                    // Like the first menu, the zero-based index is shifted by one,
                                    // so this offers 1 to 28.
                                    repeat(28) {
                                        DropdownMenuItem(
                                            text = {
                                                Text((it + 1).toString())
                                            },
                                            onClick = {
                                                data.schedule.updateSend2(it + 1)
                                                menu2Expanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY, ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    BCText(stringResource(R.string.billing_program_edit_schedule_send_day_of_week))
                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        BCBackgroundButton(
                            color = MaterialTheme.colorScheme.surface,
                            onClick = {
                                menuExpanded.value = true
                            }) {
                            BCText(
                                data.schedule.send1Label(
                                    LocalContext.current,
                                ),
                            )
                        }
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false }) {
                            // Maps each localized weekday name to the number passed to
                            // updateSend1, running from Monday as 1 to Sunday as 7.
                            val values = listOf(
                                stringResource(R.string.day_monday) to 1,
                                stringResource(R.string.day_tuesday) to 2,
                                stringResource(R.string.day_wednesday) to 3,
                                stringResource(R.string.day_thursday) to 4,
                                stringResource(R.string.day_friday) to 5,
                                stringResource(R.string.day_saturday) to 6,
                                stringResource(R.string.day_sunday) to 7
                            )
                            // Each tap stores the weekday's number, not its name, then closes the
                            // menu.
                            values.forEach {
                                DropdownMenuItem(
                                    text = {
                                        Text(it.first)
                                    },
                                    onClick = {
                                        data.schedule.updateSend1(it.second)
                                        menuExpanded.value = false
                                    },
                                )
                            }
                        }
                    }
                }
            }
            // Nothing is shown above the time picker here; for DAILY the confirm header sets send1
            // to 0 if it is unset.
            ChildcareAdminBillingProgramScheduleFrequency.DAILY, null -> {
                //no op
            }
        }
        // A counter whose only job is to force the TimePickerState below to be rebuilt.
        val key = remember { mutableStateOf(0) }
        // A new state is created each time key changes. It starts from the last hour in sheetHour
        // and minute 0, so rebuilding resets the minutes and keeps the hour.
        val timeState = remember(key.value) {
            TimePickerState(sheetHour.value, 0, is24hourSetting)
        }
        // Copies every change of the picked hour into sheetHour, which both the cancel hook and
        // the next rebuilt state read.
        LaunchedEffect(timeState.hour) {
            sheetHour.value = timeState.hour
        }
        // Any non-zero minute bumps key and so replaces the state. For example, picking 9:30
        // stores 9 through the hour effect, raises key from 0 to 1, and rebuilds the picker as
        // 9:00.
        LaunchedEffect(timeState.minute) {
            if (timeState.minute != 0) {
                //Make sure we only ever use the hour
                key.value += 1
            }
        }
        // Shows the picker bound to the current timeState, so a rebuild after a minute change
        // shows the reset minutes at once.
        TimePicker(state = timeState)
    }
}
