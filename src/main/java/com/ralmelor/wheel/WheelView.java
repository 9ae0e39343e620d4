package com.ralmelor.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The first-generation wheel, kept under its own name for the screens and layouts that use it. It
 * is the new-design wheel; only its changing listeners take this type.
 */
public class WheelView extends com.ralmelor.bc.newdesign.wheel.WheelView {

    private final Map<OnWheelChangedListener, com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener> listeners = new HashMap<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener bridge =
                (wheel, oldValue, newValue) -> listener.onChanged(WheelView.this, oldValue, newValue);
        removeChangingListener(listener);
        listeners.put(listener, bridge);
        addChangingListener(bridge);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener bridge = listeners.remove(listener);
        if (bridge != null) {
            removeChangingListener(bridge);
        }
    }
}
