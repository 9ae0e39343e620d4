/*
 * Binds one event_item_cell_layout row: a LinearLayout root with three ImageViews and two
 * TextViews. inflate creates the row and passes its root to bind, which resolves the five children
 * in order and builds the holder, so callers set text and images through fields instead of
 * repeated id lookups. A missing child makes bind throw a NullPointerException naming its id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class EventItemCellLayoutBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; it is the same object bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final ImageView privateImage;

  /**
   * Only reached from bind once all five lookups have returned non-null views.
   */
  private EventItemCellLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView clockIcon,
      @NonNull ImageView eventIcon, @NonNull TextView eventTime, @NonNull TextView eventTitle,
      @NonNull ImageView privateImage) {
    this.rootView = rootView;
    this.clockIcon = clockIcon;
    this.eventIcon = eventIcon;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.privateImage = privateImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build layout params, since attach is forced to false. When
   * attachToParent is true the root is added by hand, which fails if parent is null.
   */
  @NonNull
  public static EventItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.event_item_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemCellLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first null one breaks out, leaving its id in the
    // variable for the message.
    missingId: {
      id = R.id.clockIcon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.eventIcon;
      // The variable's type fixes what findChildViewById returns, so an eventIcon id naming a
      // non-ImageView fails here with ClassCastException.
      ImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.eventTime;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.privateImage;
      ImageView privateImage = ViewBindings.findChildViewById(rootView, id);
      if (privateImage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new EventItemCellLayoutBinding((LinearLayout) rootView, clockIcon, eventIcon,
          eventTime, eventTitle, privateImage);
    }
    // Reached only after a break, this converts the numeric id to its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
