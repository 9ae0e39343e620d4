/*
 * Shows a button row with the program schedule's end date and opens a bottom sheet with a date
 * picker for changing it. The picker state starts from the schedule's end date field, converted to
 * UTC-midnight epoch millis because the picker works in UTC days. Tapping the button clears the
 * end date's errors and then opens the sheet. Dismissing the sheet writes the picked day back into
 * the same field, which the label on the right reads through endDateLabel. The view model's
 * isEndDateSelectable decides which days can be picked.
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
import androidx.compose.material3.DatePicker
import androidx.compose.material3.Icon
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramEditData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

@Composable
fun IChildcareAdminBillingProgramViewModel.EndDateUpdate(data: ChildcareAdminBillingProgramEditData) {
    // The stored end date is reduced to its local date and re-expressed as the start of that day
    // in UTC. For example, 10 March in any zone becomes the millis of 10 March 00:00 UTC. A null
    // field leaves the picker with no selection.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = data.schedule.endDate.field.value
            ?.toLocalDate()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli(),
        selectableDates = object : SelectableDates {
            // Each day the picker offers is checked against the view model with the picker's UTC
            // millis value, so the view model alone decides which end dates can be chosen.
            override fun isSelectableDate(utcTimeMillis: Long) = isEndDateSelectable(utcTimeMillis)
        }
    )
    // Returns a callback that changes the bottom sheet state
    val endDateBottomSheetProps = bottomSheet(
        onDismiss = remember(data, state) { {
            // Dismissing always writes the picker's selection back. The picker starts with the
            // current end date, so closing it without picking keeps that date.
            data.schedule.endDate.field.value = state.selectedDateMillis?.let {
                // The epoch millis are read as a UTC day, then placed at the start of that day in
                // the device's default zone.
                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                    .atStartOfDay(ZoneOffset.systemDefault())
            }
        } },
        title = {
            AutoSizeText(
                text = stringResource(R.string.billing_program_edit_schedule_end_date)
            )
        },
        content = {
            Spacer(modifier = Modifier.height(10.dp))

            DatePicker(
                state = state,
                showModeToggle = false
            )
        }
    )
    // Keyed on data and the sheet callback, so the click lambda is rebuilt only when either of
    // them changes.
    val openEndDateBottomSheetProps = remember(data, endDateBottomSheetProps) { {
        // Clearing errors before opening means any error on the end date is reset as soon as the
        // user starts editing it again.
        data.schedule.endDate.clearErrors()
        endDateBottomSheetProps(BottomSheetState.OPEN)
    } }
    // Zero content padding lets the inner row use the button's full area.
    BCBackgroundButton(
        onClick = openEndDateBottomSheetProps,
        contentPadding = PaddingValues(0.dp)
    ) {
        // SpaceBetween keeps the icon and title at the start and pushes the date label to the far
        // end.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.padding(end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.time),
                    contentDescription = stringResource(R.string.billing_program_edit_schedule_end_date),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                    tint = bcIconLightTint()
                )
                Spacer(modifier = Modifier.width(5.dp))
                AutoSizeText(
                    text = stringResource(R.string.billing_program_edit_schedule_end_date)
                )
            }
            // Filling the remaining width and aligning to End right-aligns the date label against
            // the button edge.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // Shows the schedule's formatted end date, including any value written back when
                // the sheet was dismissed; one line keeps the row height fixed.
                AutoSizeText(
                    text = data.schedule.endDateLabel(LocalContext.current),
                    maxLines = 1
                )
            }
        }
    }
}
