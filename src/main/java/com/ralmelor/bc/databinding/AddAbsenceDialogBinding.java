/*
 * Binds the add-absence dialog layout, whose root is a LinearLayout, to twelve typed views: an
 * EditText, four MaterialButtons, two Buttons, a CheckBox, two TextViews and two nested
 * LinearLayouts. Both inflate paths end in bind. bind looks up each ID in field order and builds
 * the holder only when all twelve exist. Field names match their layout IDs exactly, leading
 * capitals included, so a renamed ID in the layout changes the field name with it.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class AddAbsenceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText AbsenceDesc;

  /**
   * The four MaterialButton fields share one type, so a view of that class is all bind needs at
   * each of these IDs.
   */
  @NonNull
  public final MaterialButton ButtonEndDate;

  @NonNull
  public final MaterialButton ButtonEndTime;

  @NonNull
  public final MaterialButton ButtonStartDate;

  @NonNull
  public final MaterialButton ButtonStartTime;

  @NonNull
  public final Button CancelDialog;

  @NonNull
  public final CheckBox CheckAllDay;

  /**
   * Held as LinearLayout, as TimeRow is, so bind needs a view of that class at this ID. The lookup
   * result is cast to the field type, and a view of another class there throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout ControlButtons;

  @NonNull
  public final TextView LabelFrom;

  @NonNull
  public final TextView LabelUntil;

  @NonNull
  public final Button Ok;

  @NonNull
  public final LinearLayout TimeRow;

  /**
   * Several parameters share a type, four MaterialButtons and two each of Button, TextView and
   * LinearLayout. Passing them in the wrong order would still compile, so bind must keep the field
   * order exactly.
   */
  private AddAbsenceDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText AbsenceDesc,
      @NonNull MaterialButton ButtonEndDate, @NonNull MaterialButton ButtonEndTime,
      @NonNull MaterialButton ButtonStartDate, @NonNull MaterialButton ButtonStartTime,
      @NonNull Button CancelDialog, @NonNull CheckBox CheckAllDay,
      @NonNull LinearLayout ControlButtons, @NonNull TextView LabelFrom,
      @NonNull TextView LabelUntil, @NonNull Button Ok, @NonNull LinearLayout TimeRow) {
    this.rootView = rootView;
    this.AbsenceDesc = AbsenceDesc;
    this.ButtonEndDate = ButtonEndDate;
    this.ButtonEndTime = ButtonEndTime;
    this.ButtonStartDate = ButtonStartDate;
    this.ButtonStartTime = ButtonStartTime;
    this.CancelDialog = CancelDialog;
    this.CheckAllDay = CheckAllDay;
    this.ControlButtons = ControlButtons;
    this.LabelFrom = LabelFrom;
    this.LabelUntil = LabelUntil;
    this.Ok = Ok;
    this.TimeRow = TimeRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAbsenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAbsenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.add_absence_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAbsenceDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Exits through break when a view is absent. id still holds that view's ID, which the lines
    // after the block report.
    missingId: {
      // Lookups follow field order. When several views are absent, the error names the first, so
      // AbsenceDesc is reported before any button.
      id = R.id.AbsenceDesc;
      EditText AbsenceDesc = ViewBindings.findChildViewById(rootView, id);
      if (AbsenceDesc == null) {
        break missingId;
      }

      id = R.id.ButtonEndDate;
      MaterialButton ButtonEndDate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonEndDate == null) {
        break missingId;
      }

      id = R.id.ButtonEndTime;
      MaterialButton ButtonEndTime = ViewBindings.findChildViewById(rootView, id);
      if (ButtonEndTime == null) {
        break missingId;
      }

      id = R.id.ButtonStartDate;
      MaterialButton ButtonStartDate = ViewBindings.findChildViewById(rootView, id);
      if (ButtonStartDate == null) {
        break missingId;
      }

      id = R.id.ButtonStartTime;
      MaterialButton ButtonStartTime = ViewBindings.findChildViewById(rootView, id);
      if (ButtonStartTime == null) {
        break missingId;
      }

      id = R.id.CancelDialog;
      Button CancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (CancelDialog == null) {
        break missingId;
      }

      id = R.id.CheckAllDay;
      CheckBox CheckAllDay = ViewBindings.findChildViewById(rootView, id);
      if (CheckAllDay == null) {
        break missingId;
      }

      id = R.id.ControlButtons;
      LinearLayout ControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (ControlButtons == null) {
        break missingId;
      }

      id = R.id.LabelFrom;
      TextView LabelFrom = ViewBindings.findChildViewById(rootView, id);
      if (LabelFrom == null) {
        break missingId;
      }

      id = R.id.LabelUntil;
      TextView LabelUntil = ViewBindings.findChildViewById(rootView, id);
      if (LabelUntil == null) {
        break missingId;
      }

      id = R.id.Ok;
      Button Ok = ViewBindings.findChildViewById(rootView, id);
      if (Ok == null) {
        break missingId;
      }

      id = R.id.TimeRow;
      LinearLayout TimeRow = ViewBindings.findChildViewById(rootView, id);
      if (TimeRow == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve lookups succeed. A root of another
      // class fails here with ClassCastException.
      return new AddAbsenceDialogBinding((LinearLayout) rootView, AbsenceDesc, ButtonEndDate,
          ButtonEndTime, ButtonStartDate, ButtonStartTime, CancelDialog, CheckAllDay,
          ControlButtons, LabelFrom, LabelUntil, Ok, TimeRow);
    }
    // Converts the numeric ID back to its package:type/entry name, so a missing TimeRow gives a
    // message ending in :id/TimeRow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
