/*
 * Wraps the row_end_date_time layout: its LinearLayout root and one MaterialButton, ButtonEndDate.
 * Both inflate overloads end in bind. bind throws a NullPointerException carrying the button's
 * resource name when the button cannot be found under the root.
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

public final class RowEndDateTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonEndDate;

  private RowEndDateTimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ButtonEndDate) {
    this.rootView = rootView;
    this.ButtonEndDate = ButtonEndDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEndDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEndDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only. The row is attached below when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.row_end_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEndDateTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is set to R.id.ButtonEndDate before searching, so a failed lookup leaves the labeled
    // block with that id ready for the message.
    missingId: {
      id = R.id.ButtonEndDate;
      MaterialButton ButtonEndDate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonEndDate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; anything else throws
      // ClassCastException.
      return new RowEndDateTimeBinding((LinearLayout) rootView, ButtonEndDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
