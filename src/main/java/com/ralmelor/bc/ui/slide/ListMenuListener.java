/*
 * Callback that receives the new checked state of the night-mode switch from ListMenuAdapter.
 */
package com.ralmelor.bc.ui.slide;

public interface ListMenuListener {
    void onChange(boolean isChecked);
}
