/*
 * Wraps the row_date_time layout, exposing its LinearLayout root, the ButtonDate MaterialButton
 * and the childAge TextView. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves both children by id in that order and fails with the id of the first one that is
 * absent, so a returned object always holds both views.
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

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class RowDateTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonDate;

  @NonNull
  public final TextView childAge;

  private RowDateTimeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton ButtonDate,
      @NonNull TextView childAge) {
    this.rootView = rootView;
    this.ButtonDate = ButtonDate;
    this.childAge = childAge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout parameters. With attachToParent true, the row is added
    // after inflation, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDateTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that breaking out leaves it on the missing view. If
    // ButtonDate is found but childAge is not, the error names childAge.
    missingId: {
      id = R.id.ButtonDate;
      MaterialButton ButtonDate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDate == null) {
        break missingId;
      }

      id = R.id.childAge;
      TextView childAge = ViewBindings.findChildViewById(rootView, id);
      if (childAge == null) {
        break missingId;
      }

      return new RowDateTimeBinding((LinearLayout) rootView, ButtonDate, childAge);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
