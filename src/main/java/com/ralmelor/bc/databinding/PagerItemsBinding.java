/*
 * Wraps the pager_items view tree, exposing four slots (top and bottom, left and right), each with
 * a CardView, an ImageView and a ProgressBar, plus the bottom LinearLayout. inflate creates the
 * tree and passes its root to bind, which resolves the thirteen children by id in a fixed order
 * and builds the holder through the private constructor. A holder is created only if all thirteen
 * are found, and its fields are final, so they are never reassigned afterward.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class PagerItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bottomLeftCardView;

  @NonNull
  public final ImageView bottomLeftImage;

  @NonNull
  public final ProgressBar bottomLeftSpinner;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final CardView bottomRightCardView;

  @NonNull
  public final ImageView bottomRightImage;

  @NonNull
  public final ProgressBar bottomRightSpinner;

  @NonNull
  public final CardView topLeftCardView;

  @NonNull
  public final ImageView topLeftImage;

  @NonNull
  public final ProgressBar topLeftSpinner;

  @NonNull
  public final CardView topRightCardView;

  @NonNull
  public final ImageView topRightImage;

  @NonNull
  public final ProgressBar topRightSpinner;

  /**
   * Parameters come in the same alphabetical order bind uses for its lookups and its constructor
   * call; each is stored once into a final field.
   */
  private PagerItemsBinding(@NonNull LinearLayout rootView, @NonNull CardView bottomLeftCardView,
      @NonNull ImageView bottomLeftImage, @NonNull ProgressBar bottomLeftSpinner,
      @NonNull LinearLayout bottomLinearLayout, @NonNull CardView bottomRightCardView,
      @NonNull ImageView bottomRightImage, @NonNull ProgressBar bottomRightSpinner,
      @NonNull CardView topLeftCardView, @NonNull ImageView topLeftImage,
      @NonNull ProgressBar topLeftSpinner, @NonNull CardView topRightCardView,
      @NonNull ImageView topRightImage, @NonNull ProgressBar topRightSpinner) {
    this.rootView = rootView;
    this.bottomLeftCardView = bottomLeftCardView;
    this.bottomLeftImage = bottomLeftImage;
    this.bottomLeftSpinner = bottomLeftSpinner;
    this.bottomLinearLayout = bottomLinearLayout;
    this.bottomRightCardView = bottomRightCardView;
    this.bottomRightImage = bottomRightImage;
    this.bottomRightSpinner = bottomRightSpinner;
    this.topLeftCardView = topLeftCardView;
    this.topLeftImage = topLeftImage;
    this.topLeftSpinner = topLeftSpinner;
    this.topRightCardView = topRightCardView;
    this.topRightImage = topRightImage;
    this.topRightSpinner = topRightSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, so the root's own layout_ attributes get no
    // LayoutParams from a parent and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the pager_items root itself rather than the parent, which
    // is what bind expects; attaching is then done separately by addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pager_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks to the code after it with id still holding the id
    // that failed, so one throw site serves all thirteen checks.
    missingId: {
      // Checks run in this order and stop at the first miss: if bottom_left_card_view is present
      // but bottom_left_image is absent, the remaining eleven lookups are skipped and
      // bottom_left_image is reported.
      id = R.id.bottom_left_card_view;
      // The result type is inferred from the variable, so a view with this id but another class
      // throws ClassCastException here instead of breaking.
      CardView bottomLeftCardView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftCardView == null) {
        break missingId;
      }

      id = R.id.bottom_left_image;
      ImageView bottomLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftImage == null) {
        break missingId;
      }

      id = R.id.bottom_left_spinner;
      ProgressBar bottomLeftSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftSpinner == null) {
        break missingId;
      }

      id = R.id.bottom_linear_layout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.bottom_right_card_view;
      CardView bottomRightCardView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightCardView == null) {
        break missingId;
      }

      id = R.id.bottom_right_image;
      ImageView bottomRightImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightImage == null) {
        break missingId;
      }

      id = R.id.bottom_right_spinner;
      ProgressBar bottomRightSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightSpinner == null) {
        break missingId;
      }

      id = R.id.top_left_card_view;
      CardView topLeftCardView = ViewBindings.findChildViewById(rootView, id);
      if (topLeftCardView == null) {
        break missingId;
      }

      id = R.id.top_left_image;
      ImageView topLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (topLeftImage == null) {
        break missingId;
      }

      id = R.id.top_left_spinner;
      ProgressBar topLeftSpinner = ViewBindings.findChildViewById(rootView, id);
      if (topLeftSpinner == null) {
        break missingId;
      }

      id = R.id.top_right_card_view;
      CardView topRightCardView = ViewBindings.findChildViewById(rootView, id);
      if (topRightCardView == null) {
        break missingId;
      }

      id = R.id.top_right_image;
      ImageView topRightImage = ViewBindings.findChildViewById(rootView, id);
      if (topRightImage == null) {
        break missingId;
      }

      id = R.id.top_right_spinner;
      ProgressBar topRightSpinner = ViewBindings.findChildViewById(rootView, id);
      if (topRightSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException rather than
      // the missing-id exception.
      return new PagerItemsBinding((LinearLayout) rootView, bottomLeftCardView, bottomLeftImage,
          bottomLeftSpinner, bottomLinearLayout, bottomRightCardView, bottomRightImage,
          bottomRightSpinner, topLeftCardView, topLeftImage, topLeftSpinner, topRightCardView,
          topRightImage, topRightSpinner);
    }
    // Reached only by a break; getResourceName converts the failing numeric id into a name like
    // package:id/top_right_spinner for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException reports the absent view; the views already found are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
