/*
 * Gives typed access to the views of the bottom_sheet_action_publish layout: a title text and two
 * buttons, one for edit and one for send now. Both inflate overloads end in bind. bind checks that
 * each required child exists, casts the root to LinearLayout and builds an immutable holder.
 * Because the constructor is private, bind is the only way to get an instance, so every field is
 * non-null from the start.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class BottomSheetActionPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editButton;

  @NonNull
  public final Button sendNowButton;

  @NonNull
  public final TextView titleTextView;

  private BottomSheetActionPublishBinding(@NonNull LinearLayout rootView,
      @NonNull Button editButton, @NonNull Button sendNowButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.sendNowButton = sendNowButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetActionPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the returned root gets no LayoutParams from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetActionPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflate with true would return the parent instead
    // of the new root. The parent only supplies LayoutParams, and attaching is done by hand below
    // so bind always gets the layout's own root. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_action_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetActionPublishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.sendNowButton;
      Button sendNowButton = ViewBindings.findChildViewById(rootView, id);
      if (sendNowButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new BottomSheetActionPublishBinding((LinearLayout) rootView, editButton, sendNowButton,
          titleTextView);
    }
    // After any break, id still holds the ID whose lookup failed, since each id is assigned just
    // before its lookup. If sendNowButton is absent, the message ends with a name of the form
    // package:id/sendNowButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
