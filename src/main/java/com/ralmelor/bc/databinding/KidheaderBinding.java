/*
 * Binds the kidheader layout. Each named child view is looked up by id under the root and kept as
 * a final field next to the root LinearLayout. inflate creates the tree from R.layout.kidheader
 * and delegates to bind, and bind also accepts a tree inflated elsewhere. A lookup that fails
 * stops the binding with a NullPointerException that names the first id it could not find.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.ralmelor.widgets.CircleImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Holds the views of R.layout.kidheader.
 */
public final class KidheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar MainToolbar;

  @NonNull
  public final ImageButton ButtonHome;

  @NonNull
  public final ImageButton ButtonList;

  @NonNull
  public final ImageView ButtonRight;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final CircleImageView childImage;

  @NonNull
  public final TextView childName;

  private KidheaderBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar MainToolbar,
      @NonNull ImageButton ButtonHome,
      @NonNull ImageButton ButtonList,
      @NonNull ImageView ButtonRight,
      @NonNull TextView categoryName,
      @NonNull CircleImageView childImage,
      @NonNull TextView childName) {
    this.rootView = rootView;
    this.MainToolbar = MainToolbar;
    this.ButtonHome = ButtonHome;
    this.ButtonList = ButtonList;
    this.ButtonRight = ButtonRight;
    this.categoryName = categoryName;
    this.childImage = childImage;
    this.childName = childName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params without adding it
    // yet.
    View root = inflater.inflate(R.layout.kidheader, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidheaderBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. That lets the shared failure path after the block
    // report whichever lookup failed.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below. Only a run in which
    // every view is found reaches the return inside it.
    missingId: {
      id = R.id.MainToolbar;
      Toolbar MainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (MainToolbar == null) {
        break missingId;
      }

      id = R.id.ButtonHome;
      ImageButton ButtonHome = ViewBindings.findChildViewById(rootView, id);
      if (ButtonHome == null) {
        break missingId;
      }

      id = R.id.ButtonList;
      ImageButton ButtonList = ViewBindings.findChildViewById(rootView, id);
      if (ButtonList == null) {
        break missingId;
      }

      id = R.id.ButtonRight;
      ImageView ButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (ButtonRight == null) {
        break missingId;
      }

      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.childImage;
      CircleImageView childImage = ViewBindings.findChildViewById(rootView, id);
      if (childImage == null) {
        break missingId;
      }

      id = R.id.childName;
      TextView childName = ViewBindings.findChildViewById(rootView, id);
      if (childName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with another root type throws
      // ClassCastException.
      return new KidheaderBinding((LinearLayout) rootView, MainToolbar, ButtonHome, ButtonList, ButtonRight, categoryName, childImage, childName);
    }
    // Lookups run in declaration order, so only the first absent view is named. For example, if
    // only childImage is absent, id is R.id.childImage and the message ends with "id/childImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
