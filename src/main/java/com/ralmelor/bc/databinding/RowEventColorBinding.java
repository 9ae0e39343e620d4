/*
 * Wraps the row_event_color layout: its LinearLayout root and one ImageButton, Color. The inflate
 * overloads hand the inflated root to bind. bind throws a NullPointerException naming the button's
 * id if the button is absent.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowEventColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton Color;

  private RowEventColorBinding(@NonNull LinearLayout rootView, @NonNull ImageButton Color) {
    this.rootView = rootView;
    this.Color = Color;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEventColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row root as the result. The manual attach below needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_event_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventColorBinding bind(@NonNull View rootView) {
    int id;
    // id holds R.id.Color before the lookup, so a null result breaks out with the id the message
    // needs.
    missingId: {
      id = R.id.Color;
      ImageButton Color = ViewBindings.findChildViewById(rootView, id);
      if (Color == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new RowEventColorBinding((LinearLayout) rootView, Color);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
