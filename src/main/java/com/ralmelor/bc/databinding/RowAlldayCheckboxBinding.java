/*
 * Binds the row_allday_checkbox layout. inflate creates the tree and passes it to bind, which
 * finds the CheckBox with id allDayCheckbox under the root and keeps it together with the root
 * LinearLayout. The one-argument inflate leaves the row unattached, and the three-argument form
 * adds it to parent only when attachToParent is set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Holds the views of R.layout.row_allday_checkbox.
 */
public final class RowAlldayCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox allDayCheckbox;

  private RowAlldayCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox allDayCheckbox) {
    this.rootView = rootView;
    this.allDayCheckbox = allDayCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlldayCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAlldayCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the row gets its layout params. Attaching happens just below,
    // and it requires a non-null parent.
    View root = inflater.inflate(R.layout.row_allday_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAlldayCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives a single failure path: a null lookup breaks out to the throw, and
    // success returns from inside.
    missingId: {
      id = R.id.allDayCheckbox;
      CheckBox allDayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (allDayCheckbox == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new RowAlldayCheckboxBinding((LinearLayout) rootView, allDayCheckbox);
    }
    // The resource name of the missing id goes into the NullPointerException message, for example
    // one ending in "id/allDayCheckbox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
