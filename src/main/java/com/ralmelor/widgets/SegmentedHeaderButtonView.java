package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ralmelor.bc.R;

/**
 * A segment used as a tab in a screen header: a larger label over the selection bar.
 */
public class SegmentedHeaderButtonView extends SegmentedButtonView {

    public SegmentedHeaderButtonView(Context context) {
        this(context, null);
    }

    public SegmentedHeaderButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMainTextSize(16);
    }

    /**
     * Shows the timer icon beside the label while a timer of this segment's entry runs.
     */
    public void showTimer(boolean running) {
        mainTextView.setCompoundDrawablesWithIntrinsicBounds(running ? R.drawable.timer_icon : 0, 0, 0, 0);
        mainTextView.setCompoundDrawablePadding(running ? dp(4) : 0);
    }
}
