/*
 * Binds the registernewkid2 layout's nine child views to final fields. The views are two buttons,
 * a CheckBox, a TextInputEditText with a TextInputLayout, three TextViews and a LinearLayout.
 * inflate creates the tree and hands its root to bind, which checks each id in a fixed order and
 * constructs the binding only if all nine are found. Otherwise it throws with the first missing
 * id's name. The root must be a LinearLayout, since bind casts it.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

public final class Registernewkid2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Capitalised fields here keep the exact spelling of their ids, for example R.id.ButtonSave.
   */
  @NonNull
  public final Button ButtonSave;

  @NonNull
  public final MaterialButton ButtonSkipStepId;

  @NonNull
  public final TextView Desc2Id;

  @NonNull
  public final TextView DescId;

  @NonNull
  public final TextInputEditText EmailId;

  @NonNull
  public final CheckBox SendEmailId;

  /**
   * R.id.emailError is also read by the register binding; lookups stay beneath this binding's own
   * root.
   */
  @NonNull
  public final TextInputLayout emailError;

  @NonNull
  public final TextView invitationMessage;

  /**
   * A LinearLayout holding a place among the children; it is distinct from the root, which is also
   * a LinearLayout.
   */
  @NonNull
  public final LinearLayout invitationMessageLayout;

  /**
   * Desc2Id and DescId are both TextViews, so swapping them at the call in bind would compile and
   * silently bind each to the other's view.
   */
  private Registernewkid2Binding(@NonNull LinearLayout rootView, @NonNull Button ButtonSave,
      @NonNull MaterialButton ButtonSkipStepId, @NonNull TextView Desc2Id,
      @NonNull TextView DescId, @NonNull TextInputEditText EmailId,
      @NonNull CheckBox SendEmailId, @NonNull TextInputLayout emailError,
      @NonNull TextView invitationMessage, @NonNull LinearLayout invitationMessageLayout) {
    this.rootView = rootView;
    this.ButtonSave = ButtonSave;
    this.ButtonSkipStepId = ButtonSkipStepId;
    this.Desc2Id = Desc2Id;
    this.DescId = DescId;
    this.EmailId = EmailId;
    this.SendEmailId = SendEmailId;
    this.emailError = emailError;
    this.invitationMessage = invitationMessage;
    this.invitationMessageLayout = invitationMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Registernewkid2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Registernewkid2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sizes the root from parent without attaching, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.registernewkid2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Registernewkid2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Order sets the reported id: Desc2Id is checked before DescId, so if both are absent the
    // message names Desc2Id.
    missingId: {
      id = R.id.ButtonSave;
      Button ButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSave == null) {
        break missingId;
      }

      id = R.id.ButtonSkipStepId;
      MaterialButton ButtonSkipStepId = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSkipStepId == null) {
        break missingId;
      }

      id = R.id.Desc2Id;
      TextView Desc2Id = ViewBindings.findChildViewById(rootView, id);
      if (Desc2Id == null) {
        break missingId;
      }

      id = R.id.DescId;
      TextView DescId = ViewBindings.findChildViewById(rootView, id);
      if (DescId == null) {
        break missingId;
      }

      id = R.id.EmailId;
      TextInputEditText EmailId = ViewBindings.findChildViewById(rootView, id);
      if (EmailId == null) {
        break missingId;
      }

      id = R.id.SendEmailId;
      CheckBox SendEmailId = ViewBindings.findChildViewById(rootView, id);
      if (SendEmailId == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextInputLayout emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.invitationMessage;
      TextView invitationMessage = ViewBindings.findChildViewById(rootView, id);
      if (invitationMessage == null) {
        break missingId;
      }

      id = R.id.invitationMessageLayout;
      LinearLayout invitationMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (invitationMessageLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root throws ClassCastException here even though
      // every child was found.
      return new Registernewkid2Binding((LinearLayout) rootView, ButtonSave, ButtonSkipStepId,
          Desc2Id, DescId, EmailId, SendEmailId, emailError, invitationMessage,
          invitationMessageLayout);
    }
    // Converts the numeric id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time as an unchecked exception, before any field could be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
