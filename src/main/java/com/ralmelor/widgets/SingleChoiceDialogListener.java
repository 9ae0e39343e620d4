/*
 * Receives a tapped position, then OK or a cancel, from SingleChoiceDialog.
 */
package com.ralmelor.widgets;

/**
 * Events of SingleChoiceDialog.
 */
public interface SingleChoiceDialogListener {
    void onItemClick(int position);

    void onOkButtonClick();

    void onCancelButtonClick();
}
