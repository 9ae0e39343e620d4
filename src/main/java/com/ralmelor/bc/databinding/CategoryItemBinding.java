/*
 * Wraps the category_item resource, whose root is a RelativeLayout, and exposes its image and
 * title views as final fields. inflate creates the tree from the resource and passes it to bind,
 * which finds both children by id before calling the private constructor. A missing child ends
 * bind with a NullPointerException that names the absent id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView categoryListItemImage;

    @NonNull
    public final TextView categoryListItemTitle;

    /**
     * Only reached from bind after both lookups returned views, so neither field can be null.
     */
    private CategoryItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView categoryListItemImage, @NonNull TextView categoryListItemTitle) {
        this.rootView = rootView;
        this.categoryListItemImage = categoryListItemImage;
        this.categoryListItemTitle = categoryListItemTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach; the returned item is free-standing until the caller adds
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives parent-fitted layout params while
        // returning the item's own root.
        View root = inflater.inflate(R.layout.category_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The image is checked first; if it and the title are both absent, the exception names
            // only the image.
            id = R.id.categoryListItemImage;
            ImageView categoryListItemImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryListItemImage == null) {
                break missingId;
            }

            id = R.id.categoryListItemTitle;
            TextView categoryListItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryListItemTitle == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root, so binding a tree with another root type
            // throws a ClassCastException.
            return new CategoryItemBinding((RelativeLayout) rootView, categoryListItemImage,
                    categoryListItemTitle);
        }
        // For example, a tree lacking only the title reaches here with id set to
        // categoryListItemTitle, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
