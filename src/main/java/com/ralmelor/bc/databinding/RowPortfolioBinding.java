/*
 * Binds the row_portfolio layout: a LinearLayout root containing a CheckBox and an ImageView. bind
 * looks up the checkbox and then the image by ID, reuses the root as portfolioLayout and returns
 * the binding. The inflate methods create the layout and pass its root to bind.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowPortfolioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox portfolioCheckbox;

  @NonNull
  public final ImageView portfolioInfo;

  /**
   * Same object as the root view, exposed under the layout's own ID.
   */
  @NonNull
  public final LinearLayout portfolioLayout;

  private RowPortfolioBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox portfolioCheckbox, @NonNull ImageView portfolioInfo,
      @NonNull LinearLayout portfolioLayout) {
    this.rootView = rootView;
    this.portfolioCheckbox = portfolioCheckbox;
    this.portfolioInfo = portfolioInfo;
    this.portfolioLayout = portfolioLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields an unattached row; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. With true, the inflater would return the
    // parent instead of the row root that bind needs.
    View root = inflater.inflate(R.layout.row_portfolio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPortfolioBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The checkbox is checked before the image, so when both are absent the message names
    // portfolioCheckbox.
    missingId: {
      id = R.id.portfolioCheckbox;
      CheckBox portfolioCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (portfolioCheckbox == null) {
        break missingId;
      }

      id = R.id.portfolioInfo;
      ImageView portfolioInfo = ViewBindings.findChildViewById(rootView, id);
      if (portfolioInfo == null) {
        break missingId;
      }

      // The root's own ID needs no lookup. The cast fails with ClassCastException if the root is
      // another view type.
      LinearLayout portfolioLayout = (LinearLayout) rootView;

      return new RowPortfolioBinding((LinearLayout) rootView, portfolioCheckbox, portfolioInfo,
          portfolioLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
