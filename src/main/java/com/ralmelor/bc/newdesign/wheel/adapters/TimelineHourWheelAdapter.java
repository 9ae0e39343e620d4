/*
 * Provides one wheel entry per hour, from 0 up to maxValue, with text built from the fromto label.
 */
package com.ralmelor.bc.newdesign.wheel.adapters;

import android.content.Context;

import com.ralmelor.bc.R;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

/**
 * Wheel adapter for the hours of the timeline
 */
public class TimelineHourWheelAdapter extends AbstractWheelAdapter {

    /** The default max value of hour wheel */
    public static final int DEFAULT_MAX_VALUE = 23;
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue = DEFAULT_MIN_VALUE;
    /**
     * getItemsCount adds one to this, so the default 23 gives 24 items with indexes 0 to 23.
     */
    private int maxValue = DEFAULT_MAX_VALUE;

    /**
     * Default constructor
     */
    public TimelineHourWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getItemText(int index) {
        // The label's %1 and %2 placeholders are both replaced with the formatted time of this
        // same index, so index 5 shows formatTime(5) in both places.
        String fromToIndex = BCUtils.getLabel(R.string.fromto);

        fromToIndex = fromToIndex.replace("%1", BCDateUtils.formatTime(index));
        fromToIndex = fromToIndex.replace("%2", BCDateUtils.formatTime(index));

        return fromToIndex;
    }

    @Override
    public int getItemsCount() {
        return maxValue + 1;
    }

    @Override
    public String getColor(final int index) {
        return null;
    }

    /**
     * The hour value is the wheel index itself.
     */
    public int getItem(final int index) {
        return index;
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
