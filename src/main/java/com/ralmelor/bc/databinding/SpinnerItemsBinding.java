/*
 * Wraps spinner_items, a one-view layout whose root TextView serves as both getRoot and text1.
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

/**
 * ViewBinding implementation for R.layout.spinner_items.
 */
public final class SpinnerItemsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, not a child found by id.
   */
  @NonNull
  public final TextView text1;

  private SpinnerItemsBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, as addView is then called on it.
   */
  @NonNull
  public static SpinnerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemsBinding bind(@NonNull View rootView) {
    // Needed because a null would otherwise slip through the casts and yield a binding with null
    // views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new SpinnerItemsBinding((TextView) rootView, text1);
  }
}
