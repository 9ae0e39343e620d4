/*
 * Holds typed references to the views of the item_tried_food layout: an imgFood ImageView, a
 * ProgressBar, and the tvName and tvStatusRight TextViews under a LinearLayout root. Both inflate
 * overloads end in bind, which is also the entry point for a view inflated elsewhere. bind looks
 * up all four children, returns a binding only when each is present, and otherwise throws with the
 * name of the first missing id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ItemTriedFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFood;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatusRight;

  /**
   * Private constructor: only bind calls it, after every argument has been checked for null.
   */
  private ItemTriedFoodBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFood,
      @NonNull ProgressBar progress, @NonNull TextView tvName, @NonNull TextView tvStatusRight) {
    this.rootView = rootView;
    this.imgFood = imgFood;
    this.progress = progress;
    this.tvName = tvName;
    this.tvStatusRight = tvStatusRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriedFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriedFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; when attachToParent is true, addView does it
    // instead, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_tried_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriedFoodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so the break after any null check leaves id equal to the
    // id that failed.
    missingId: {
      id = R.id.imgFood;
      ImageView imgFood = ViewBindings.findChildViewById(rootView, id);
      if (imgFood == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Last required lookup. If imgFood, progress and tvName are all found but this is not, the
      // exception names tvStatusRight.
      id = R.id.tvStatusRight;
      TextView tvStatusRight = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusRight == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of
      // returning a binding.
      return new ItemTriedFoodBinding((LinearLayout) rootView, imgFood, progress, tvName,
          tvStatusRight);
    }
    // Only reached through a break, so id always holds a lookup that returned null here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
