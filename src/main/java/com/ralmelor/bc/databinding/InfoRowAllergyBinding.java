/*
 * Binds the info_row_allergy layout: a LinearLayout root, also exposed as infoAllergyLayout, and
 * three required TextViews. inflate creates the tree from the layout and delegates to bind. bind
 * finds infoAllergyDesc, infoAllergyTitle and infoAllergyValue by id, casts the root and builds
 * the binding through the private constructor. The first missing view stops binding with a
 * NullPointerException that carries its resource name.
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

public final class InfoRowAllergyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoAllergyDesc;

  /**
   * Refers to the root view itself, not to a separate child; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout infoAllergyLayout;

  @NonNull
  public final TextView infoAllergyTitle;

  @NonNull
  public final TextView infoAllergyValue;

  private InfoRowAllergyBinding(@NonNull LinearLayout rootView, @NonNull TextView infoAllergyDesc,
      @NonNull LinearLayout infoAllergyLayout, @NonNull TextView infoAllergyTitle,
      @NonNull TextView infoAllergyValue) {
    this.rootView = rootView;
    this.infoAllergyDesc = infoAllergyDesc;
    this.infoAllergyLayout = infoAllergyLayout;
    this.infoAllergyTitle = infoAllergyTitle;
    this.infoAllergyValue = infoAllergyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowAllergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. It is added to explicitly, and only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static InfoRowAllergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_allergy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowAllergyBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // infoAllergyDesc is checked before the root cast, so a missing desc view is reported even
      // if the root has the wrong type.
      id = R.id.infoAllergyDesc;
      TextView infoAllergyDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoAllergyDesc == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById does not match the root's own id; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout infoAllergyLayout = (LinearLayout) rootView;

      id = R.id.infoAllergyTitle;
      TextView infoAllergyTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoAllergyTitle == null) {
        break missingId;
      }

      id = R.id.infoAllergyValue;
      TextView infoAllergyValue = ViewBindings.findChildViewById(rootView, id);
      if (infoAllergyValue == null) {
        break missingId;
      }

      return new InfoRowAllergyBinding((LinearLayout) rootView, infoAllergyDesc, infoAllergyLayout,
          infoAllergyTitle, infoAllergyValue);
    }
    // id still holds the lookup that failed, so a missing title yields a message ending in
    // id/infoAllergyTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
