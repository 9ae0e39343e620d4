/*
 * Binds the info_row_category layout, whose LinearLayout root also serves as infoCategoryLayout,
 * together with a required title TextView and a required value TextView. inflate produces the tree
 * and hands it to bind. bind casts the root, then finds the two TextViews in order. Either one
 * being absent ends binding with a NullPointerException that names it, so a returned binding
 * always has every field set.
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

public final class InfoRowCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the root LinearLayout, not at a child of it.
   */
  @NonNull
  public final LinearLayout infoCategoryLayout;

  @NonNull
  public final TextView infoCategoryTitle;

  @NonNull
  public final TextView infoCategoryValue;

  private InfoRowCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoCategoryLayout, @NonNull TextView infoCategoryTitle,
      @NonNull TextView infoCategoryValue) {
    this.rootView = rootView;
    this.infoCategoryLayout = infoCategoryLayout;
    this.infoCategoryTitle = infoCategoryTitle;
    this.infoCategoryValue = infoCategoryValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent.addView is called, so parent must then be non-null.
   * Inflation passes false for attaching so that the returned view is the layout root.
   */
  @NonNull
  public static InfoRowCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowCategoryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a LinearLayout fails with ClassCastException
      // before any missing-id check runs.
      LinearLayout infoCategoryLayout = (LinearLayout) rootView;

      id = R.id.infoCategoryTitle;
      TextView infoCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoCategoryTitle == null) {
        break missingId;
      }

      id = R.id.infoCategoryValue;
      TextView infoCategoryValue = ViewBindings.findChildViewById(rootView, id);
      if (infoCategoryValue == null) {
        break missingId;
      }

      return new InfoRowCategoryBinding((LinearLayout) rootView, infoCategoryLayout,
          infoCategoryTitle, infoCategoryValue);
    }
    // Both lookups failing reports only infoCategoryTitle, because the break happens at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
