package com.ralmelor.widgets;

import android.content.Context;

/**
 * The older name of the sectioned list adapter.
 */
public class SeparatedListAdapter extends NewSeparatedListAdapter {

    public SeparatedListAdapter(Context context) {
        super(context);
    }
}
