/*
 * Wraps the cell_header resource, whose root is a LinearLayout, and exposes one image and one text
 * view from inside it. inflate builds the tree from the resource and hands it to bind, which looks
 * up both children by id and only then calls the private constructor. When either child is
 * missing, bind throws a NullPointerException naming it, so a built instance always holds both
 * views.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class CellHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView gridHeaderCellImage;

    @NonNull
    public final TextView gridHeaderCellText;

    /**
     * Private so that bind, with its presence checks, is the only way to create an instance.
     */
    private CellHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView gridHeaderCellImage, @NonNull TextView gridHeaderCellText) {
        this.rootView = rootView;
        this.gridHeaderCellImage = gridHeaderCellImage;
        this.gridHeaderCellText = gridHeaderCellText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent-fitted layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the header's own root is returned and bound, not the parent.
        View root = inflater.inflate(R.layout.cell_header, parent, false);
        // Attaching needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The image lookup comes first, so a tree missing both children reports only
            // gridHeaderCellImage.
            id = R.id.gridHeaderCellImage;
            ImageView gridHeaderCellImage = ViewBindings.findChildViewById(rootView, id);
            if (gridHeaderCellImage == null) {
                break missingId;
            }

            id = R.id.gridHeaderCellText;
            TextView gridHeaderCellText = ViewBindings.findChildViewById(rootView, id);
            if (gridHeaderCellText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws a ClassCastException for any other
            // root type.
            return new CellHeaderBinding((LinearLayout) rootView, gridHeaderCellImage,
                    gridHeaderCellText);
        }
        // For example, with only the text view absent, id still holds gridHeaderCellText, and its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
