package com.ralmelor.bc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells of each change of a text (textIsChanging), and once more when the typing has paused for
 * half a second (textWasChanged).
 */
public abstract class CustomTextWatcher implements TextWatcher {

    private static final long PAUSE_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable wasChanged = this::textWasChanged;

    public abstract void textWasChanged();

    public abstract void textIsChanging();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        textIsChanging();
        handler.removeCallbacks(wasChanged);
        handler.postDelayed(wasChanged, PAUSE_MS);
    }
}
