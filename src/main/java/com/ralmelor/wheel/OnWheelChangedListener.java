package com.ralmelor.wheel;

/**
 * Called whenever the current item of a first-generation wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
