/*
 * Draws the start and end time rows of an attendance charge's edit form. Both go through one
 * private composable that shows an icon, the title, the formatted time and the field's error, and
 * that opens a bottom sheet holding a TimePicker. The picker is seeded from the charge's
 * EditableField<LocalTime> and writes back into it, so that field is the only store of the time.
 * The start row builds its sheet header here with a Done button, while the end row takes its
 * header from the receiver's chargeAttendanceEndDateLambda.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint
import org.threeten.bp.LocalTime

/**
 * The time from which an attendance charge counts: a row that opens a time picker.
 */
@Composable
fun IEditChargeVM.ChargeAttendanceStartTimeUpdate(charge: EditChargeVMActions.ChildcareBillingEditAttendanceChargeData) {
    // title is read once and used for both the row and the sheet header, so the two always show
    // the same text.
    val title = stringResource(R.string.Start)
    ChargeAttendanceTimeUpdate(
        title = title,
        field = charge.startTimeField,
        label = charge.startTimeLabel(LocalContext.current),
        header = { SheetConfirmHeader(it, stringResource(R.string.common_done), title = title) },
    )
}

/**
 * The time until which an attendance charge counts: a row that opens a time picker.
 */
@Composable
fun IEditChargeVM.ChargeAttendanceEndTimeUpdate(charge: EditChargeVMActions.ChildcareBillingEditAttendanceChargeData) {
    ChargeAttendanceTimeUpdate(
        title = stringResource(R.string.charge_attendance_end_time),
        field = charge.endTimeField,
        label = charge.endTimeLabel(LocalContext.current),
        header = chargeAttendanceEndDateLambda,
    )
}

/**
 * Each change of the picker is written to the field at once; the sheet's Done only closes it.
 */
@Composable
private fun ChargeAttendanceTimeUpdate(
    title: String,
    field: EditableField<LocalTime>,
    label: String,
    header: @Composable ((BottomSheetState) -> Unit) -> Unit,
) {
    // is24Hour follows the device's 12/24-hour setting; it only matters when the picker state is
    // first created.
    val is24Hour = DateFormat.is24HourFormat(LocalContext.current)
    val sheet = bottomSheet(header = header) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, start = 10.dp, end = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Remembered without keys, so the picker starts from the field's time when the sheet
            // content first composes; for example, a field at 09:30 opens the picker on hour 9 and
            // minute 30.
            val state = remember { TimePickerState(field.field.value.hour, field.field.value.minute, is24Hour) }
            // The effect also runs on its first composition, so opening the sheet writes the
            // unchanged time back and clears the field's errors.
            LaunchedEffect(state.hour, state.minute) {
                // LocalTime.of takes only hour and minute, so any seconds in the field's previous
                // value are dropped.
                field.field.value = LocalTime.of(state.hour, state.minute)
                field.clearErrors()
            }
            TimePicker(state = state)
        }
    }
    BCBackgroundButton(
        onClick = { sheet(BottomSheetState.OPEN) },
        contentPadding = PaddingValues(0.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.time),
                    contentDescription = title,
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                    tint = bcIconLightTint()
                )
                Spacer(modifier = Modifier.width(5.dp))
                BCText(title)
            }
            Column(horizontalAlignment = Alignment.End) {
                BCText(label)
                // The field's error text sits under the time label, in the end-aligned column.
                BCError(field.supportingText.value)
            }
        }
    }
}
