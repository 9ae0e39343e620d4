/*
 * Binds the info_row_cook_serve layout: a LinearLayout root that doubles as infoCookLayout, plus
 * the required TextViews infoCookDesc, infoCookTitle and infoCookValue. inflate turns the layout
 * into views and passes the root on to bind. bind resolves the views in that order and casts the
 * root after the first lookup. It either returns a complete binding or throws a
 * NullPointerException naming the first view it could not find.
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

public final class InfoRowCookServeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoCookDesc;

  /**
   * Alias of the root view, assigned by casting in bind; changing it changes what getRoot returns,
   * since both are the same object.
   */
  @NonNull
  public final LinearLayout infoCookLayout;

  @NonNull
  public final TextView infoCookTitle;

  @NonNull
  public final TextView infoCookValue;

  private InfoRowCookServeBinding(@NonNull LinearLayout rootView, @NonNull TextView infoCookDesc,
      @NonNull LinearLayout infoCookLayout, @NonNull TextView infoCookTitle,
      @NonNull TextView infoCookValue) {
    this.rootView = rootView;
    this.infoCookDesc = infoCookDesc;
    this.infoCookLayout = infoCookLayout;
    this.infoCookTitle = infoCookTitle;
    this.infoCookValue = infoCookValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowCookServeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the layout root, not the parent, comes back. It then
   * attaches by hand, and only when asked, in which case parent must not be null.
   */
  @NonNull
  public static InfoRowCookServeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_cook_serve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowCookServeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // The desc lookup precedes the root cast, so a tree missing infoCookDesc reports that name
      // even when its root is not a LinearLayout.
      id = R.id.infoCookDesc;
      TextView infoCookDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoCookDesc == null) {
        break missingId;
      }

      // The root is never matched by findChildViewById, which searches descendants, so it is taken
      // by casting.
      LinearLayout infoCookLayout = (LinearLayout) rootView;

      id = R.id.infoCookTitle;
      TextView infoCookTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoCookTitle == null) {
        break missingId;
      }

      id = R.id.infoCookValue;
      TextView infoCookValue = ViewBindings.findChildViewById(rootView, id);
      if (infoCookValue == null) {
        break missingId;
      }

      return new InfoRowCookServeBinding((LinearLayout) rootView, infoCookDesc, infoCookLayout,
          infoCookTitle, infoCookValue);
    }
    // The message names the view by full resource name, for example ending in id/infoCookValue
    // when only the value view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
