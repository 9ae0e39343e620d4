/*
 * Binds the item_staff_no_schedule layout, which exposes only its ConstraintLayout root. inflate
 * creates the view and bind checks for null and casts, with no child lookups.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralmelor.bc.R;

public final class ItemStaffNoScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root is the only view kept, so getRoot is the only way to reach the layout.
   */
  private ItemStaffNoScheduleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffNoScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffNoScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the ConstraintLayout itself and not the
    // parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.item_staff_no_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffNoScheduleBinding bind(@NonNull View rootView) {
    // No child lookups run, so this null check is the only validation before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new ItemStaffNoScheduleBinding((ConstraintLayout) rootView);
  }
}
