package com.ralmelor.bc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher with two steps: textIsChanging after every change (to keep a draft), and
 * textWasChanged once the typing has paused for TYPING_PAUSE_MS (for work too heavy to redo on
 * every key, such as saving a running timer's options).
 */
public abstract class CustomTextWatcher implements TextWatcher {

    public static final long TYPING_PAUSE_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pauseReached = this::textWasChanged;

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
        handler.removeCallbacks(pauseReached);
        handler.postDelayed(pauseReached, TYPING_PAUSE_MS);
    }
}
