/*
 * Holds typed references to the two views of the kid_all_children_item_cell_layout layout, a name
 * TextView and a photo CircleImageView, under a LinearLayout root. Callers either inflate the
 * layout, which then runs bind, or pass an existing view to bind. An instance is built only when
 * both children are found.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;

public final class KidAllChildrenItemCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView kidCellKidName;

  @NonNull
  public final CircleImageView kidCellKidPhoto;

  /**
   * Private, so every instance comes from bind with both child references non-null.
   */
  private KidAllChildrenItemCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView kidCellKidName, @NonNull CircleImageView kidCellKidPhoto) {
    this.rootView = rootView;
    this.kidCellKidName = kidCellKidName;
    this.kidCellKidPhoto = kidCellKidPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidAllChildrenItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidAllChildrenItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The attachToParent flag is applied afterwards
    // through addView, which needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.kid_all_children_item_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidAllChildrenItemCellLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The name is looked up first, so if both views are missing the exception names
    // kid_cell_kid_name.
    missingId: {
      id = R.id.kid_cell_kid_name;
      TextView kidCellKidName = ViewBindings.findChildViewById(rootView, id);
      if (kidCellKidName == null) {
        break missingId;
      }

      id = R.id.kid_cell_kid_photo;
      CircleImageView kidCellKidPhoto = ViewBindings.findChildViewById(rootView, id);
      if (kidCellKidPhoto == null) {
        break missingId;
      }

      // The root view must be a LinearLayout; any other root type fails this cast.
      return new KidAllChildrenItemCellLayoutBinding((LinearLayout) rootView, kidCellKidName,
          kidCellKidPhoto);
    }
    // The message is built from the resource name of the id still held in id, of the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
