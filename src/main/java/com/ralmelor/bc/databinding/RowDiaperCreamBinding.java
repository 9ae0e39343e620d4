/*
 * Wraps the row_diaper_cream layout: its LinearLayout root and one CheckBox, DiaperCream.
 * Inflation passes the root to bind. If the CheckBox cannot be found, bind throws a
 * NullPointerException carrying its resource name.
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

public final class RowDiaperCreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox DiaperCream;

  private RowDiaperCreamBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox DiaperCream) {
    this.rootView = rootView;
    this.DiaperCream = DiaperCream;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDiaperCreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiaperCreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row root as the returned view. A true attachToParent
    // then adds it manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_diaper_cream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDiaperCreamBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, when DiaperCream is not found, the break leaves id
    // naming it for the error below.
    missingId: {
      id = R.id.DiaperCream;
      CheckBox DiaperCream = ViewBindings.findChildViewById(rootView, id);
      if (DiaperCream == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown.
      return new RowDiaperCreamBinding((LinearLayout) rootView, DiaperCream);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
