/*
 * Binds the eventlayout layout: a RelativeLayout root with two LinearLayouts, a Button and five
 * included rows, each wrapped in its own binding type. bind finds the plain views first. Then, for
 * each row, it finds the row's root by id, checks it for null and hands it to that row's bind
 * before the next lookup, so rows are bound in the order shown. A missing id stops the process
 * with a NullPointerException naming it, while an exception from a nested bind propagates
 * unchanged.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class EventlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final Button openNewPostButton;

  @NonNull
  public final LinearLayout reminderLayout;

  /**
   * The five row fields hold nested binding objects, not views. Each is keyed by a snake_case id,
   * row_allday for this one, and that is the name a missing-view message shows.
   */
  @NonNull
  public final RowAlldayCheckboxBinding rowAllday;

  @NonNull
  public final RowPickerTextBinding rowClassroom;

  @NonNull
  public final RowEndDateTimeBinding rowEnddate;

  @NonNull
  public final RowEventColorBinding rowEventColor;

  @NonNull
  public final RowSolidFoodTypeBinding rowSolidFoodType;

  /**
   * Only bind calls this, after every plain lookup and every nested bind has succeeded.
   */
  private EventlayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout notifyLayout,
      @NonNull Button openNewPostButton, @NonNull LinearLayout reminderLayout,
      @NonNull RowAlldayCheckboxBinding rowAllday, @NonNull RowPickerTextBinding rowClassroom,
      @NonNull RowEndDateTimeBinding rowEnddate, @NonNull RowEventColorBinding rowEventColor,
      @NonNull RowSolidFoodTypeBinding rowSolidFoodType) {
    this.rootView = rootView;
    this.notifyLayout = notifyLayout;
    this.openNewPostButton = openNewPostButton;
    this.reminderLayout = reminderLayout;
    this.rowAllday = rowAllday;
    this.rowClassroom = rowClassroom;
    this.rowEnddate = rowEnddate;
    this.rowEventColor = rowEventColor;
    this.rowSolidFoodType = rowSolidFoodType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is forced off so parent only shapes the root's layout params. An explicit addView
   * follows when requested, which requires a non-null parent.
   */
  @NonNull
  public static EventlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eventlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventlayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The first missing id breaks out with that id kept for the message. Later views and rows are
    // not looked up.
    missingId: {
      id = R.id.notifyLayout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.openNewPostButton;
      Button openNewPostButton = ViewBindings.findChildViewById(rootView, id);
      if (openNewPostButton == null) {
        break missingId;
      }

      id = R.id.reminderLayout;
      LinearLayout reminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.row_allday;
      // Found as a plain View, because only the nested bind needs the row's concrete type.
      View rowAllday = ViewBindings.findChildViewById(rootView, id);
      if (rowAllday == null) {
        break missingId;
      }
      // Bound immediately, before the next lookup, so an exception inside this nested bind ends
      // the method before row_classroom is checked.
      RowAlldayCheckboxBinding binding_rowAllday = RowAlldayCheckboxBinding.bind(rowAllday);

      id = R.id.row_classroom;
      View rowClassroom = ViewBindings.findChildViewById(rootView, id);
      if (rowClassroom == null) {
        break missingId;
      }
      // The id and binding type differ in name: row_classroom is bound with RowPickerTextBinding.
      RowPickerTextBinding binding_rowClassroom = RowPickerTextBinding.bind(rowClassroom);

      id = R.id.row_enddate;
      View rowEnddate = ViewBindings.findChildViewById(rootView, id);
      if (rowEnddate == null) {
        break missingId;
      }
      RowEndDateTimeBinding binding_rowEnddate = RowEndDateTimeBinding.bind(rowEnddate);

      id = R.id.row_event_color;
      View rowEventColor = ViewBindings.findChildViewById(rootView, id);
      if (rowEventColor == null) {
        break missingId;
      }
      RowEventColorBinding binding_rowEventColor = RowEventColorBinding.bind(rowEventColor);

      id = R.id.row_solid_food_type;
      View rowSolidFoodType = ViewBindings.findChildViewById(rootView, id);
      if (rowSolidFoodType == null) {
        break missingId;
      }
      // The last nested bind. Once it returns, every field needed by the constructor is non-null.
      RowSolidFoodTypeBinding binding_rowSolidFoodType = RowSolidFoodTypeBinding.bind(rowSolidFoodType);

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException after all rows are bound.
      return new EventlayoutBinding((RelativeLayout) rootView, notifyLayout, openNewPostButton,
          reminderLayout, binding_rowAllday, binding_rowClassroom, binding_rowEnddate,
          binding_rowEventColor, binding_rowSolidFoodType);
    }
    // Reached only through a break. The message carries the resource name of the failing id, for
    // example the full name of row_enddate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
