/*
 * Binds the info_row_tried layout, whose root is a LinearLayout holding a title and a value text
 * view. inflate creates the row, optionally adds it to a parent, and hands it to bind. bind finds
 * both text views below the root in a fixed order and throws if either is absent. The root itself
 * is reachable only through getRoot.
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

public final class InfoRowTriedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoTriedTitle;

  @NonNull
  public final TextView infoTriedValue;

  /**
   * Only bind reaches this constructor, once both text views have been found.
   */
  private InfoRowTriedBinding(@NonNull LinearLayout rootView, @NonNull TextView infoTriedTitle,
      @NonNull TextView infoTriedValue) {
    this.rootView = rootView;
    this.infoTriedTitle = infoTriedTitle;
    this.infoTriedValue = infoTriedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowTriedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the row comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowTriedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point. The row is added to it on
    // the following lines, so the value returned stays the row's own root.
    View root = inflater.inflate(R.layout.info_row_tried, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowTriedBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.infoTriedTitle;
      TextView infoTriedTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTriedTitle == null) {
        break missingId;
      }

      id = R.id.infoTriedValue;
      TextView infoTriedValue = ViewBindings.findChildViewById(rootView, id);
      if (infoTriedValue == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root of another type therefore fails
      // with ClassCastException rather than the missing view message.
      return new InfoRowTriedBinding((LinearLayout) rootView, infoTriedTitle, infoTriedValue);
    }
    // The title is checked first. If both views are missing, the message names infoTriedTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
