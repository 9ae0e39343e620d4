/*
 * Wraps the categories_dialog resource, whose root is a RelativeLayout, and exposes its title
 * text, title container and list as final fields. inflate builds the tree from the resource, then
 * hands it to bind, which finds the three children by id and only then calls the private
 * constructor. A missing child ends bind with a NullPointerException that names the absent id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class CategoriesDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final ListView list;

    /**
     * Reached only from bind once all three children were found, so dialogTitle, layoutTitle and
     * list are never null.
     */
    private CategoriesDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogTitle,
            @NonNull LinearLayout layoutTitle, @NonNull ListView list) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.layoutTitle = layoutTitle;
        this.list = list;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoriesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoriesDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the returned view as the dialog's
        // own root, while still sizing its layout params for that parent.
        View root = inflater.inflate(R.layout.categories_dialog, parent, false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoriesDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in the order dialogTitle, layoutTitle, list; only the first absent one
            // is reported, even if later ones are also missing.
            id = R.id.dialogTitle;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.layoutTitle;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with a ClassCastException, even
            // when all three children exist.
            return new CategoriesDialogBinding((RelativeLayout) rootView, dialogTitle, layoutTitle,
                    list);
        }
        // For example, a tree without a list view passes the first two checks and reports the name
        // of id/list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
