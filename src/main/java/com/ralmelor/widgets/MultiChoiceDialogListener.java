/*
 * Receives each toggle, the OK press and each cancel from MultiChoiceDialog.
 */
package com.ralmelor.widgets;

/**
 * Events of MultiChoiceDialog.
 */
public interface MultiChoiceDialogListener {
    void onItemClick(int position, boolean hasBeenChecked);

    void onOkButtonClick();

    void onCancelButtonClick();
}
