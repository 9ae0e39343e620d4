/*
 * Gives typed access to the registration screen: email and invitation code inputs with their error
 * layouts, continue and guest buttons, two header frames, a header image and an included layout.
 * inflate builds the layout and hands its root to bind. bind looks up ten children by id in a
 * fixed order and constructs the binding only when all of them are present. The included layout is
 * wrapped in an OrLayoutBinding, so its inner views are reached through orLayout.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

public final class ActivityRegisterWithEmailCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailError;

  @NonNull
  public final MaterialButton guestButton;

  @NonNull
  public final FrameLayout headerBc;

  @NonNull
  public final FrameLayout headerDc;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextInputEditText invitationCode;

  @NonNull
  public final TextInputLayout invitationCodeError;

  /**
   * This is a nested binding for the included layout found under R.id.orLayout, not the included
   * View itself.
   */
  @NonNull
  public final OrLayoutBinding orLayout;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityRegisterWithEmailCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailError, @NonNull MaterialButton guestButton,
      @NonNull FrameLayout headerBc, @NonNull FrameLayout headerDc, @NonNull ImageView headerImage,
      @NonNull TextInputEditText invitationCode, @NonNull TextInputLayout invitationCodeError,
      @NonNull OrLayoutBinding orLayout) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.email = email;
    this.emailError = emailError;
    this.guestButton = guestButton;
    this.headerBc = headerBc;
    this.headerDc = headerDc;
    this.headerImage = headerImage;
    this.invitationCode = invitationCode;
    this.invitationCodeError = invitationCodeError;
    this.orLayout = orLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterWithEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterWithEmailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added below only on request. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_register_with_email_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterWithEmailCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so whichever find returns null leaves id naming that view. For
    // example, if everything up to guestButton is found but header_bc is not, the exception names
    // R.id.header_bc.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextInputLayout emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.guestButton;
      MaterialButton guestButton = ViewBindings.findChildViewById(rootView, id);
      if (guestButton == null) {
        break missingId;
      }

      // The underscored resource ids header_bc and header_dc are held in the camel-case fields
      // headerBc and headerDc.
      id = R.id.header_bc;
      FrameLayout headerBc = ViewBindings.findChildViewById(rootView, id);
      if (headerBc == null) {
        break missingId;
      }

      id = R.id.header_dc;
      FrameLayout headerDc = ViewBindings.findChildViewById(rootView, id);
      if (headerDc == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.invitationCode;
      TextInputEditText invitationCode = ViewBindings.findChildViewById(rootView, id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.invitationCodeError;
      TextInputLayout invitationCodeError = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeError == null) {
        break missingId;
      }

      id = R.id.orLayout;
      View orLayout = ViewBindings.findChildViewById(rootView, id);
      if (orLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the included view is known to exist; its inner views are
      // resolved by OrLayoutBinding.bind.
      OrLayoutBinding binding_orLayout = OrLayoutBinding.bind(orLayout);

      // The argument order must match the private constructor's parameters. Several arguments
      // share a type (two FrameLayouts, two TextInputEditTexts and two TextInputLayouts), so
      // swapping them would still compile.
      return new ActivityRegisterWithEmailCodeBinding((LinearLayout) rootView, continueButton, email,
          emailError, guestButton, headerBc, headerDc, headerImage, invitationCode,
          invitationCodeError, binding_orLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
