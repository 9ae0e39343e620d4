/*
 * Wraps the phonecontact_set tree: the ButtonSave Button, the Name and Phone TextInputEditText
 * fields and the SelectContact ImageButton. inflate builds the tree and bind resolves these four
 * children by id, returning a holder only when all four exist and otherwise throwing for the first
 * one missing.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ralmelor.bc.R;

public final class PhonecontactSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields keep the capitalised ids used in R.id, so callers refer to
   * binding.ButtonSave, binding.Name and so on.
   */
  @NonNull
  public final Button ButtonSave;

  @NonNull
  public final TextInputEditText Name;

  @NonNull
  public final TextInputEditText Phone;

  @NonNull
  public final ImageButton SelectContact;

  private PhonecontactSetBinding(@NonNull LinearLayout rootView, @NonNull Button ButtonSave,
      @NonNull TextInputEditText Name, @NonNull TextInputEditText Phone,
      @NonNull ImageButton SelectContact) {
    this.rootView = rootView;
    this.ButtonSave = ButtonSave;
    this.Name = Name;
    this.Phone = Phone;
    this.SelectContact = SelectContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhonecontactSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhonecontactSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phonecontact_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhonecontactSetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go ButtonSave, Name, Phone, SelectContact; with Name present but Phone absent, id is
    // R.id.Phone when the break jumps to the throw, and SelectContact is never searched.
    missingId: {
      id = R.id.ButtonSave;
      Button ButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSave == null) {
        break missingId;
      }

      id = R.id.Name;
      TextInputEditText Name = ViewBindings.findChildViewById(rootView, id);
      if (Name == null) {
        break missingId;
      }

      id = R.id.Phone;
      TextInputEditText Phone = ViewBindings.findChildViewById(rootView, id);
      if (Phone == null) {
        break missingId;
      }

      id = R.id.SelectContact;
      ImageButton SelectContact = ViewBindings.findChildViewById(rootView, id);
      if (SelectContact == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root class throws ClassCastException here.
      return new PhonecontactSetBinding((LinearLayout) rootView, ButtonSave, Name, Phone,
          SelectContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
