/*
 * Renders the admit-child start date field: a heading, a tappable row showing either the chosen
 * date or a prompt, an error line and a bottom-sheet date picker. SelectStartDate builds the sheet
 * opener through startDatePicker and hands it to StartDate. A tap on the row clears startDateError
 * and opens the sheet. Dismissing the sheet writes the picked day into model.startDate, and the
 * row reads that value back on recomposition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.IChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

@Composable
fun SelectStartDate(model: IChildcareAdminEnrollmentAdmitChildViewModel) {
    BCText(
        text = stringResource(R.string.enrollment_families_admit_child_start_date),
        style = bcTextStyleDefaults(
            fontWeight = FontWeight.SemiBold,
        ),
        modifier = Modifier
            .padding(10.dp)
            .padding(top = 10.dp)
    )

    // startDatePicker is called here, during composition, because it remembers the picker state;
    // the lambda it returns opens the sheet.
    StartDate(model, startDatePicker(model))
}

@Composable
private fun StartDate(model: IChildcareAdminEnrollmentAdmitChildViewModel, datePicker: (state: BottomSheetState) -> Unit) {
    // Clearing the error before opening the sheet removes an earlier validation message as soon as
    // the user starts picking again.
    BCBackgroundButton(
        contentPadding = PaddingValues(0.dp),
        onClick = {
            model.startDateError.value = null
            datePicker(BottomSheetState.OPEN)
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement =
            // With a date set, the date goes left and the arrow right; otherwise the hint sits at the end
            if (model.startDate.value != null) Arrangement.SpaceBetween else Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // with(model) brings the model's formatted() extension into scope; when no date is set
            // this block emits nothing.
            model.startDate.value?.let { with(model) { it.formatted() } }?.let { startDate ->
                AutoSizeText(
                    text = startDate,
                    maxLines = 1
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // With no date the prompt text shows; once a date is set, a spaced arrow glyph
                // takes its place at the row's end.
                AutoSizeText(
                    text = if (model.startDate.value == null) stringResource(R.string.childcare_admin_tap_to_set) else "  ${Character.toString('\u3009')}",
                    maxLines = 1
                )
            }
        }
    }

    BCError(
        error = model.startDateError.value,
        modifier = Modifier.padding(horizontal = 10.dp)
    )
}

@Composable
private fun startDatePicker(model: IChildcareAdminEnrollmentAdmitChildViewModel): (state: BottomSheetState) -> Unit {
    // The picker state is remembered across recompositions, so the last selection is still shown
    // when the sheet is reopened.
    val state = rememberDatePickerState()

    // Every dismissal overwrites startDate from the picker, and when nothing is selected it
    // becomes null.
    return bottomSheet(
        onDismissRequest = {
            model.startDate.value = state.selectedDateMillis?.let {
                // The picker gives the selection as UTC midnight millis, so reading it in UTC
                // keeps the same calendar day; in a negative-offset zone that instant would fall
                // on the previous day.
                ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(it),
                    ZoneOffset.UTC
                ).toLocalDate()
            }
        },
        title = { }
    ) {
        Spacer(Modifier.height(10.dp))
        // With showModeToggle false the picker only offers the calendar view and no text entry
        // mode.
        DatePicker(
            state = state,
            showModeToggle = false,
        )
    }
}
