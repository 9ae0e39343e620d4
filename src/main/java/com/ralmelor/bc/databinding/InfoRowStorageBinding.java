/*
 * Holds typed references to the three text views and the root LinearLayout of the info_row_storage
 * layout. Both inflate methods inflate the layout and pass the result to bind. bind accepts only a
 * root whose desc, title and value children are all present, and otherwise throws with the id of
 * the first one missing. Once built, the binding never changes which views it points to.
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

public final class InfoRowStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoStorageDesc;

  @NonNull
  public final LinearLayout infoStorageLayout;

  @NonNull
  public final TextView infoStorageTitle;

  @NonNull
  public final TextView infoStorageValue;

  /**
   * Private, so a binding can only come from bind, which has already checked every child.
   */
  private InfoRowStorageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoStorageDesc, @NonNull LinearLayout infoStorageLayout,
      @NonNull TextView infoStorageTitle, @NonNull TextView infoStorageValue) {
    this.rootView = rootView;
    this.infoStorageDesc = infoStorageDesc;
    this.infoStorageLayout = infoStorageLayout;
    this.infoStorageTitle = infoStorageTitle;
    this.infoStorageValue = infoStorageValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row's own root and not the parent. bind
    // searches below that root for the children.
    View root = inflater.inflate(R.layout.info_row_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowStorageBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.infoStorageDesc;
      TextView infoStorageDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoStorageDesc == null) {
        break missingId;
      }

      // The layout field is the root, cast without a lookup. It therefore always equals rootView
      // and can never be the reported missing id.
      LinearLayout infoStorageLayout = (LinearLayout) rootView;

      id = R.id.infoStorageTitle;
      TextView infoStorageTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoStorageTitle == null) {
        break missingId;
      }

      id = R.id.infoStorageValue;
      TextView infoStorageValue = ViewBindings.findChildViewById(rootView, id);
      if (infoStorageValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new InfoRowStorageBinding((LinearLayout) rootView, infoStorageDesc, infoStorageLayout,
          infoStorageTitle, infoStorageValue);
    }
    // id still holds the last id assigned before the break. If desc is present but title is
    // absent, the message names infoStorageTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
