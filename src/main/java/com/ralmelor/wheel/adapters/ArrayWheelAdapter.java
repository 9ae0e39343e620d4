package com.ralmelor.wheel.adapters;

import android.content.Context;

/**
 * The first-generation name of the array wheel adapter.
 */
public class ArrayWheelAdapter<T> extends com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
