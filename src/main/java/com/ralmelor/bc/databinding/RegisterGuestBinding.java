/*
 * Binds the register_guest layout. inflate builds the view tree, and bind checks that all six
 * child views exist before exposing them as final fields; if any is absent, it throws with the
 * first missing id. The root must be a LinearLayout because bind casts it.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

public final class RegisterGuestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  /**
   * Read from id header_bc, the same id the register layout uses; each lookup is scoped to its own
   * root, so the two layouts do not clash.
   */
  @NonNull
  public final LinearLayout headerBc;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  /**
   * A TextInputLayout paired with nameField. R.id.nameError is also looked up by the register
   * binding, but only beneath this binding's root.
   */
  @NonNull
  public final TextInputLayout nameError;

  @NonNull
  public final TextInputEditText nameField;

  /**
   * Private, so every field is set only after bind has found all six views.
   */
  private RegisterGuestBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton,
      @NonNull LinearLayout headerBc, @NonNull ImageView headerImage,
      @NonNull TextView headerTitle, @NonNull TextInputLayout nameError,
      @NonNull TextInputEditText nameField) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.headerBc = headerBc;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.nameError = nameError;
    this.nameField = nameField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sizes the root's layout params from parent without adding it, so
    // bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.register_guest, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterGuestBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Order sets the reported id: with headerImage and nameField both absent, headerImage is named
    // because it is checked third.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.header_bc;
      LinearLayout headerBc = ViewBindings.findChildViewById(rootView, id);
      if (headerBc == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.nameError;
      TextInputLayout nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.nameField;
      TextInputEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, even when all six
      // children were found.
      return new RegisterGuestBinding((LinearLayout) rootView, continueButton, headerBc,
          headerImage, headerTitle, nameError, nameField);
    }
    // Converts the numeric id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
