/*
 * Holds typed references to the two views of the kid_item layout, a kidListItemImage
 * CircleImageView and a kidListItemTitle TextView, under a LinearLayout root. Callers inflate the
 * layout through either overload, both of which then run bind, or pass an existing view straight
 * to bind. An instance is created only after both children are found.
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
import com.ralmelor.widgets.CircleImageView;

public final class KidItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView kidListItemImage;

  @NonNull
  public final TextView kidListItemTitle;

  /**
   * Private, so only bind creates instances, and only after both child lookups succeed.
   */
  private KidItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView kidListItemImage, @NonNull TextView kidListItemTitle) {
    this.rootView = rootView;
    this.kidListItemImage = kidListItemImage;
    this.kidListItemTitle = kidListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView below does that when attachToParent is true,
    // and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.kid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The image is looked up before the title. If both are missing, the exception names
    // kidListItemImage, because the first break happens while id holds that id.
    missingId: {
      id = R.id.kidListItemImage;
      CircleImageView kidListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (kidListItemImage == null) {
        break missingId;
      }

      id = R.id.kidListItemTitle;
      TextView kidListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (kidListItemTitle == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new KidItemBinding((LinearLayout) rootView, kidListItemImage, kidListItemTitle);
    }
    // Turns the id of the view that was not found into its resource name, of the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
