/*
 * Gives typed access to the row_potty_accident layout, a LinearLayout root with one CheckBox. bind
 * finds that checkbox by ID and wraps it together with the root, or throws a NullPointerException
 * naming the ID when it is absent. The inflate methods create the layout and feed it to bind.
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

public final class RowPottyAccidentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox PottyAccident;

  private RowPottyAccidentBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox PottyAccident) {
    this.rootView = rootView;
    this.PottyAccident = PottyAccident;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPottyAccidentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a row that is not attached anywhere; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPottyAccidentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_potty_accident, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPottyAccidentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // There is only one lookup, so any break here reports PottyAccident.
    missingId: {
      id = R.id.PottyAccident;
      CheckBox PottyAccident = ViewBindings.findChildViewById(rootView, id);
      if (PottyAccident == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException.
      return new RowPottyAccidentBinding((LinearLayout) rootView, PottyAccident);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
