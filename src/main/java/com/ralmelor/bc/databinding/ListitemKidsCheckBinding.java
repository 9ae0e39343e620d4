/*
 * Maps the listitem_kids_check layout onto typed fields for its root and five required children.
 * Both inflate overloads end in bind, which checks the children in a fixed order and builds the
 * instance only when all are present. If any is missing it throws before a binding exists. Callers
 * read the views through the public final fields once bind returns.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;

public final class ListitemKidsCheckBinding implements ViewBinding {
  /**
   * Root handed back by getRoot. The layout's top element must be a LinearLayout, since bind casts
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final RelativeLayout kid;

  @NonNull
  public final TextView text;

  private ListitemKidsCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView age,
      @NonNull ImageView checked, @NonNull CircleImageView image, @NonNull RelativeLayout kid,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.age = age;
    this.checked = checked;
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
  public static ListitemKidsCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the new root carries no parent layout params and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemKidsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_kids_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemKidsCheckBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If both age and text are missing, the block is
      // left at age, so only R.id.age appears in the message.
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kid;
      RelativeLayout kid = ViewBindings.findChildViewById(rootView, id);
      if (kid == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListitemKidsCheckBinding((LinearLayout) rootView, age, checked, image, kid, text);
    }
    // getResourceName gives the package:type/entry form of the failing ID. The
    // NullPointerException carries it, so a layout lacking that view is named at bind time rather
    // than on first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
