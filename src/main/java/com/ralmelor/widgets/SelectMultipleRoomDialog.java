/*
 * Lists the active user's classrooms for the childcare id held in
 * HomeActivity.classroomSelectedCCid, and checks those whose id is in the list given. List
 * position i stands for rooms.get(i) throughout, since names are built in the same order. Only an
 * editable dialog has an OK button, which gathers the checked ids in list order.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Check boxes for the classrooms of the selected childcare; OK returns the ids checked (at least
 * one). Read-only when the caller may not edit.
 */
public class SelectMultipleRoomDialog extends AlertDialog {

    /** Answer: the ids of the classrooms checked. */
    public interface SelectMultipleRoomListener {
        void onReturn(List<Long> classroomIds);
    }

    public SelectMultipleRoomDialog(Context context, List<Long> classroomIds, boolean editable,
                                    final SelectMultipleRoomListener listener) {
        super(context);
        final List<JSONObject> rooms = BCUser.getActiveUser().getRoomList(HomeActivity.classroomSelectedCCid);
        List<String> names = new ArrayList<>();
        for (JSONObject room : rooms) {
            // optString gives an empty label for a room that has no name.
            names.add(room.optString("name"));
        }
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < rooms.size(); i++) {
            // A null id list leaves every room unchecked.
            list.setItemChecked(i, classroomIds != null && classroomIds.contains(rooms.get(i).optLong("id")));
        }
        // Disabling the list blocks taps but still shows which rooms are checked.
        list.setEnabled(editable);
        setView(list);
        if (editable) {
            setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> {
                List<Long> checked = new ArrayList<>();
                for (int i = 0; i < rooms.size(); i++) {
                    if (list.isItemChecked(i)) {
                        checked.add(rooms.get(i).optLong("id"));
                    }
                }
                // With nothing checked the listener is not called, though the button still closes
                // the dialog.
                if (!checked.isEmpty()) {
                    listener.onReturn(checked);
                }
            });
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
    }
}
