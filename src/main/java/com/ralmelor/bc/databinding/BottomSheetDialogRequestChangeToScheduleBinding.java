/*
 * Gives typed references to the views of the bottom_sheet_dialog_request_change_to_schedule
 * layout. These are a current-schedule row, date, from and to rows with their text values, one
 * error text for the from/to pair, a note view and a request-removal button. Either inflate
 * overload ends in bind. bind resolves eleven children in a fixed order, stops at the first absent
 * one and otherwise builds the instance. No field changes after construction, so each object stays
 * tied to the one inflated tree it was bound from.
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
import com.ralmelor.dc.view.ExpandableOptionView;

public final class BottomSheetDialogRequestChangeToScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each value TextView (current schedule, date, from, to) has its own LinearLayout field beside
   * it, so code can address the row view and the value view on their own.
   */
  @NonNull
  public final LinearLayout currentScheduleLayout;

  @NonNull
  public final TextView currentScheduleValue;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView from;

  @NonNull
  public final LinearLayout fromLayout;

  /**
   * There is one error text for the from and to fields together, not one for each.
   */
  @NonNull
  public final TextView fromToError;

  @NonNull
  public final ExpandableOptionView note;

  @NonNull
  public final MaterialButton requestRemoval;

  @NonNull
  public final TextView to;

  @NonNull
  public final LinearLayout toLayout;

  /**
   * Private, so bind is the only caller and passes only views it has checked for null. Several
   * parameters share a type (four TextViews, four LinearLayouts), so swapping two arguments here
   * or in bind would still compile but bind the wrong views.
   */
  private BottomSheetDialogRequestChangeToScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout currentScheduleLayout, @NonNull TextView currentScheduleValue,
      @NonNull TextView date, @NonNull LinearLayout dateLayout, @NonNull TextView from,
      @NonNull LinearLayout fromLayout, @NonNull TextView fromToError,
      @NonNull ExpandableOptionView note, @NonNull MaterialButton requestRemoval,
      @NonNull TextView to, @NonNull LinearLayout toLayout) {
    this.rootView = rootView;
    this.currentScheduleLayout = currentScheduleLayout;
    this.currentScheduleValue = currentScheduleValue;
    this.date = date;
    this.dateLayout = dateLayout;
    this.from = from;
    this.fromLayout = fromLayout;
    this.fromToError = fromToError;
    this.note = note;
    this.requestRemoval = requestRemoval;
    this.to = to;
    this.toLayout = toLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogRequestChangeToScheduleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the result carries no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogRequestChangeToScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, not the parent. When
    // attachToParent is true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_request_change_to_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogRequestChangeToScheduleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookup order decides which ID the exception names when several are absent. If both date
      // and to are missing, the message names date, because its check runs first.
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

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_layout;
      LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.from_to_error;
      TextView fromToError = ViewBindings.findChildViewById(rootView, id);
      if (fromToError == null) {
        break missingId;
      }

      id = R.id.note;
      // The declared type sets the cast: if the view under R.id.note is not an
      // ExpandableOptionView, this line throws ClassCastException instead of taking the missing-ID
      // path.
      ExpandableOptionView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.request_removal;
      MaterialButton requestRemoval = ViewBindings.findChildViewById(rootView, id);
      if (requestRemoval == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.to_layout;
      LinearLayout toLayout = ViewBindings.findChildViewById(rootView, id);
      if (toLayout == null) {
        break missingId;
      }

      return new BottomSheetDialogRequestChangeToScheduleBinding((LinearLayout) rootView,
          currentScheduleLayout, currentScheduleValue, date, dateLayout, from, fromLayout,
          fromToError, note, requestRemoval, to, toLayout);
    }
    // id holds the last ID tried, which is the missing one. getResourceName turns it into text of
    // the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
