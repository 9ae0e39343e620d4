/*
 * Gives typed references to the views of the bottom_sheet_dialog_request_time_off layout. These
 * are a current-schedule row, start and end rows with their values, a reason row with a text and a
 * WheelPicker, and a note view. The single-argument inflate delegates to the three-argument one,
 * which inflates and then calls bind. bind resolves ten children in order and either builds the
 * immutable holder or throws naming the first absent ID. The constructor is private, so no
 * instance exists with a null field.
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralmelor.bc.R;
import com.ralmelor.dc.view.ExpandableOptionView;

public final class BottomSheetDialogRequestTimeOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout currentScheduleLayout;

  @NonNull
  public final TextView currentScheduleValue;

  @NonNull
  public final TextView end;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final ExpandableOptionView note;

  /**
   * The reason text and reasonPicker are separate fields. Setting one does nothing to the other.
   */
  @NonNull
  public final TextView reason;

  @NonNull
  public final LinearLayout reasonLayout;

  @NonNull
  public final WheelPicker reasonPicker;

  @NonNull
  public final TextView start;

  @NonNull
  public final LinearLayout startLayout;

  /**
   * Called only from bind. The argument order has to match that call, since many parameters share
   * TextView or LinearLayout types and a mix-up would compile silently.
   */
  private BottomSheetDialogRequestTimeOffBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout currentScheduleLayout, @NonNull TextView currentScheduleValue,
      @NonNull TextView end, @NonNull LinearLayout endLayout, @NonNull ExpandableOptionView note,
      @NonNull TextView reason, @NonNull LinearLayout reasonLayout,
      @NonNull WheelPicker reasonPicker, @NonNull TextView start,
      @NonNull LinearLayout startLayout) {
    this.rootView = rootView;
    this.currentScheduleLayout = currentScheduleLayout;
    this.currentScheduleValue = currentScheduleValue;
    this.end = end;
    this.endLayout = endLayout;
    this.note = note;
    this.reason = reason;
    this.reasonLayout = reasonLayout;
    this.reasonPicker = reasonPicker;
    this.start = start;
    this.startLayout = startLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogRequestTimeOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogRequestTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which is what bind needs. The
    // parent, if given, only shapes the LayoutParams. Attaching happens afterwards, and with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_request_time_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogRequestTimeOffBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookups run in field-name order, so end is checked before start. With both missing, the
      // message names end.
      id = R.id.current_schedule_layout;
      LinearLayout currentScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentScheduleLayout == null) {
        break missingId;
      }

      id = R.id.current_schedule_value;
      TextView currentScheduleValue = ViewBindings.findChildViewById(rootView, id);
      if (currentScheduleValue == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.note;
      ExpandableOptionView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reason_layout;
      LinearLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = R.id.reason_picker;
      // The WheelPicker type of the variable fixes a cast on this line. A view of another type
      // under R.id.reason_picker throws ClassCastException here instead of reaching the missing-ID
      // message.
      WheelPicker reasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (reasonPicker == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_layout;
      LinearLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      return new BottomSheetDialogRequestTimeOffBinding((LinearLayout) rootView,
          currentScheduleLayout, currentScheduleValue, end, endLayout, note, reason, reasonLayout,
          reasonPicker, start, startLayout);
    }
    // Reached only through a break, with id left at the failed lookup. The resource name has the
    // form package:id/entry and is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
