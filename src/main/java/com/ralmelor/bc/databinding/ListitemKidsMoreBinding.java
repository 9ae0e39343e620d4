/*
 * Holds typed references to the listitem_kids_more layout's root and four required children.
 * Inflation and binding share one path: both inflate overloads finish in bind. bind can also wrap
 * an existing view tree of that layout on its own. A binding exists only after all four lookups
 * succeed.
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
import com.ralmelor.widgets.CircleImageView;

public final class ListitemKidsMoreBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so this field is the same object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final LinearLayout kid;

  @NonNull
  public final TextView text;

  private ListitemKidsMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull CircleImageView image, @NonNull LinearLayout kid, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.image = image;
    this.kid = kid;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemKidsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemKidsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent. The
    // parent is still used to build layout params.
    View root = inflater.inflate(R.layout.listitem_kids_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemKidsMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The lookups run in the order arrow, image, kid, text. A tree missing both kid and text
      // reports only R.id.kid, since the block is left at the first null.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kid;
      LinearLayout kid = ViewBindings.findChildViewById(rootView, id);
      if (kid == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so the constructor never receives null.
      return new ListitemKidsMoreBinding((LinearLayout) rootView, arrow, image, kid, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
