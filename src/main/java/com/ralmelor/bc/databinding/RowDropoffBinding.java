/*
 * Wraps the row_dropoff layout: dropoff and pickup RadioButtons inside a RadioGroup, under a
 * LinearLayout root that is also exposed as layoutRadioGroupDropOff. The inflate overloads pass
 * the root to bind. bind finds dropoff, pickup and radioGroup by id and throws naming the first
 * one missing.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowDropoffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dropoff;

  @NonNull
  public final LinearLayout layoutRadioGroupDropOff;

  @NonNull
  public final RadioButton pickup;

  @NonNull
  public final RadioGroup radioGroup;

  private RowDropoffBinding(@NonNull LinearLayout rootView, @NonNull RadioButton dropoff,
      @NonNull LinearLayout layoutRadioGroupDropOff, @NonNull RadioButton pickup,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.dropoff = dropoff;
    this.layoutRadioGroupDropOff = layoutRadioGroupDropOff;
    this.pickup = pickup;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDropoffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDropoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout parameters. Attaching is done below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_dropoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDropoffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first so the break carries the id that failed into the error message.
      id = R.id.dropoff;
      RadioButton dropoff = ViewBindings.findChildViewById(rootView, id);
      if (dropoff == null) {
        break missingId;
      }

      // layoutRadioGroupDropOff is the root itself, not a looked-up child. No id is involved, so
      // this step cannot trigger the missing-view error, but a non-LinearLayout root throws
      // ClassCastException.
      LinearLayout layoutRadioGroupDropOff = (LinearLayout) rootView;

      id = R.id.pickup;
      RadioButton pickup = ViewBindings.findChildViewById(rootView, id);
      if (pickup == null) {
        break missingId;
      }

      // radioGroup is looked up last. If dropoff and pickup are present but the group is not, the
      // message names radioGroup.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new RowDropoffBinding((LinearLayout) rootView, dropoff, layoutRadioGroupDropOff,
          pickup, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
