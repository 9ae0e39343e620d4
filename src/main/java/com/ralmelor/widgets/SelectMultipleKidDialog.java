/*
 * Shows a list of children from getKidsForMultiSelect, each row with a photo, an age and a check
 * mark read from a private copy of the ids passed in. In multiple mode a tap toggles the child's
 * id in that copy and redraws the rows, and OK hands the listener a fresh copy. In single mode a
 * tap closes the dialog and returns a one-id set, and there is no OK button. Cancel closes the
 * dialog without calling the listener.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.databinding.ListitemKidsCheckBinding;
import com.ralmelor.bc.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the children an entry can be posted for (R.layout.listitem_kids_check rows). In multiple
 * mode taps check children and OK returns them; otherwise a tap returns that child.
 */
public class SelectMultipleKidDialog extends AlertDialog {

    private final HashSet<Long> selected;

    public SelectMultipleKidDialog(Context context, HashSet<Long> selectedKidIds, BCChildCareRoomInfo room,
                                   boolean multiple, SelectMultipleKidListener listener) {
        this(context, selectedKidIds, room, multiple, 0, listener);
    }

    public SelectMultipleKidDialog(Context context, HashSet<Long> selectedKidIds, BCChildCareRoomInfo room,
                                   final boolean multiple, int category, final SelectMultipleKidListener listener) {
        super(context);
        // The ids are copied, so toggling never changes the caller's set; a null set starts with
        // nothing checked.
        selected = selectedKidIds == null ? new HashSet<>() : new HashSet<>(selectedKidIds);
        final List<BCKid> kids = getKidsForMultiSelect(room, category);
        // Resource id 0 goes unused, because getView inflates or rebinds each row itself.
        final ArrayAdapter<BCKid> adapter = new ArrayAdapter<BCKid>(context, 0, kids) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListitemKidsCheckBinding row = convertView == null
                        ? ListitemKidsCheckBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                        : ListitemKidsCheckBinding.bind(convertView);
                BCKid kid = getItem(position);
                row.text.setText(kid.name);
                row.age.setText(kid.getFormattedAge(new Date(), false, false));
                String url = kid.getPhotoUrl(true);
                if (url != null) {
                    GlideUtils.loadImage(url, row.image, null);
                } else {
                    row.image.setImageResource(R.drawable.no_photo);
                }
                // INVISIBLE keeps the mark's space, so rows do not shift when a child is toggled.
                row.checked.setVisibility(selected.contains(kid.kidId) ? View.VISIBLE : View.INVISIBLE);
                return row.getRoot();
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            long kidId = kids.get(position).kidId;
            if (!multiple) {
                dismiss();
                HashSet<Long> one = new HashSet<>();
                one.add(kidId);
                listener.onReturn(one);
            } else {
                // remove returns false when the id was absent, so this one step toggles: a checked
                // child becomes unchecked and an unchecked child becomes checked.
                if (!selected.remove(kidId)) {
                    selected.add(kidId);
                }
                // Redraws the visible rows so their check marks follow the set.
                adapter.notifyDataSetChanged();
            }
        });
        setView(list);
        if (multiple) {
            // Returns a copy, so later changes to this dialog's set do not reach the listener.
            setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> listener.onReturn(new HashSet<>(selected)));
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
    }

    public static List<BCKid> getKidsForMultiSelect(BCChildCareRoomInfo room) {
        return getKidsForMultiSelect(room, 0);
    }

    /**
     * The room's children, or without a room the user's own (those they may pick up for category
     * 100); for a category, only the children it may be posted for.
     */
    public static List<BCKid> getKidsForMultiSelect(BCChildCareRoomInfo room, int category) {
        BCUser user = BCUser.getActiveUser();
        List<BCKid> kids;
        // A room takes precedence over the user's own children. Without a room and without an
        // active user the result is empty, whatever the category.
        if (room != null) {
            kids = room.getKids();
        } else if (user == null) {
            return new ArrayList<>();
        } else if (category == BCStatus.SCSTATUS_STARTSTOP) {
            kids = user.getAllKidForPickup();
        } else {
            kids = new ArrayList<>(user.kids);
        }
        // Filtering needs an active user, so with a room but no user all the room's children are
        // returned; a category of 0 or less skips the filter. For example, a room of three
        // children of whom canAddEntryOfCategory accepts two returns those two, in room order.
        if (category > 0 && user != null) {
            List<BCKid> allowed = new ArrayList<>();
            for (BCKid kid : kids) {
                if (user.canAddEntryOfCategory(kid, category)) {
                    allowed.add(kid);
                }
            }
            kids = allowed;
        }
        return kids;
    }
}
