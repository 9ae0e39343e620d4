/*
 * Binds the qrcode_result_list_item layout: a LinearLayout root holding one CircleImageView and
 * one TextView. inflate builds the tree and delegates to bind, which looks up both children and
 * throws if either is missing.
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
import com.ralmelor.widgets.CircleImageView;

/**
 * Every instance comes from bind, so both child fields are non-null once a caller holds it.
 */
public final class QrcodeResultListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView kidListItemImage;

    @NonNull
    public final TextView kidListItemTitle;

    private QrcodeResultListItemBinding(@NonNull LinearLayout rootView,
            @NonNull CircleImageView kidListItemImage, @NonNull TextView kidListItemTitle) {
        this.rootView = rootView;
        this.kidListItemImage = kidListItemImage;
        this.kidListItemTitle = kidListItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrcodeResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrcodeResultListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout parameters; attaching
        // happens in the next step when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.qrcode_result_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrcodeResultListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The image is looked up before the title, so if both are absent the error names
            // kidListItemImage.
            id = R.id.kidListItemImage;
            CircleImageView kidListItemImage = ViewBindings.findChildViewById(rootView, id);
            if (kidListItemImage == null) {
                break missingId;
            }

            id = R.id.kidListItemTitle;
            TextView kidListItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (kidListItemTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a tree whose root is another view type fails
            // here with a ClassCastException.
            return new QrcodeResultListItemBinding((LinearLayout) rootView, kidListItemImage,
                    kidListItemTitle);
        }
        // The id left over from the failed lookup becomes its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
