/*
 * Wraps the row_duration layout, holding its LinearLayout root and five children: the
 * ButtonDuration MaterialButton, the ButtonTimer LinearLayout with its ButtonTimerText TextView,
 * and two ImageViews, arrowRightImage and timerIconDuarationImage. Both inflate overloads feed the
 * inflated root to bind. bind resolves the children in that order and throws naming the first one
 * absent, so a returned object has all five.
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

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class RowDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonDuration;

  @NonNull
  public final LinearLayout ButtonTimer;

  @NonNull
  public final TextView ButtonTimerText;

  @NonNull
  public final ImageView arrowRightImage;

  @NonNull
  public final ImageView timerIconDuarationImage;

  private RowDurationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ButtonDuration, @NonNull LinearLayout ButtonTimer,
      @NonNull TextView ButtonTimerText, @NonNull ImageView arrowRightImage,
      @NonNull ImageView timerIconDuarationImage) {
    this.rootView = rootView;
    this.ButtonDuration = ButtonDuration;
    this.ButtonTimer = ButtonTimer;
    this.ButtonTimerText = ButtonTimerText;
    this.arrowRightImage = arrowRightImage;
    this.timerIconDuarationImage = timerIconDuarationImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root. A true attachToParent adds it
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.row_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDurationBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, and a null result breaks out with it. If arrowRightImage
    // is missing, for instance, id is R.id.arrowRightImage, timerIconDuarationImage is never
    // searched, and the message names arrowRightImage.
    missingId: {
      id = R.id.ButtonDuration;
      MaterialButton ButtonDuration = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDuration == null) {
        break missingId;
      }

      id = R.id.ButtonTimer;
      // The lookup is typed by assignment. A view with this id that is not a LinearLayout throws
      // ClassCastException rather than producing the missing-view error.
      LinearLayout ButtonTimer = ViewBindings.findChildViewById(rootView, id);
      if (ButtonTimer == null) {
        break missingId;
      }

      id = R.id.ButtonTimerText;
      TextView ButtonTimerText = ViewBindings.findChildViewById(rootView, id);
      if (ButtonTimerText == null) {
        break missingId;
      }

      id = R.id.arrowRightImage;
      ImageView arrowRightImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightImage == null) {
        break missingId;
      }

      id = R.id.timerIconDuarationImage;
      ImageView timerIconDuarationImage = ViewBindings.findChildViewById(rootView, id);
      if (timerIconDuarationImage == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout and throws ClassCastException for other root types.
      return new RowDurationBinding((LinearLayout) rootView, ButtonDuration, ButtonTimer,
          ButtonTimerText, arrowRightImage, timerIconDuarationImage);
    }
    // getResourceName renders the failing id as its package:type/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
