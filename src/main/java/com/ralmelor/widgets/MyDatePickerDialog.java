package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog with a MyDatePicker; OK hands the date set to its listener.
 */
public class MyDatePickerDialog extends AlertDialog {

    /** Month is 0-based, as in Calendar. */
    public interface OnDateSetListener {
        void onDateSet(MyDatePicker datePicker, int year, int month, int day);
    }

    public MyDatePickerDialog(Context context, final OnDateSetListener listener, int year, int month, int day) {
        super(context);
        final MyDatePicker picker = new MyDatePicker(context);
        picker.updateDate(year, month, day);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            picker.clearFocus();
            listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
    }
}
