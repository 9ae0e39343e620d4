/*
 * Wraps the row_custom_fields layout, whose root LinearLayout is itself exposed as customFields,
 * the container a caller fills. The inflate overloads reach bind, which needs no child lookups and
 * so cannot fail on a missing id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralmelor.bc.R;

public final class RowCustomFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customFields;

  private RowCustomFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customFields) {
    this.rootView = rootView;
    this.customFields = customFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCustomFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_custom_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCustomFieldsBinding bind(@NonNull View rootView) {
    // Rejects a null view explicitly, because the NonNull annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // customFields is the root itself, so both fields reference the same view. A root that is not
    // a LinearLayout throws ClassCastException here.
    LinearLayout customFields = (LinearLayout) rootView;

    return new RowCustomFieldsBinding((LinearLayout) rootView, customFields);
  }
}
