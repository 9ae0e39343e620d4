/*
 * A DatePicker forced into the platform's spinner style with its calendar view hidden, whatever
 * the theme asks.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date spinner of MyDatePickerDialog.
 */
public class MyDatePicker extends DatePicker {

    public MyDatePicker(Context context) {
        this(context, null);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_DatePicker);
        // Hides the calendar shown beside the spinners.
        setCalendarViewShown(false);
    }
}
