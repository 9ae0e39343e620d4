/*
 * Wraps one inflated row_custom_field layout. It holds the LinearLayout root, a title TextView, an
 * editable EditText and a read-only TextView, so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, and bind can also be called on a view that is already inflated.
 * bind resolves each child by id and throws if any child is absent, so a returned object has all
 * three views set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowCustomFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customFieldTitle;

  @NonNull
  public final EditText customFieldValue;

  @NonNull
  public final TextView customFieldValueReadOnly;

  private RowCustomFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customFieldTitle, @NonNull EditText customFieldValue,
      @NonNull TextView customFieldValueReadOnly) {
    this.rootView = rootView;
    this.customFieldTitle = customFieldTitle;
    this.customFieldValue = customFieldValue;
    this.customFieldValueReadOnly = customFieldValueReadOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCustomFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCustomFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout parameters without adding the view.
    // Attaching is done separately below so that bind always receives the row root rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_custom_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCustomFieldBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and a null result breaks out of this labeled block with
    // id still naming that view. For example, if customFieldValue is absent, id holds
    // R.id.customFieldValue and the exception message names it, and customFieldValueReadOnly is
    // never searched.
    missingId: {
      id = R.id.customFieldTitle;
      TextView customFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (customFieldTitle == null) {
        break missingId;
      }

      id = R.id.customFieldValue;
      EditText customFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (customFieldValue == null) {
        break missingId;
      }

      id = R.id.customFieldValueReadOnly;
      TextView customFieldValueReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (customFieldValueReadOnly == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new RowCustomFieldBinding((LinearLayout) rootView, customFieldTitle, customFieldValue,
          customFieldValueReadOnly);
    }
    // getResourceName converts the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
