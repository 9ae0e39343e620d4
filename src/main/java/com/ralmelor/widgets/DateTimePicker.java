/*
 * Combines a spinner DatePicker with hour, minute and AM/PM number pickers, and converts between
 * them and a single Calendar. The hour is handled as 0 to 23 through getHour and setHour, which
 * translate to and from 1 to 12 plus AM/PM when the 12-hour view is on. Callers set a value with
 * setDateTime and read it with getDateTime; seconds and smaller fields are not kept.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * A date spinner above hour and minute spinners (with an AM/PM one unless 24-hour), read and set
 * as one date and time.
 */
public class DateTimePicker extends LinearLayout {

    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    /**
     * Starts true so that the first setIs24HourView call reads the hour picker in 24-hour form
     * before any range is set.
     */
    private boolean is24HourView = true;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The platform's base style is the compact spinner form.
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout time = new LinearLayout(context);
        time.setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Pads minutes to two digits, so 5 shows as 05.
        minutePicker.setFormatter(value -> String.format("%02d", value));
        amPmPicker = new NumberPicker(context);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        // Uses the default locale's AM and PM labels; value 0 is AM and 1 is PM.
        amPmPicker.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        time.addView(hourPicker);
        time.addView(minutePicker);
        time.addView(amPmPicker);
        addView(time, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Gives the hour picker its range, which a fresh NumberPicker lacks, and hides the AM/PM
        // picker.
        setIs24HourView(true);
    }

    public void setIs24HourView(boolean is24HourView) {
        // Reads the hour in the old mode and writes it back in the new one, so switching keeps the
        // time: 15 becomes 3 with PM.
        int hour = getHour();
        this.is24HourView = is24HourView;
        hourPicker.setMinValue(is24HourView ? 0 : 1);
        hourPicker.setMaxValue(is24HourView ? 23 : 12);
        amPmPicker.setVisibility(is24HourView ? GONE : VISIBLE);
        setHour(hour);
    }

    private int getHour() {
        if (is24HourView) return hourPicker.getValue();
        // From 12-hour to 24-hour: 12 AM gives 0, 12 PM gives 12, and 3 PM gives 15.
        return hourPicker.getValue() % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
    }

    private void setHour(int hour) {
        if (is24HourView) {
            hourPicker.setValue(hour);
        } else {
            // From 24-hour to 12-hour: 0 shows as 12 AM, 12 as 12 PM, and 15 as 3 PM.
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour >= 12 ? 1 : 0);
        }
    }

    public void setMinDate(Date date) {
        // Bounds only the date spinner; hour and minute are not limited.
        datePicker.setMinDate(date.getTime());
    }

    public void setDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    /** The date and time set, seconds at zero. */
    public Calendar getDateTime() {
        // Clearing focus commits any number still being typed into a picker before its value is
        // read.
        datePicker.clearFocus();
        hourPicker.clearFocus();
        minutePicker.clearFocus();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the milliseconds and other fields left over from getInstance, so only the
        // fields set next count.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                getHour(), minutePicker.getValue(), 0);
        return calendar;
    }
}
