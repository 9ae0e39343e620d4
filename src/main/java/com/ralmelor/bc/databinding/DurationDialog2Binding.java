/*
 * Holds typed references to the views of the duration_dialog2 layout: two WheelViews, six
 * MaterialButtons, two Buttons, a LinearLayout container and a plain View. inflate builds the view
 * tree and hands its root to bind. bind finds each child by id and, only when all are present,
 * passes them to the private constructor, so every public field is set once and is non-null. A
 * missing child stops bind with a NullPointerException that names the id, and a root that is not a
 * LinearLayout fails the final cast.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.bc.newdesign.wheel.WheelView;

public final class DurationDialog2Binding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button CancelDialog;

  @NonNull
  public final LinearLayout ControlButtons;

  @NonNull
  public final Button Ok;

  /**
   * Typed only as View, so callers must cast it themselves if they need a narrower type.
   */
  @NonNull
  public final View currentWheelItemDuration;

  @NonNull
  public final MaterialButton minus15;

  @NonNull
  public final MaterialButton minus30;

  @NonNull
  public final MaterialButton minus5;

  @NonNull
  public final MaterialButton plus15;

  @NonNull
  public final MaterialButton plus30;

  @NonNull
  public final MaterialButton plus5;

  @NonNull
  public final WheelView wheelh;

  @NonNull
  public final WheelView wheelmn;

  private DurationDialog2Binding(@NonNull LinearLayout rootView, @NonNull Button CancelDialog,
      @NonNull LinearLayout ControlButtons, @NonNull Button Ok,
      @NonNull View currentWheelItemDuration, @NonNull MaterialButton minus15,
      @NonNull MaterialButton minus30, @NonNull MaterialButton minus5, @NonNull MaterialButton plus15,
      @NonNull MaterialButton plus30, @NonNull MaterialButton plus5, @NonNull WheelView wheelh,
      @NonNull WheelView wheelmn) {
    this.rootView = rootView;
    this.CancelDialog = CancelDialog;
    this.ControlButtons = ControlButtons;
    this.Ok = Ok;
    this.currentWheelItemDuration = currentWheelItemDuration;
    this.minus15 = minus15;
    this.minus30 = minus30;
    this.minus5 = minus5;
    this.plus15 = plus15;
    this.plus30 = plus30;
    this.plus5 = plus5;
    this.wheelh = wheelh;
    this.wheelmn = wheelmn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has nothing to resolve the root's layout attributes against,
   * and the new tree stays detached.
   */
  @NonNull
  public static DurationDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DurationDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params for parent, and the attach, when asked for, happens explicitly below. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.duration_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DurationDialog2Binding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so
    // only the first missing view in this order is reported.
    missingId: {
      id = R.id.CancelDialog;
      Button CancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (CancelDialog == null) {
        break missingId;
      }

      id = R.id.ControlButtons;
      LinearLayout ControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (ControlButtons == null) {
        break missingId;
      }

      id = R.id.Ok;
      Button Ok = ViewBindings.findChildViewById(rootView, id);
      if (Ok == null) {
        break missingId;
      }

      id = R.id.currentWheelItemDuration;
      View currentWheelItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (currentWheelItemDuration == null) {
        break missingId;
      }

      id = R.id.minus15;
      MaterialButton minus15 = ViewBindings.findChildViewById(rootView, id);
      if (minus15 == null) {
        break missingId;
      }

      id = R.id.minus30;
      MaterialButton minus30 = ViewBindings.findChildViewById(rootView, id);
      if (minus30 == null) {
        break missingId;
      }

      id = R.id.minus5;
      MaterialButton minus5 = ViewBindings.findChildViewById(rootView, id);
      if (minus5 == null) {
        break missingId;
      }

      id = R.id.plus15;
      MaterialButton plus15 = ViewBindings.findChildViewById(rootView, id);
      if (plus15 == null) {
        break missingId;
      }

      id = R.id.plus30;
      MaterialButton plus30 = ViewBindings.findChildViewById(rootView, id);
      if (plus30 == null) {
        break missingId;
      }

      id = R.id.plus5;
      MaterialButton plus5 = ViewBindings.findChildViewById(rootView, id);
      if (plus5 == null) {
        break missingId;
      }

      id = R.id.wheelh;
      // findChildViewById takes its return type from the variable, so an id that names a view of
      // another class fails with ClassCastException at this assignment instead of reaching the
      // message below.
      WheelView wheelh = ViewBindings.findChildViewById(rootView, id);
      if (wheelh == null) {
        break missingId;
      }

      id = R.id.wheelmn;
      WheelView wheelmn = ViewBindings.findChildViewById(rootView, id);
      if (wheelmn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DurationDialog2Binding((LinearLayout) rootView, CancelDialog, ControlButtons, Ok,
          currentWheelItemDuration, minus15, minus30, minus5, plus15, plus30, plus5, wheelh,
          wheelmn);
    }
    // Runs only after a break. getResourceName turns the int id into its full package:type/name
    // form, so an absent wheelmn is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
