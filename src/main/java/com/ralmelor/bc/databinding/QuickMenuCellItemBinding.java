/*
 * Binds the quick_menu_cell_item layout, exposing a CheckBox, a MaterialButton and a TextView
 * under a LinearLayout root. Either inflate overload creates the tree and hands it to bind, which
 * finds the three children in order and builds the instance, or throws a NullPointerException
 * naming the first view it could not find.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

/**
 * The constructor is private, so bind is the only way in and all three child fields are checked
 * for null before construction.
 */
public final class QuickMenuCellItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox quickMenuCheckbox;

    @NonNull
    public final MaterialButton quickMenuHour;

    @NonNull
    public final TextView quickMenuTitle;

    private QuickMenuCellItemBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox quickMenuCheckbox, @NonNull MaterialButton quickMenuHour,
            @NonNull TextView quickMenuTitle) {
        this.rootView = rootView;
        this.quickMenuCheckbox = quickMenuCheckbox;
        this.quickMenuHour = quickMenuHour;
        this.quickMenuTitle = quickMenuTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickMenuCellItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickMenuCellItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout parameters suited to
        // that parent; addView below attaches it only when attachToParent is true, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.quick_menu_cell_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickMenuCellItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups go checkbox, hour button, title; with both the checkbox and the title
            // missing, the reported id is quickMenuCheckbox.
            id = R.id.quickMenuCheckbox;
            CheckBox quickMenuCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (quickMenuCheckbox == null) {
                break missingId;
            }

            id = R.id.quickMenuHour;
            MaterialButton quickMenuHour = ViewBindings.findChildViewById(rootView, id);
            if (quickMenuHour == null) {
                break missingId;
            }

            id = R.id.quickMenuTitle;
            TextView quickMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (quickMenuTitle == null) {
                break missingId;
            }

            // All three views were found by this point; the remaining risk is the LinearLayout
            // cast, which throws if the root has another type.
            return new QuickMenuCellItemBinding((LinearLayout) rootView, quickMenuCheckbox,
                    quickMenuHour, quickMenuTitle);
        }
        // Reached only through break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
