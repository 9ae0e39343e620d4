/*
 * Binds the row_private layout, a LinearLayout root with one CheckBox, and exposes the root a
 * second time as privateLayout. The inflate methods produce the view tree and call bind. bind
 * finds the checkbox by ID and builds the binding, or throws a NullPointerException naming the
 * missing ID.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox privateCheckbox;

  /**
   * Always the same object as getRoot(), since bind sets both from the one cast root.
   */
  @NonNull
  public final LinearLayout privateLayout;

  private RowPrivateBinding(@NonNull LinearLayout rootView, @NonNull CheckBox privateCheckbox,
      @NonNull LinearLayout privateLayout) {
    this.rootView = rootView;
    this.privateCheckbox = privateCheckbox;
    this.privateLayout = privateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the row's root,
    // which bind needs.
    View root = inflater.inflate(R.layout.row_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPrivateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.privateCheckbox;
      CheckBox privateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privateCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      LinearLayout privateLayout = (LinearLayout) rootView;

      return new RowPrivateBinding((LinearLayout) rootView, privateCheckbox, privateLayout);
    }
    // Only privateCheckbox can be missing, so id always holds its ID at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
