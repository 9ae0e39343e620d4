package com.ralmelor.widgets;

/**
 * Told by AddAbsenceDialog once the absence has been recorded.
 */
public interface AddAbsenceListener {
    void onReturn();
}
