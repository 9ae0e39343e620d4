/*
 * Wraps the error_message layout: a LinearLayout root with an ImageView and a TextView inside.
 * bind looks up those two children by id and throws a NullPointerException naming the first one it
 * cannot find. errorFrameId is not looked up but is the root itself, so it and getRoot refer to
 * one object.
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

public final class ErrorMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorButtonClose;

  @NonNull
  public final LinearLayout errorFrameId;

  @NonNull
  public final TextView errorMessageText;

  /**
   * Receives the root twice, once as rootView and once as errorFrameId, both from the same cast
   * view in bind.
   */
  private ErrorMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorButtonClose,
      @NonNull LinearLayout errorFrameId, @NonNull TextView errorMessageText) {
    this.rootView = rootView;
    this.errorButtonClose = errorButtonClose;
    this.errorFrameId = errorFrameId;
    this.errorMessageText = errorMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorMessageBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The first failed lookup breaks out with id holding the failing id for the message.
    missingId: {
      id = R.id.errorButtonClose;
      ImageView errorButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (errorButtonClose == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it cannot be missing and needs no
      // null check. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout errorFrameId = (LinearLayout) rootView;

      // The id resource is error_message_text while the field is errorMessageText. A missing view
      // is reported under the resource name, not the field name.
      id = R.id.error_message_text;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      return new ErrorMessageBinding((LinearLayout) rootView, errorButtonClose, errorFrameId,
          errorMessageText);
    }
    // Only a break reaches this line, because success returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
