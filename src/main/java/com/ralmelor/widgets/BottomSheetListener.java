package com.ralmelor.widgets;

/**
 * Implemented by a host told when a bottom sheet it opened is dismissed.
 */
public interface BottomSheetListener {
    void onBottomSheetDismissed();
}
