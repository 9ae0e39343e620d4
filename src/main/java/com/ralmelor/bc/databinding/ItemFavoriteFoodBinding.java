/*
 * Binds the item_favorite_food row: a LinearLayout root holding two image buttons, an image, a
 * progress bar and two text views. Either inflate method builds the row and delegates to bind.
 * bind walks the six ids in a fixed order, stores them in final fields through the private
 * constructor, and throws naming the first id not found. The same binding is meant to be held for
 * the life of one inflated row, since its fields cannot be reassigned.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Returned by getRoot. It is not exposed as a field of its own, unlike the six children.
 */
public final class ItemFavoriteFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageView imgFood;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * The argument order must match the call at the end of bind.
   */
  private ItemFavoriteFoodBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAdd,
      @NonNull ImageButton btnFavorite, @NonNull ImageView imgFood, @NonNull ProgressBar progress,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnFavorite = btnFavorite;
    this.imgFood = imgFood;
    this.progress = progress;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false gives the row layout params suited to
    // that parent. The row is then attached only when asked, so root is always the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.item_favorite_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteFoodBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // Lookups run in the order btnAdd, btnFavorite, imgFood, progress, tvName, tvStatus. A row
      // missing both imgFood and tvStatus therefore reports imgFood.
      id = R.id.btnAdd;
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast comes after all six children are found. A root that is not a LinearLayout throws
      // ClassCastException instead of the missing view message.
      return new ItemFavoriteFoodBinding((LinearLayout) rootView, btnAdd, btnFavorite, imgFood,
          progress, tvName, tvStatus);
    }
    // id holds the id that caused the break, turned into a name such as package:id/btnAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
