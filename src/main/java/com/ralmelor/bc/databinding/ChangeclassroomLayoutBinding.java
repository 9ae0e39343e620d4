/*
 * Wraps the changeclassroom_layout resource, whose root is a FrameLayout, and exposes four views
 * from inside it: a title, an expandable list, a button and a text input. inflate builds the tree
 * from the resource and passes it to bind, which looks up each view by id in a fixed order and
 * calls the private constructor only when all four are found. A missing view stops bind with a
 * NullPointerException naming that id, so every field of a built instance is non-null.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ChangeclassroomLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView changeClassroomTitle;

    @NonNull
    public final ExpandableListView classroomListView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final EditText searchInput;

    /**
     * Private so that bind, with its presence checks, is the only way to create an instance.
     */
    private ChangeclassroomLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TextView changeClassroomTitle, @NonNull ExpandableListView classroomListView,
            @NonNull Button closeButton, @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.changeClassroomTitle = changeClassroomTitle;
        this.classroomListView = classroomListView;
        this.closeButton = closeButton;
        this.searchInput = searchInput;
    }

    /**
     * Returns the root typed as FrameLayout rather than plain View, following the ViewBinding
     * contract with a narrower return.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeclassroomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root is neither attached nor given parent-fitted
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangeclassroomLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns this layout's root, not the
        // parent, and bind searches the right tree.
        View root = inflater.inflate(R.layout.changeclassroom_layout, parent, false);
        // When attaching, parent must be non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeclassroomLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order is changeClassroomTitle, classroomListView, closeButton, searchInput; if
            // several are absent, only the earliest is named.
            id = R.id.changeClassroomTitle;
            TextView changeClassroomTitle = ViewBindings.findChildViewById(rootView, id);
            if (changeClassroomTitle == null) {
                break missingId;
            }

            id = R.id.classroomListView;
            ExpandableListView classroomListView = ViewBindings.findChildViewById(rootView, id);
            if (classroomListView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root and throws a ClassCastException for any other
            // type, after the child lookups have passed.
            return new ChangeclassroomLayoutBinding((FrameLayout) rootView, changeClassroomTitle,
                    classroomListView, closeButton, searchInput);
        }
        // For example, a tree with the title, list and button but no searchInput reaches here with
        // id still set to searchInput, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
