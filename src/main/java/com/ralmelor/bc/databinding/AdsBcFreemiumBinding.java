/*
 * Binds the ads_bc_freemium layout, whose root is a RelativeLayout, to five typed children: two
 * LinearLayouts, two Buttons and a TextView. The inflate methods build the layout and pass the
 * root to bind. bind looks up each child by ID and either returns a complete holder or throws on
 * the first missing one.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class AdsBcFreemiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allPlanContent;

  @NonNull
  public final Button allPlanSubscribeButton;

  @NonNull
  public final LinearLayout allPlansHeader;

  @NonNull
  public final TextView allPlansTitle;

  @NonNull
  public final Button closeButton;

  /**
   * Private, so a holder exists only once bind has found all five children. Two LinearLayout and
   * two Button parameters share types, so the argument order in bind must match.
   */
  private AdsBcFreemiumBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allPlanContent, @NonNull Button allPlanSubscribeButton,
      @NonNull LinearLayout allPlansHeader, @NonNull TextView allPlansTitle,
      @NonNull Button closeButton) {
    this.rootView = rootView;
    this.allPlanContent = allPlanContent;
    this.allPlanSubscribeButton = allPlanSubscribeButton;
    this.allPlansHeader = allPlansHeader;
    this.allPlansTitle = allPlansTitle;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsBcFreemiumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsBcFreemiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.ads_bc_freemium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsBcFreemiumBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Each failed lookup breaks here with id set to that view's ID. Lookups run in field order, so
    // allPlanContent is checked first.
    missingId: {
      id = R.id.allPlanContent;
      LinearLayout allPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (allPlanContent == null) {
        break missingId;
      }

      id = R.id.allPlanSubscribeButton;
      Button allPlanSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (allPlanSubscribeButton == null) {
        break missingId;
      }

      id = R.id.allPlansHeader;
      LinearLayout allPlansHeader = ViewBindings.findChildViewById(rootView, id);
      if (allPlansHeader == null) {
        break missingId;
      }

      id = R.id.allPlansTitle;
      TextView allPlansTitle = ViewBindings.findChildViewById(rootView, id);
      if (allPlansTitle == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeded. A root of another class
      // throws ClassCastException rather than the missing-view error.
      return new AdsBcFreemiumBinding((RelativeLayout) rootView, allPlanContent,
          allPlanSubscribeButton, allPlansHeader, allPlansTitle, closeButton);
    }
    // getResourceName gives the full package:type/entry name, so a missing closeButton produces a
    // message ending in :id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
