/*
 * Wraps the row_days layout: its LinearLayout root and a single MaterialButton, daysButton. Both
 * inflate overloads end in bind. If daysButton cannot be found under the root, bind throws a
 * NullPointerException naming its id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class RowDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton daysButton;

  private RowDaysBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton daysButton) {
    this.rootView = rootView;
    this.daysButton = daysButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDaysBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters during inflation. Adding the row to parent happens
    // below and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDaysBinding bind(@NonNull View rootView) {
    int id;
    // With one child, the labeled block has a single exit: on a null lookup, id already holds
    // R.id.daysButton for the message.
    missingId: {
      id = R.id.daysButton;
      MaterialButton daysButton = ViewBindings.findChildViewById(rootView, id);
      if (daysButton == null) {
        break missingId;
      }

      return new RowDaysBinding((LinearLayout) rootView, daysButton);
    }
    // getResourceName yields the readable resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
