/*
 * Wraps the cell_item resource, whose root is a FrameLayout, and exposes four views from inside
 * it: two images, a nested FrameLayout and a ProgressBar. inflate creates the tree from the
 * resource and passes it to bind, which looks up each of the four by id in a fixed order and calls
 * the private constructor only when all are present. The first missing one stops bind with a
 * NullPointerException naming it, so an instance never holds a null view.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class CellItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView gridItemCellImage;

    @NonNull
    public final ImageView gridItemCellNotApproval;

    @NonNull
    public final FrameLayout gridItemCellSelected;

    @NonNull
    public final ProgressBar spinner;

    /**
     * Only bind calls this, after all four lookups returned views.
     */
    private CellItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView gridItemCellImage,
            @NonNull ImageView gridItemCellNotApproval, @NonNull FrameLayout gridItemCellSelected,
            @NonNull ProgressBar spinner) {
        this.rootView = rootView;
        this.gridItemCellImage = gridItemCellImage;
        this.gridItemCellNotApproval = gridItemCellNotApproval;
        this.gridItemCellSelected = gridItemCellSelected;
        this.spinner = spinner;
    }

    /**
     * Returns the root as a FrameLayout, so callers needing frame-specific behaviour skip a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the cell's root has layout params that are not matched to any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives layout params that fit that parent
        // while keeping the cell's root as the returned view; passing true to the inflater would
        // return the parent instead, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.cell_item, parent, false);
        // Attaching is done by hand and requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order is gridItemCellImage, gridItemCellNotApproval, gridItemCellSelected,
            // spinner; only the first absent view in that order is reported.
            id = R.id.gridItemCellImage;
            ImageView gridItemCellImage = ViewBindings.findChildViewById(rootView, id);
            if (gridItemCellImage == null) {
                break missingId;
            }

            id = R.id.gridItemCellNotApproval;
            ImageView gridItemCellNotApproval = ViewBindings.findChildViewById(rootView, id);
            if (gridItemCellNotApproval == null) {
                break missingId;
            }

            id = R.id.gridItemCellSelected;
            FrameLayout gridItemCellSelected = ViewBindings.findChildViewById(rootView, id);
            if (gridItemCellSelected == null) {
                break missingId;
            }

            id = R.id.spinner;
            ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root; it fails with a ClassCastException for any
            // other type, even when all four children exist.
            return new CellItemBinding((FrameLayout) rootView, gridItemCellImage,
                    gridItemCellNotApproval, gridItemCellSelected, spinner);
        }
        // For example, a cell with the three other views but no spinner reaches here with id set
        // to spinner, and the message carries the name of id/spinner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
