/*
 * Binds the quickmenueditlayout layout, whose RelativeLayout root contains a ListView and a
 * TextView. The inflate overloads produce the tree and pass it to bind, which checks both children
 * and either returns the binding or throws naming the missing one.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Unlike the LinearLayout-rooted bindings in this package, getRoot here returns a RelativeLayout,
 * so callers that expect a particular root type must match this one.
 */
public final class QuickmenueditlayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView quickMenuDesc;

    private QuickmenueditlayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
            @NonNull TextView quickMenuDesc) {
        this.rootView = rootView;
        this.list = list;
        this.quickMenuDesc = quickMenuDesc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickmenueditlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickmenueditlayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses parent only for layout parameters; the explicit addView that follows needs parent
        // to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.quickmenueditlayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickmenueditlayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.quickMenuDesc;
            TextView quickMenuDesc = ViewBindings.findChildViewById(rootView, id);
            if (quickMenuDesc == null) {
                break missingId;
            }

            // Casting to RelativeLayout means binding a tree with a different root type fails with
            // a ClassCastException, not the missing-view error.
            return new QuickmenueditlayoutBinding((RelativeLayout) rootView, list, quickMenuDesc);
        }
        // id still holds whichever of list or quickMenuDesc was not found, and list is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
