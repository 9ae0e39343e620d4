/*
 * Gives typed access to the listitem_stash layout: the root, a TextView and a LinearLayout under
 * the StashName IDs, one ImageView and four more TextViews, all required. inflate builds the tree
 * and bind searches it for each ID. The object is built only when all seven children are present,
 * and the private constructor stores them unchanged in the public fields.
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

public final class ListitemStashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView StashNameText;

  @NonNull
  public final LinearLayout StashNameView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView textn;

  private ListitemStashBinding(@NonNull LinearLayout rootView, @NonNull TextView StashNameText,
      @NonNull LinearLayout StashNameView, @NonNull ImageView image, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView textn) {
    this.rootView = rootView;
    this.StashNameText = StashNameText;
    this.StashNameView = StashNameView;
    this.image = image;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.textn = textn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemStashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone root: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemStashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. addView attaches the root when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_stash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemStashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Seven lookups run in a fixed order. With both text2 and textn absent, the block exits at
      // text2 and the message names R.id.text2.
      id = R.id.StashNameText;
      TextView StashNameText = ViewBindings.findChildViewById(rootView, id);
      if (StashNameText == null) {
        break missingId;
      }

      id = R.id.StashNameView;
      LinearLayout StashNameView = ViewBindings.findChildViewById(rootView, id);
      if (StashNameView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // This is the last lookup; once textn is found, every field of the binding has a view.
      id = R.id.textn;
      TextView textn = ViewBindings.findChildViewById(rootView, id);
      if (textn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a wrong root type surfaces as a
      // ClassCastException, not as the missing-view exception.
      return new ListitemStashBinding((LinearLayout) rootView, StashNameText, StashNameView, image,
          text1, text2, text3, textn);
    }
    // Reached only through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
