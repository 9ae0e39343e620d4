/*
 * Renders the start-date row of a billing program's schedule editor as a button that opens a
 * bottom sheet holding a Material 3 date picker. The picker is seeded from the program's stored
 * start date, and whether a day can be picked is decided by the view model's
 * isStartDateSelectable. Tapping the row clears the start-date errors and then opens the sheet.
 * Closing the sheet writes the picked day back into the schedule's start-date field, which the
 * row's right-hand label shows through startDateLabel.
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
fun IChildcareAdminBillingProgramViewModel.StartDateUpdate(
    program: ChildcareAdminBillingProgramEditData,
) {

    // The picker works in UTC midnights, so the stored value is cut to its local date and
    // re-anchored at the start of that day in UTC; a null start date leaves the picker with
    // nothing selected.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = program.schedule.startDate.field.value
            ?.toLocalDate()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli(),
        selectableDates = object : SelectableDates {

            // Each candidate day arrives as UTC millis and is passed as is to the view model
            // receiver, so the eligibility rule lives there.
            override fun isSelectableDate(utcTimeMillis: Long) =
                this@StartDateUpdate.isStartDateSelectable(utcTimeMillis)

            // Years fall back to the interface's default behaviour.
            override fun isSelectableYear(year: Int) = super.isSelectableYear(year)
        }
    )

    // Keyed on program and state, so the lambda is rebuilt only when either changes; the sheet
    // receives it as its onClose handler.
    val onDateSelected: () -> Unit = remember(program, state) {
        {
            // The picker's UTC day is stored as the start of that day in the device's default zone;
            // with no selection the start date becomes null, so closing the sheet clears it.
            program.schedule.startDate.field.value = state.selectedDateMillis?.let {
                // For example, a pick reported as 0 ms is 1970-01-01 in UTC and is stored as
                // midnight of 1970-01-01 in the device zone, so the calendar day is kept even
                // where that zone is behind UTC.
                ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(it),
                    ZoneOffset.UTC
                ).toLocalDate().atStartOfDay(ZoneOffset.systemDefault())
            }
        }
    }

    // bottomSheet returns a function that takes a BottomSheetState; the sheet starts closed and
    // holds the picker with its mode toggle hidden.
    val function1 = bottomSheet(
        initialOpened = false,
        onClose = onDateSelected,
        title = { AutoSizeText(stringResource(R.string.billing_program_edit_schedule_start_date)) }
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        DatePicker(state, showModeToggle = false)
    }

    val values = PaddingValues(0.dp)
    // The start date's errors are cleared before the sheet opens, so each opening of the picker
    // begins without earlier validation errors on that field.
    val onBack: () -> Unit = remember(program, function1) {
        {
            program.schedule.startDate.clearErrors()
            function1(BottomSheetState.OPEN)
        }
    }
    BCBackgroundButton(onBack, contentPadding = values) {

        // SpaceBetween keeps the icon and title at the start and the current value at the end of
        // the button.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.padding(end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.time),
                    contentDescription = stringResource(R.string.billing_program_edit_schedule_start_date),
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(end = 5.dp),
                    tint = bcIconLightTint()
                )
                Spacer(Modifier.width(5.dp))
                AutoSizeText(stringResource(R.string.billing_program_edit_schedule_start_date))
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Center
            ) {
                // The current start date is shown as text from startDateLabel, built with the
                // current Context and kept to one line.
                AutoSizeText(program.schedule.startDateLabel(LocalContext.current), maxLines = 1)
            }
        }
    }
}
