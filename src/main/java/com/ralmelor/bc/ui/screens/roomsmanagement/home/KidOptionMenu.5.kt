package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.utils.BCUtils

// ── Add Absence ──

// Hands the main screen content to the layout manager.
private fun showAddAbsenceContent(
    layoutManager: (@Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    goBack: () -> Unit,
) {
    layoutManager {
            Main(activity, layoutManager, goBack)
        }
}

private fun showStartTimePicker(context: Context, viewModel: AddAbsenceViewModel) {
    // Opens on the stored start time and follows the device's 12/24-hour setting; hour and minute
    // are written only when the user confirms.
    TimePickerDialog(
        context,
        { _, hour, minute ->
            viewModel.startHour.value = hour
            viewModel.startMinute.value = minute
        },
        viewModel.startHour.value,
        viewModel.startMinute.value,
        DateFormat.is24HourFormat(context)
    ).show()
}

private fun showEndTimePicker(context: Context, viewModel: AddAbsenceViewModel) {
    // Same as the start picker, but reads and writes the end fields.
    TimePickerDialog(
        context,
        { _, hour, minute ->
            viewModel.endHour.value = hour
            viewModel.endMinute.value = minute
        },
        viewModel.endHour.value,
        viewModel.endMinute.value,
        DateFormat.is24HourFormat(context)
    ).show()
}

private fun submitAbsence(viewModel: AddAbsenceViewModel, activity: ChildMenuAbstractActivity, goBack: () -> Unit) {
    // The toast and goBack run only when addAbsence invokes this callback, so the screen stays
    // open until then.
    viewModel.addAbsence {
        BCUtils.showToast(activity, activity.getString(R.string.home_add_absence_done))
        goBack()
    }
}
