/*
 * Binds the item_header_date layout: a FrameLayout root wrapping one text view. inflate produces
 * the view tree and bind finds the day_of_week child below the root, throwing with its resource
 * name if it is absent.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ItemHeaderDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dayOfWeek;

  /**
   * bind passes the cast root and the single child found below it.
   */
  private ItemHeaderDateBinding(@NonNull FrameLayout rootView, @NonNull TextView dayOfWeek) {
    this.rootView = rootView;
    this.dayOfWeek = dayOfWeek;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps root as the FrameLayout, which the cast
    // in bind needs.
    View root = inflater.inflate(R.layout.item_header_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id uses underscores while the field uses camel case. A failure message shows
      // the resource form, day_of_week.
      id = R.id.day_of_week;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the lookup has
      // succeeded.
      return new ItemHeaderDateBinding((FrameLayout) rootView, dayOfWeek);
    }
    // Only one id is checked, so this always reports day_of_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
