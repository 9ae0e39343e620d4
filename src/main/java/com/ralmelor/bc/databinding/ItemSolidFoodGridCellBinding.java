/*
 * Binds the item_solid_food_grid_cell layout: a LinearLayout root holding a favorite button, a
 * card, an image, a square image container, a progress bar, a subtitle and a title. Either inflate
 * method creates the cell and hands it to bind. bind finds the seven children in a fixed order,
 * each by its own id. It builds the binding only when all are present and otherwise throws naming
 * the first missing id. The fields are final, so one binding stays tied to one inflated cell.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.solidfoods.widgets.SquareFrameLayout;

/**
 * Field types must match the view classes in the layout, because bind assigns each lookup result
 * to them directly.
 */
public final class ItemSolidFoodGridCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SquareFrameLayout imageContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes the children in this
   * parameter order.
   */
  private ItemSolidFoodGridCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonFavorite, @NonNull CardView cardImage, @NonNull ImageView image,
      @NonNull SquareFrameLayout imageContainer, @NonNull ProgressBar progress,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonFavorite = buttonFavorite;
    this.cardImage = cardImage;
    this.image = image;
    this.imageContainer = imageContainer;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSolidFoodGridCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSolidFoodGridCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the cell itself rather than the parent. The
    // parent still provides layout params for the cell's root.
    View root = inflater.inflate(R.layout.item_solid_food_grid_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSolidFoodGridCellBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The order of lookups fixes which id is reported. With image and title both absent, the
      // message names image, because title is checked last.
      id = R.id.buttonFavorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.cardImage;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      // The lookup result takes the type of the variable, here the app's SquareFrameLayout. A view
      // of another class under this id throws ClassCastException rather than the missing view
      // message.
      SquareFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // R.id.progress is also used by item_favorite_food. The search is limited to this cell's
      // root, so the two layouts cannot pick up each other's views.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast only after all seven children are found. A root of another type throws
      // ClassCastException.
      return new ItemSolidFoodGridCellBinding((LinearLayout) rootView, buttonFavorite, cardImage,
          image, imageContainer, progress, subtitle, title);
    }
    // id keeps the value assigned just before the failed check. getResourceName gives its name in
    // the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
