/*
 * Holds the views of the row_quantity layout, whose LinearLayout root contains three parallel
 * groups, large, medium and small, each made of a LinearLayout, an ImageView and a TextView. bind
 * looks up the nine children by ID: large first, then medium, then small, and within each group
 * the image, then the layout, then the text. The first failed lookup ends the search and is
 * reported by resource name in a NullPointerException. The inflate methods create the layout and
 * delegate to bind, and every field is fixed once the private constructor runs.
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

public final class RowQuantityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView quantityLargeImage;

  /**
   * Unlike in several sibling rows, this layout is a child found by its own ID, not an alias of
   * getRoot().
   */
  @NonNull
  public final LinearLayout quantityLargeLayout;

  @NonNull
  public final TextView quantityLargeText;

  @NonNull
  public final ImageView quantityMediumImage;

  @NonNull
  public final LinearLayout quantityMediumLayout;

  @NonNull
  public final TextView quantityMediumText;

  @NonNull
  public final ImageView quantitySmallImage;

  @NonNull
  public final LinearLayout quantitySmallLayout;

  @NonNull
  public final TextView quantitySmallText;

  private RowQuantityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView quantityLargeImage, @NonNull LinearLayout quantityLargeLayout,
      @NonNull TextView quantityLargeText, @NonNull ImageView quantityMediumImage,
      @NonNull LinearLayout quantityMediumLayout, @NonNull TextView quantityMediumText,
      @NonNull ImageView quantitySmallImage, @NonNull LinearLayout quantitySmallLayout,
      @NonNull TextView quantitySmallText) {
    this.rootView = rootView;
    this.quantityLargeImage = quantityLargeImage;
    this.quantityLargeLayout = quantityLargeLayout;
    this.quantityLargeText = quantityLargeText;
    this.quantityMediumImage = quantityMediumImage;
    this.quantityMediumLayout = quantityMediumLayout;
    this.quantityMediumText = quantityMediumText;
    this.quantitySmallImage = quantitySmallImage;
    this.quantitySmallLayout = quantitySmallLayout;
    this.quantitySmallText = quantitySmallText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the row gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the row layout params suited to that
    // parent, while still returning the row root itself rather than the parent.
    View root = inflater.inflate(R.layout.row_quantity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, since this runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQuantityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order, and that order decides the reported ID. If quantityMediumText
    // and quantitySmallImage are both absent, the break happens at quantityMediumText, that name
    // is reported, and the small-group lookups are never attempted.
    missingId: {
      id = R.id.quantityLargeImage;
      ImageView quantityLargeImage = ViewBindings.findChildViewById(rootView, id);
      if (quantityLargeImage == null) {
        break missingId;
      }

      id = R.id.quantityLargeLayout;
      LinearLayout quantityLargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLargeLayout == null) {
        break missingId;
      }

      id = R.id.quantityLargeText;
      TextView quantityLargeText = ViewBindings.findChildViewById(rootView, id);
      if (quantityLargeText == null) {
        break missingId;
      }

      id = R.id.quantityMediumImage;
      ImageView quantityMediumImage = ViewBindings.findChildViewById(rootView, id);
      if (quantityMediumImage == null) {
        break missingId;
      }

      id = R.id.quantityMediumLayout;
      LinearLayout quantityMediumLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityMediumLayout == null) {
        break missingId;
      }

      id = R.id.quantityMediumText;
      TextView quantityMediumText = ViewBindings.findChildViewById(rootView, id);
      if (quantityMediumText == null) {
        break missingId;
      }

      id = R.id.quantitySmallImage;
      ImageView quantitySmallImage = ViewBindings.findChildViewById(rootView, id);
      if (quantitySmallImage == null) {
        break missingId;
      }

      id = R.id.quantitySmallLayout;
      LinearLayout quantitySmallLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantitySmallLayout == null) {
        break missingId;
      }

      id = R.id.quantitySmallText;
      TextView quantitySmallText = ViewBindings.findChildViewById(rootView, id);
      if (quantitySmallText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups succeed. A root of the
      // wrong type therefore surfaces as ClassCastException only when every child exists.
      return new RowQuantityBinding((LinearLayout) rootView, quantityLargeImage,
          quantityLargeLayout, quantityLargeText, quantityMediumImage, quantityMediumLayout,
          quantityMediumText, quantitySmallImage, quantitySmallLayout, quantitySmallText);
    }
    // id still holds the value set just before the failed lookup, because each step assigns it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
