/*
 * Binds the readby_layout layout, giving typed access to a Button, a ListView and a TextView under
 * a FrameLayout root. The inflate overloads create the tree and delegate to bind, which finds the
 * three children in a fixed order and either builds the binding or throws for the first one
 * missing.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * The root is a FrameLayout, and closeButton here is a plain Button rather than the MaterialButton
 * used by the other bindings in this package.
 */
public final class ReadbyLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ListView readByListView;

    @NonNull
    public final TextView readByTitle;

    private ReadbyLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button closeButton,
            @NonNull ListView readByListView, @NonNull TextView readByTitle) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.readByListView = readByListView;
        this.readByTitle = readByTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReadbyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReadbyLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root receives layout parameters from parent without being attached; attachToParent
        // true then requires parent to be non-null for the addView call.
        View root = inflater.inflate(R.layout.readby_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReadbyLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order is closeButton, readByListView, readByTitle, so if the list and title are both
            // missing the error names readByListView.
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.readByListView;
            ListView readByListView = ViewBindings.findChildViewById(rootView, id);
            if (readByListView == null) {
                break missingId;
            }

            id = R.id.readByTitle;
            TextView readByTitle = ViewBindings.findChildViewById(rootView, id);
            if (readByTitle == null) {
                break missingId;
            }

            // Casting the root to FrameLayout throws a ClassCastException when the bound tree has
            // a different root type.
            return new ReadbyLayoutBinding((FrameLayout) rootView, closeButton, readByListView,
                    readByTitle);
        }
        // The name comes from the id of the lookup that failed, giving the full package:type/entry
        // resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
