/*
 * Binds the listitem_sub_classroom layout, a LinearLayout root holding delete, name and text, to
 * final fields. inflate inflates the layout and hands the root to bind. bind looks up the three
 * ids in order and returns a binding only when all are found; otherwise it throws with the first
 * missing id's resource name.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ListitemSubClassroomBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton delete;

    /**
     * A LinearLayout rather than a TextView; the TextView is the separate text field.
     */
    @NonNull
    public final LinearLayout name;

    @NonNull
    public final TextView text;

    private ListitemSubClassroomBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton delete, @NonNull LinearLayout name, @NonNull TextView text) {
        this.rootView = rootView;
        this.delete = delete;
        this.name = name;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemSubClassroomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemSubClassroomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is this item's LinearLayout, then adds
        // it to parent only on request; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.listitem_sub_classroom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemSubClassroomBinding bind(@NonNull View rootView) {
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

            id = R.id.text;
            // Last lookup; if only text is missing, id holds R.id.text at the break and the
            // message names text.
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast to LinearLayout is the final check, throwing ClassCastException if the root
            // given to bind has another type.
            return new ListitemSubClassroomBinding((LinearLayout) rootView, delete, name, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
