/*
 * Binds the item_category_header layout, whose root view is itself a TextView. With no child
 * lookups, bind only checks for null and casts, and the root doubles as the single exposed field.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralmelor.bc.R;

public final class ItemCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCategoryHeader;

  private ItemCategoryHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvCategoryHeader) {
    this.rootView = rootView;
    this.tvCategoryHeader = tvCategoryHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check before the cast. A null root ends with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header field is the root itself. A root of another type throws ClassCastException here,
    // and both fields refer to the same view.
    TextView tvCategoryHeader = (TextView) rootView;

    return new ItemCategoryHeaderBinding((TextView) rootView, tvCategoryHeader);
  }
}
