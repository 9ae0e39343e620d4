/*
 * Wraps the category_graph_item resource, whose root is a LinearLayout, and exposes one image and
 * one text view found inside it. inflate creates the tree and passes it to bind, which looks up
 * both children by id before the private constructor runs. A missing child stops bind with a
 * NullPointerException naming that id, so a built instance always holds both views.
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

public final class CategoryGraphItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView categoryImage;

    @NonNull
    public final TextView categoryTitle;

    /**
     * Only bind calls this, after both lookups succeeded.
     */
    private CategoryGraphItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView categoryImage, @NonNull TextView categoryTitle) {
        this.rootView = rootView;
        this.categoryImage = categoryImage;
        this.categoryTitle = categoryTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root without a parent, so its layout params are not matched to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryGraphItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, so the returned view is this item's root
        // rather than the parent; an attachToParent of true then needs a non-null parent.
        View root = inflater.inflate(R.layout.category_graph_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryGraphItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // categoryImage is checked before categoryTitle, so when both are absent only
            // categoryImage is named in the exception.
            id = R.id.categoryImage;
            ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.categoryTitle;
            TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryTitle == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root type throws a
            // ClassCastException here.
            return new CategoryGraphItemBinding((LinearLayout) rootView, categoryImage,
                    categoryTitle);
        }
        // The numeric id is turned into a readable name such as one ending in id/categoryTitle
        // when only the title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
