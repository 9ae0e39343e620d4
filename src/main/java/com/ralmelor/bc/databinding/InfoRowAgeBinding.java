/*
 * Binds the info_row_age layout: its LinearLayout root, which is also exposed as infoAgeLayout,
 * and two required TextViews. inflate builds the tree and passes its root to bind. bind looks up
 * infoAgeTitle and then infoAgeValue, and throws a NullPointerException naming the first one
 * missing. Only a fully found set reaches the private constructor.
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

public final class InfoRowAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, obtained by casting rather than by lookup.
   */
  @NonNull
  public final LinearLayout infoAgeLayout;

  @NonNull
  public final TextView infoAgeTitle;

  @NonNull
  public final TextView infoAgeValue;

  private InfoRowAgeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout infoAgeLayout,
      @NonNull TextView infoAgeTitle, @NonNull TextView infoAgeValue) {
    this.rootView = rootView;
    this.infoAgeLayout = infoAgeLayout;
    this.infoAgeTitle = infoAgeTitle;
    this.infoAgeValue = infoAgeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Inflation itself never attaches, so the
   * root is always the layout root, and attaching happens only through addView.
   */
  @NonNull
  public static InfoRowAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowAgeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when both TextViews exist.
      LinearLayout infoAgeLayout = (LinearLayout) rootView;

      id = R.id.infoAgeTitle;
      TextView infoAgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoAgeTitle == null) {
        break missingId;
      }

      id = R.id.infoAgeValue;
      TextView infoAgeValue = ViewBindings.findChildViewById(rootView, id);
      if (infoAgeValue == null) {
        break missingId;
      }

      return new InfoRowAgeBinding((LinearLayout) rootView, infoAgeLayout, infoAgeTitle,
          infoAgeValue);
    }
    // Only a break lands here; the message carries the full resource name, for example ending in
    // id/infoAgeValue when only the value view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
