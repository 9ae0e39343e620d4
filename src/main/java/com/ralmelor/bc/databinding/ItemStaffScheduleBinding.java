/*
 * Holds typed references to the views of the item_staff_schedule layout: an edit ImageButton and
 * the location and timePeriod TextViews under a ConstraintLayout root. Both inflate overloads end
 * in bind, and bind can also take a view that was inflated elsewhere. bind is the only place that
 * finds the child views and builds an instance, and it throws as soon as any required view is
 * absent.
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

public final class ItemStaffScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView timePeriod;

  /**
   * Private, so an instance exists only after bind has found all three views; none of the public
   * fields can then be null.
   */
  private ItemStaffScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton edit,
      @NonNull TextView location, @NonNull TextView timePeriod) {
    this.rootView = rootView;
    this.edit = edit;
    this.location = location;
    this.timePeriod = timePeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become layout params for that
    // container; attaching is done below. Calling with attachToParent true and a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_staff_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required id is stored in id before its lookup, so the break leaves id naming the first
    // view that was not found. Example: edit is found but location is not, so id still holds
    // R.id.location and the message names that resource.
    missingId: {
      id = R.id.edit;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.time_period;
      TextView timePeriod = ViewBindings.findChildViewById(rootView, id);
      if (timePeriod == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; a root of any other type makes this cast throw
      // ClassCastException.
      return new ItemStaffScheduleBinding((ConstraintLayout) rootView, edit, location, timePeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
