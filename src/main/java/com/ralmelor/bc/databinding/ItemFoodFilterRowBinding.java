/*
 * Binds the item_food_filter_row layout, whose LinearLayout root holds a checkbox image and a
 * label. inflate creates the row and calls bind, which finds both children by id and throws,
 * naming the first missing one, if either is absent.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ItemFoodFilterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView tvLabel;

  /**
   * Only bind calls this constructor, after both children were found.
   */
  private ItemFoodFilterRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheckbox,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row itself. Adding it to the parent
    // happens on the next lines, and only when requested.
    View root = inflater.inflate(R.layout.item_food_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodFilterRowBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The checkbox is looked up before the label. If both are absent, the message names
      // ivCheckbox.
      id = R.id.ivCheckbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root is cast only at this point. A non-LinearLayout root fails with ClassCastException
      // after both lookups succeed.
      return new ItemFoodFilterRowBinding((LinearLayout) rootView, ivCheckbox, tvLabel);
    }
    // id is the resource id from the failed lookup. getResourceName turns it into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
