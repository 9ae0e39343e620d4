/*
 * Holds typed references to the views of the row_picker_solid layout, whose LinearLayout root
 * contains a TextView, an ImageButton, a MaterialButton, a plain View, a WheelView and a
 * FrameLayout. The two inflate methods build the view tree and pass its root to bind. bind looks
 * up each child by ID in a fixed order, then either builds the binding or throws a
 * NullPointerException naming the first ID it could not find. All fields are assigned only in the
 * private constructor, and only bind calls that constructor.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.newdesign.wheel.WheelView;

public final class RowPickerSolidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextEntry;

  @NonNull
  public final ImageButton buttonCustomize;

  @NonNull
  public final MaterialButton buttonSolidFoodLibrary;

  /**
   * Typed only as View, so callers must cast it before using any widget-specific methods.
   */
  @NonNull
  public final View currentWheelItem;

  /**
   * Same object as the root. bind fills it by casting the root rather than by an ID lookup, so it
   * is never the view reported as missing.
   */
  @NonNull
  public final LinearLayout rowPickerLayout;

  @NonNull
  public final WheelView wheel;

  @NonNull
  public final FrameLayout wheelLayout;

  private RowPickerSolidBinding(@NonNull LinearLayout rootView, @NonNull TextView TextEntry,
      @NonNull ImageButton buttonCustomize, @NonNull MaterialButton buttonSolidFoodLibrary,
      @NonNull View currentWheelItem, @NonNull LinearLayout rowPickerLayout,
      @NonNull WheelView wheel, @NonNull FrameLayout wheelLayout) {
    this.rootView = rootView;
    this.TextEntry = TextEntry;
    this.buttonCustomize = buttonCustomize;
    this.buttonSolidFoodLibrary = buttonSolidFoodLibrary;
    this.currentWheelItem = currentWheelItem;
    this.rowPickerLayout = rowPickerLayout;
    this.wheel = wheel;
    this.wheelLayout = wheelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPickerSolidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
    // and the row is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPickerSolidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams for that
    // parent. Because nothing is attached yet, the returned view is the row's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.row_picker_solid, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPickerSolidBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores its ID in id before searching, so after a break id holds the ID that
    // failed. For example, if currentWheelItem and wheel are both absent, currentWheelItem is
    // checked first and its name is reported.
    missingId: {
      id = R.id.TextEntry;
      TextView TextEntry = ViewBindings.findChildViewById(rootView, id);
      if (TextEntry == null) {
        break missingId;
      }

      id = R.id.buttonCustomize;
      ImageButton buttonCustomize = ViewBindings.findChildViewById(rootView, id);
      if (buttonCustomize == null) {
        break missingId;
      }

      id = R.id.buttonSolidFoodLibrary;
      MaterialButton buttonSolidFoodLibrary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSolidFoodLibrary == null) {
        break missingId;
      }

      id = R.id.currentWheelItem;
      View currentWheelItem = ViewBindings.findChildViewById(rootView, id);
      if (currentWheelItem == null) {
        break missingId;
      }

      // The root itself serves as this view. The cast throws ClassCastException if the bound view
      // is not a LinearLayout.
      LinearLayout rowPickerLayout = (LinearLayout) rootView;

      id = R.id.wheel;
      WheelView wheel = ViewBindings.findChildViewById(rootView, id);
      if (wheel == null) {
        break missingId;
      }

      id = R.id.wheelLayout;
      FrameLayout wheelLayout = ViewBindings.findChildViewById(rootView, id);
      if (wheelLayout == null) {
        break missingId;
      }

      return new RowPickerSolidBinding((LinearLayout) rootView, TextEntry, buttonCustomize,
          buttonSolidFoodLibrary, currentWheelItem, rowPickerLayout, wheel, wheelLayout);
    }
    // Converts the numeric ID into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
