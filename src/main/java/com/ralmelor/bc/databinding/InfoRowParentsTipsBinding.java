/*
 * Wraps the info_row_parents_tips row layout in a typed holder for its three text views and its
 * root LinearLayout. A caller either inflates the layout through one of the two inflate methods or
 * passes an already inflated view to bind, and both paths end in bind. bind looks up each required
 * child by id and stops at the first one that is absent. The fields are final and set once, so
 * each binding holds the views of one inflated row.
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

public final class InfoRowParentsTipsBinding implements ViewBinding {
  /**
   * This is the same object as infoParentTipsLayout and is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoParentTipsDesc;

  @NonNull
  public final LinearLayout infoParentTipsLayout;

  @NonNull
  public final TextView infoParentTipsTitle;

  @NonNull
  public final TextView infoParentTipsValue;

  /**
   * Only bind calls this constructor, and only after every child lookup has succeeded.
   */
  private InfoRowParentsTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoParentTipsDesc, @NonNull LinearLayout infoParentTipsLayout,
      @NonNull TextView infoParentTipsTitle, @NonNull TextView infoParentTipsValue) {
    this.rootView = rootView;
    this.infoParentTipsDesc = infoParentTipsDesc;
    this.infoParentTipsLayout = infoParentTipsLayout;
    this.infoParentTipsTitle = infoParentTipsTitle;
    this.infoParentTipsValue = infoParentTipsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowParentsTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowParentsTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets layout params that suit the
    // parent. Root stays the row itself rather than the parent, which bind needs. Attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.info_row_parents_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowParentsTipsBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.infoParentTipsDesc;
      TextView infoParentTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoParentTipsDesc == null) {
        break missingId;
      }

      // The layout field is the root itself, so there is no lookup and no id that can be missing.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout infoParentTipsLayout = (LinearLayout) rootView;

      id = R.id.infoParentTipsTitle;
      TextView infoParentTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoParentTipsTitle == null) {
        break missingId;
      }

      id = R.id.infoParentTipsValue;
      TextView infoParentTipsValue = ViewBindings.findChildViewById(rootView, id);
      if (infoParentTipsValue == null) {
        break missingId;
      }

      return new InfoRowParentsTipsBinding((LinearLayout) rootView, infoParentTipsDesc,
          infoParentTipsLayout, infoParentTipsTitle, infoParentTipsValue);
    }
    // Reached only through a break. If both title and value are absent, the title lookup breaks
    // first, so the message names the title id in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
