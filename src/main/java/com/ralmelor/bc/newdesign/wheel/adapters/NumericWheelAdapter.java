/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, where row index i
 * shows minValue + i, either through the format pattern or as plain decimal text. Every
 * constructor chains to the four-argument one, and the adapter reports no color or drawable for
 * any row.
 */
package com.ralmelor.bc.newdesign.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, each shown through an optional
 * String.format pattern (for example ".%1$d").
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    private final int minValue;
    private final int maxValue;
    private final String format;

    /** The digits 0 to 9. */
    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /** 0 to maxValue. */
    public NumericWheelAdapter(Context context, int maxValue) {
        this(context, DEFAULT_MIN_VALUE, maxValue, null);
    }

    /** 0 to maxValue, formatted. */
    public NumericWheelAdapter(Context context, int maxValue, String format) {
        this(context, DEFAULT_MIN_VALUE, maxValue, format);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Rows outside 0..count-1 give null instead of a number.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = getItem(index);
        // With format ".%1$d", row 2 of a wheel from 3 gives ".5".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    /** The number shown at row index. */
    public int getItem(int index) {
        // Performs no range check, unlike getItemText.
        return minValue + index;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: minValue 3 and maxValue 7 give 5 rows.
        return maxValue - minValue + 1;
    }

    @Override
    public String getColor(int index) {
        return null;
    }

    @Override
    public boolean isViewWithDrawable() {
        return false;
    }

    @Override
    public boolean onlyDrawable() {
        return false;
    }
}
