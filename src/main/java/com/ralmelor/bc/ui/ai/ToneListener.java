/*
 * Callback for a chosen tone together with its model, or for the panel being closed.
 */
package com.ralmelor.bc.ui.ai;

public interface ToneListener {
    void onToneSelected(String toneText, String toneKey, String model);

    void onClose();
}
