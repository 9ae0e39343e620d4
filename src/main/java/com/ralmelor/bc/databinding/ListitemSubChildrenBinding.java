/*
 * Binds the listitem_sub_children layout, whose root is a LinearLayout, to four final view fields.
 * inflate inflates the layout and passes the root to bind. bind looks up delete, name, rooms and
 * text in that order, then either builds the binding or throws, naming the first id it could not
 * find.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ListitemSubChildrenBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton delete;

    /**
     * Although called name, this is a LinearLayout container, not a text view; the TextView is the
     * separate text field.
     */
    @NonNull
    public final LinearLayout name;

    @NonNull
    public final Spinner rooms;

    @NonNull
    public final TextView text;

    private ListitemSubChildrenBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton delete, @NonNull LinearLayout name, @NonNull Spinner rooms,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.delete = delete;
        this.name = name;
        this.rooms = rooms;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemSubChildrenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemSubChildrenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the root gets layout params and attaches by hand, so bind receives
        // the item's own root rather than parent; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.listitem_sub_children, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemSubChildrenBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.delete;
            ImageButton delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.name;
            LinearLayout name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.rooms;
            // Example: if rooms is missing, delete and name were already found, so id holds
            // R.id.rooms at the break, the text lookup is skipped and the exception names rooms.
            Spinner rooms = ViewBindings.findChildViewById(rootView, id);
            if (rooms == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Casts rootView to LinearLayout, throwing ClassCastException if bind was given a root
            // of another type.
            return new ListitemSubChildrenBinding((LinearLayout) rootView, delete, name, rooms, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
