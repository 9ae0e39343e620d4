package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralmelor.bc.R;

import java.util.List;

/**
 * A titled list of check boxes. Each tap is reported at once; OK is reported without closing the
 * dialog, which the listener dismisses once it has done its work. Cancel closes.
 */
public class MultiChoiceDialog extends AlertDialog {

    private final boolean withButtons;
    private final MultiChoiceDialogListener listener;

    public MultiChoiceDialog(Context context, List<String> items, List<Boolean> checked, String title,
                             boolean withButtons, final MultiChoiceDialogListener listener) {
        super(context);
        this.withButtons = withButtons;
        this.listener = listener;
        setTitle(title);
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < checked.size() && i < items.size(); i++) {
            list.setItemChecked(i, checked.get(i));
        }
        list.setOnItemClickListener((parent, view, position, id) ->
                listener.onItemClick(position, list.isItemChecked(position)));
        setView(list);
        if (withButtons) {
            // Replaced in onStart by a handler that leaves the dialog open.
            setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> { });
            setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> listener.onCancelButtonClick());
        }
        setOnCancelListener(dialog -> listener.onCancelButtonClick());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (withButtons) {
            getButton(BUTTON_POSITIVE).setOnClickListener(v -> listener.onOkButtonClick());
        }
    }
}
