/*
 * Binds the enter_invitation_or_register_layout layout: a RelativeLayout root holding two
 * MaterialButtons, a TextView and an included block that gets its own OrLayoutBinding. bind
 * resolves the three direct views, then finds the included block's root by id and delegates to
 * OrLayoutBinding.bind before building this object. A successful return therefore carries a bound
 * nested object as well.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class EnterInvitationOrRegisterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton createChildProfileButton;

  @NonNull
  public final MaterialButton invitationButton;

  @NonNull
  public final TextView invitationText;

  /**
   * A nested binding object rather than a View, built from the child whose id is orLayout.
   */
  @NonNull
  public final OrLayoutBinding orLayout;

  private EnterInvitationOrRegisterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton createChildProfileButton, @NonNull MaterialButton invitationButton,
      @NonNull TextView invitationText, @NonNull OrLayoutBinding orLayout) {
    this.rootView = rootView;
    this.createChildProfileButton = createChildProfileButton;
    this.invitationButton = invitationButton;
    this.invitationText = invitationText;
    this.orLayout = orLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterInvitationOrRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root. The attach is done by hand
   * only when asked, and that needs a non-null parent.
   */
  @NonNull
  public static EnterInvitationOrRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enter_invitation_or_register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterInvitationOrRegisterLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The first id not found ends the block, and its resource name goes into the exception below.
    missingId: {
      id = R.id.createChildProfileButton;
      MaterialButton createChildProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (createChildProfileButton == null) {
        break missingId;
      }

      id = R.id.invitationButton;
      MaterialButton invitationButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationButton == null) {
        break missingId;
      }

      id = R.id.invitationText;
      TextView invitationText = ViewBindings.findChildViewById(rootView, id);
      if (invitationText == null) {
        break missingId;
      }

      id = R.id.orLayout;
      // Looked up as a plain View, because only the nested bind needs its concrete type.
      View orLayout = ViewBindings.findChildViewById(rootView, id);
      if (orLayout == null) {
        break missingId;
      }
      // Delegation comes after the null check, so OrLayoutBinding.bind is never handed a null root
      // from here. Any exception it raises leaves this method unchanged, bypassing the message
      // built below.
      OrLayoutBinding binding_orLayout = OrLayoutBinding.bind(orLayout);

      // The cast requires the layout root to be a RelativeLayout; otherwise ClassCastException is
      // thrown here.
      return new EnterInvitationOrRegisterLayoutBinding((RelativeLayout) rootView,
          createChildProfileButton, invitationButton, invitationText, binding_orLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
