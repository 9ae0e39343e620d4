/*
 * Binds the readby_cell_layout layout, whose LinearLayout root is also exposed as
 * commentCellLayout, alongside date and username TextViews and a RoundedImageView. Either inflate
 * overload builds the tree and calls bind, which takes the root directly and looks up the three
 * children, throwing if any is absent.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.RoundedImageView;

/**
 * getRoot and commentCellLayout return the same LinearLayout object, so changes made through one
 * are visible through the other.
 */
public final class ReadbyCellLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Never found by id: bind assigns it from the root itself, so it cannot be missing, though a
     * non-LinearLayout root fails the cast.
     */
    @NonNull
    public final LinearLayout commentCellLayout;

    @NonNull
    public final TextView date;

    @NonNull
    public final RoundedImageView photo;

    @NonNull
    public final TextView username;

    private ReadbyCellLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout commentCellLayout, @NonNull TextView date,
            @NonNull RoundedImageView photo, @NonNull TextView username) {
        this.rootView = rootView;
        this.commentCellLayout = commentCellLayout;
        this.date = date;
        this.photo = photo;
        this.username = username;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReadbyCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReadbyCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.readby_cell_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReadbyCellLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root layout doubles as the comment cell layout.
            LinearLayout commentCellLayout = (LinearLayout) rootView;

            // id is first set here, before any lookup can fail, so the error path always has a
            // defined id even though the root assignment above sets none.
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.photo;
            RoundedImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.username;
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as commentCellLayout, both the
            // same object.
            return new ReadbyCellLayoutBinding((LinearLayout) rootView, commentCellLayout, date,
                    photo, username);
        }
        // Only date, photo or username can be named here, since the root is never looked up; date
        // is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
