/*
 * Wraps the category_grid_cell_layout resource, whose root is a LinearLayout, and exposes an image
 * view and a label found inside it. inflate builds the tree from the resource and passes it to
 * bind, which looks up both children by id and calls the private constructor only when both exist.
 * If either is absent, bind throws a NullPointerException naming it.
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

public final class CategoryGridCellLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView newEntrieImageBackground;

    @NonNull
    public final TextView newEntrieLabel;

    /**
     * Private, so every instance comes from bind and holds two non-null child views.
     */
    private CategoryGridCellLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView newEntrieImageBackground, @NonNull TextView newEntrieLabel) {
        this.rootView = rootView;
        this.newEntrieImageBackground = newEntrieImageBackground;
        this.newEntrieLabel = newEntrieLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryGridCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root keeps layout params that are not matched to any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryGridCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the layout params fit it; attachToRoot stays false so the
        // cell's own root, not the parent, goes to bind.
        View root = inflater.inflate(R.layout.category_grid_cell_layout, parent, false);
        // Attaching is done by hand and needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryGridCellLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The image is looked up before the label, so a tree missing both reports only
            // newEntrieImageBackground.
            id = R.id.newEntrieImageBackground;
            ImageView newEntrieImageBackground = ViewBindings.findChildViewById(rootView, id);
            if (newEntrieImageBackground == null) {
                break missingId;
            }

            id = R.id.newEntrieLabel;
            TextView newEntrieLabel = ViewBindings.findChildViewById(rootView, id);
            if (newEntrieLabel == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and fails with a ClassCastException for any
            // other type.
            return new CategoryGridCellLayoutBinding((LinearLayout) rootView,
                    newEntrieImageBackground, newEntrieLabel);
        }
        // For example, a cell with the image but no label reaches here with id still set to
        // newEntrieLabel, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
