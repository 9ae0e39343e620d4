/*
 * Wraps the row_picker_text layout, whose LinearLayout root holds a TextView title and a
 * MaterialButton value. inflate builds the tree and delegates to bind. bind casts the root, finds
 * the two children by ID and constructs the binding, or throws a NullPointerException naming the
 * first child it could not find.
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

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class RowPickerTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as getRoot(); it is not a separate child view.
   */
  @NonNull
  public final LinearLayout PickerTextLayout;

  @NonNull
  public final TextView pickerTextTitle;

  @NonNull
  public final MaterialButton pickerTextValue;

  private RowPickerTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout PickerTextLayout, @NonNull TextView pickerTextTitle,
      @NonNull MaterialButton pickerTextValue) {
    this.rootView = rootView;
    this.PickerTextLayout = PickerTextLayout;
    this.pickerTextTitle = pickerTextTitle;
    this.pickerTextValue = pickerTextValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPickerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPickerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attachment happens
    // separately below, which keeps the returned view as the row root that bind expects.
    View root = inflater.inflate(R.layout.row_picker_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPickerTextBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException before any missing child can be detected.
      LinearLayout PickerTextLayout = (LinearLayout) rootView;

      id = R.id.pickerTextTitle;
      TextView pickerTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerTextTitle == null) {
        break missingId;
      }

      id = R.id.pickerTextValue;
      MaterialButton pickerTextValue = ViewBindings.findChildViewById(rootView, id);
      if (pickerTextValue == null) {
        break missingId;
      }

      return new RowPickerTextBinding((LinearLayout) rootView, PickerTextLayout, pickerTextTitle,
          pickerTextValue);
    }
    // Reached only after a break, with id still set to the lookup that failed. The resource name
    // it yields is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
