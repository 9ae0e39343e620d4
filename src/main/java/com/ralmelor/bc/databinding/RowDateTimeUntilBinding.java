/*
 * Wraps the row_date_time_until layout, holding its LinearLayout root and two MaterialButtons,
 * ButtonDate and ButtonUntil. Inflation goes through bind, which resolves both buttons by id. It
 * throws naming the first one missing, so a returned object always has both buttons.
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

public final class RowDateTimeUntilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonDate;

  @NonNull
  public final MaterialButton ButtonUntil;

  private RowDateTimeUntilBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ButtonDate, @NonNull MaterialButton ButtonUntil) {
    this.rootView = rootView;
    this.ButtonDate = ButtonDate;
    this.ButtonUntil = ButtonUntil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDateTimeUntilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDateTimeUntilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the row root. Attachment is done manually
    // afterwards, and that step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_date_time_until, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDateTimeUntilBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id updated first. A failed lookup breaks out carrying that
    // id, so if ButtonDate is missing, ButtonUntil is never searched and the message names
    // ButtonDate.
    missingId: {
      id = R.id.ButtonDate;
      MaterialButton ButtonDate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDate == null) {
        break missingId;
      }

      id = R.id.ButtonUntil;
      MaterialButton ButtonUntil = ViewBindings.findChildViewById(rootView, id);
      if (ButtonUntil == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException.
      return new RowDateTimeUntilBinding((LinearLayout) rootView, ButtonDate, ButtonUntil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
