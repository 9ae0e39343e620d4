/*
 * Binds the row_solid_food_type layout to its Button. inflate builds the row from
 * R.layout.row_solid_food_type and calls bind, which finds the button with id ButtonSolidFoodType
 * under the root and stores it with the root LinearLayout. The one-argument inflate returns a
 * detached row, and the three-argument form attaches it only when attachToParent is true.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Holds the views of R.layout.row_solid_food_type.
 */
public final class RowSolidFoodTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ButtonSolidFoodType;

  private RowSolidFoodTypeBinding(@NonNull LinearLayout rootView,
      @NonNull Button ButtonSolidFoodType) {
    this.rootView = rootView;
    this.ButtonSolidFoodType = ButtonSolidFoodType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSolidFoodTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSolidFoodTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params. The addView below then
    // attaches by hand, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_solid_food_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSolidFoodTypeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block to the throw below. A successful lookup
    // returns the binding from inside it.
    missingId: {
      id = R.id.ButtonSolidFoodType;
      Button ButtonSolidFoodType = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSolidFoodType == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for a row whose root is another
      // type.
      return new RowSolidFoodTypeBinding((LinearLayout) rootView, ButtonSolidFoodType);
    }
    // The message names the absent view by its resource name, so the failure points to the id, for
    // example "id/ButtonSolidFoodType".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
