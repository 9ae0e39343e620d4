/*
 * Gives typed access to the invitation-code screen: a continue button, the code input, the layout
 * that shows its error, and a text label. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up every child by id before it calls the private constructor, so a
 * returned object has all its fields set, and a missing child makes bind throw instead.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

public final class ActivityInvitationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextInputEditText invitationCode;

  @NonNull
  public final TextInputLayout invitationCodeError;

  @NonNull
  public final TextView invitationText;

  private ActivityInvitationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button continueButton, @NonNull TextInputEditText invitationCode,
      @NonNull TextInputLayout invitationCodeError, @NonNull TextView invitationText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.invitationCode = invitationCode;
    this.invitationCodeError = invitationCodeError;
    this.invitationText = invitationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvitationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root's layout parameters come from parent
    // without adding the root to it yet. The addView below does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invitation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitationCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break sends the first missing id to the error path.
    // For example, if continueButton is found but invitationCode is not, the message names
    // R.id.invitationCode.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      id = R.id.invitationText;
      TextView invitationText = ViewBindings.findChildViewById(rootView, id);
      if (invitationText == null) {
        break missingId;
      }

      return new ActivityInvitationCodeBinding((RelativeLayout) rootView, continueButton,
          invitationCode, invitationCodeError, invitationText);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
