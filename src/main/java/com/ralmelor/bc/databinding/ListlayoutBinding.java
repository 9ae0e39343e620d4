/*
 * Binds the listlayout screen to final fields: a LinearLayout root holding a Button and two
 * ImageButtons, an add-new container, a filter image, a ListView and a SwipeRefreshLayout. inflate
 * inflates listlayout and passes its root to bind. bind looks up seven ids in order and constructs
 * the binding only when all exist, otherwise throwing with the name of the first missing id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ListlayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Despite its name this is a LinearLayout, not a Button; fields in this class keep the
     * capitalised id names exactly as they are.
     */
    @NonNull
    public final LinearLayout ButtonAddNew;

    @NonNull
    public final Button ButtonDate;

    @NonNull
    public final ImageButton ButtonDateLeft;

    @NonNull
    public final ImageButton ButtonDateRight;

    /**
     * The field shares its name with its type, so in an expression the bare name ListView refers
     * to this field, and the class must be written in a type position or fully qualified.
     */
    @NonNull
    public final ListView ListView;

    @NonNull
    public final ImageView filter;

    /**
     * Like every other child, it is found among the descendants of the root, not as the root
     * itself, so the layout root must stay the LinearLayout.
     */
    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    private ListlayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ButtonAddNew,
            @NonNull Button ButtonDate, @NonNull ImageButton ButtonDateLeft,
            @NonNull ImageButton ButtonDateRight, @NonNull ListView ListView,
            @NonNull ImageView filter, @NonNull SwipeRefreshLayout swiperefresh) {
        this.rootView = rootView;
        this.ButtonAddNew = ButtonAddNew;
        this.ButtonDate = ButtonDate;
        this.ButtonDateLeft = ButtonDateLeft;
        this.ButtonDateRight = ButtonDateRight;
        this.ListView = ListView;
        this.filter = filter;
        this.swiperefresh = swiperefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListlayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the inflater returns this layout's root rather than
        // parent, then adds it by hand when asked; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.listlayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListlayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ButtonAddNew;
            LinearLayout ButtonAddNew = ViewBindings.findChildViewById(rootView, id);
            if (ButtonAddNew == null) {
                break missingId;
            }

            id = R.id.ButtonDate;
            Button ButtonDate = ViewBindings.findChildViewById(rootView, id);
            if (ButtonDate == null) {
                break missingId;
            }

            id = R.id.ButtonDateLeft;
            ImageButton ButtonDateLeft = ViewBindings.findChildViewById(rootView, id);
            if (ButtonDateLeft == null) {
                break missingId;
            }

            id = R.id.ButtonDateRight;
            ImageButton ButtonDateRight = ViewBindings.findChildViewById(rootView, id);
            if (ButtonDateRight == null) {
                break missingId;
            }

            // The local variable ListView shadows the class name for the rest of the block; this
            // compiles because the type is named only in this declaration.
            id = R.id.ListView;
            ListView ListView = ViewBindings.findChildViewById(rootView, id);
            if (ListView == null) {
                break missingId;
            }

            id = R.id.filter;
            ImageView filter = ViewBindings.findChildViewById(rootView, id);
            if (filter == null) {
                break missingId;
            }

            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
            if (swiperefresh == null) {
                break missingId;
            }

            // The argument order must match the constructor; ButtonDateLeft and ButtonDateRight
            // share a type, so swapping them would compile and silently mix up the two buttons.
            return new ListlayoutBinding((LinearLayout) rootView, ButtonAddNew, ButtonDate, ButtonDateLeft, ButtonDateRight, ListView, filter, swiperefresh);
        }
        // Example: if only swiperefresh is missing, the first six lookups succeed, id holds
        // R.id.swiperefresh at the break, and the message is the fixed prefix followed by its full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
