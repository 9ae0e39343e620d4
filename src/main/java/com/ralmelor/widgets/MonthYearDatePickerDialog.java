package com.ralmelor.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Builds a spinner DatePickerDialog that asks only for a month and a year (its day spinner is
 * hidden); the listener still gets a full date, with the day given here.
 */
public class MonthYearDatePickerDialog {

    private final DatePickerDialog picker;

    public MonthYearDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        picker = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, listener, year, month, day);
        picker.getDatePicker().setCalendarViewShown(false);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View daySpinner = dayId == 0 ? null : picker.getDatePicker().findViewById(dayId);
        if (daySpinner != null) {
            daySpinner.setVisibility(View.GONE);
        }
    }

    public DatePickerDialog getPicker() {
        return picker;
    }
}
