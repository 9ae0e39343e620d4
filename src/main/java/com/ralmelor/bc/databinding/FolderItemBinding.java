/*
 * Binds the folder_item layout, a LinearLayout root with two ImageViews and a TextView. inflate
 * builds the tree and hands the root to bind. bind finds disclosure, documentItemImage and
 * documentTitle in that order. It either returns a holder with all three or throws a
 * NullPointerException naming the first id it could not find.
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

public final class FolderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView disclosure;

  @NonNull
  public final ImageView documentItemImage;

  @NonNull
  public final TextView documentTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FolderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView disclosure,
      @NonNull ImageView documentItemImage, @NonNull TextView documentTitle) {
    this.rootView = rootView;
    this.disclosure = disclosure;
    this.documentItemImage = documentItemImage;
    this.documentTitle = documentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to addView. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.disclosure;
      ImageView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.documentItemImage;
      ImageView documentItemImage = ViewBindings.findChildViewById(rootView, id);
      if (documentItemImage == null) {
        break missingId;
      }

      id = R.id.documentTitle;
      TextView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; any other root type ends in a ClassCastException.
      return new FolderItemBinding((LinearLayout) rootView, disclosure, documentItemImage,
          documentTitle);
    }
    // For example, if documentItemImage and documentTitle are both missing, the block is left at
    // documentItemImage, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
