package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;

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
}
