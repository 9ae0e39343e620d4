/*
 * Wraps a single-choice list in an AlertDialog and reports to the listener. Every tap first
 * reports its position; in button-less mode the dialog then closes and reports OK at once.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralmelor.bc.R;

import java.util.List;

/**
 * A titled list with one choice. With buttons, a tap marks the choice and OK or Cancel closes;
 * without, a tap is the answer and closes.
 */
public class SingleChoiceDialog extends AlertDialog {

    public SingleChoiceDialog(Context context, List<String> items, int selection, String title,
                              final boolean withButtons, final SingleChoiceDialogListener listener) {
        super(context);
        setTitle(title);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        // A negative selection leaves nothing checked at first.
        if (selection >= 0) {
            list.setItemChecked(selection, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(position);
            if (!withButtons) {
                dismiss();
                listener.onOkButtonClick();
            }
        });
        setView(list);
        if (withButtons) {
            // OK reports only the click, because onItemClick already passed the chosen position.
            setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> listener.onOkButtonClick());
            setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> listener.onCancelButtonClick());
        }
        // Cancelling the dialog, as with the back key, is reported as Cancel in both modes.
        setOnCancelListener(dialog -> listener.onCancelButtonClick());
    }
}
