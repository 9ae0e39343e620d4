/*
 * Wraps the phonelist tree, which holds a ButtonAddNew MaterialButton, a ListView and a title
 * TextView. inflate creates it and hands the root to bind, which finds the three children by id in
 * that order and builds the holder, or throws naming the first id it could not find.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class PhonelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonAddNew;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView title;

  private PhonelistBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton ButtonAddNew,
      @NonNull ListView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.ButtonAddNew = ButtonAddNew;
    this.list = list;
    this.title = title;
  }

  /**
   * Returns the LinearLayout that bind received and cast; this is the view to place on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhonelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhonelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attachToParent true then adds the root via
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.phonelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhonelistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ButtonAddNew;
      // The variable's type sets the result type, so a view with this id that is not a
      // MaterialButton throws ClassCastException rather than breaking out.
      MaterialButton ButtonAddNew = ViewBindings.findChildViewById(rootView, id);
      if (ButtonAddNew == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PhonelistBinding((LinearLayout) rootView, ButtonAddNew, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
