/*
 * Binds the item_staff_absence layout: a ConstraintLayout root with an edit image button and two
 * text views, reason and time period. inflate builds the item and calls bind, which finds the
 * three children in order. bind passes them to the private constructor or throws naming the first
 * absent one.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ItemStaffAbsenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView timePeriod;

  /**
   * Only bind calls this constructor, once edit, reason and timePeriod have all been found.
   */
  private ItemStaffAbsenceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton edit,
      @NonNull TextView reason, @NonNull TextView timePeriod) {
    this.rootView = rootView;
    this.edit = edit;
    this.reason = reason;
    this.timePeriod = timePeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is separate, so the returned root is
    // the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.item_staff_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffAbsenceBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // edit is checked first. If it is absent, the message names edit even when the other two are
      // also missing.
      id = R.id.edit;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      // The resource name time_period differs in form from the field timePeriod, and failure
      // messages use the resource form.
      id = R.id.time_period;
      TextView timePeriod = ViewBindings.findChildViewById(rootView, id);
      if (timePeriod == null) {
        break missingId;
      }

      // The cast runs after all lookups. A root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemStaffAbsenceBinding((ConstraintLayout) rootView, edit, reason, timePeriod);
    }
    // Turns the failing id into its resource name so the exception shows which child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
