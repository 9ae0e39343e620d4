package com.ralmelor.wheel.adapters;

import android.content.Context;

/**
 * The first-generation name of the numeric wheel adapter (digits 0 to 9).
 */
public class NumericWheelAdapter extends com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter {

    public NumericWheelAdapter(Context context) {
        super(context);
    }
}
