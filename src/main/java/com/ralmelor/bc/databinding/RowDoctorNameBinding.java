/*
 * Wraps the row_doctor_name layout: a LinearLayout root holding a Phone TextView, a SelectContact
 * ImageButton and a TextEntry EditText. The inflate overloads inflate the layout and hand the root
 * to bind. bind looks the three children up in that order and throws naming the first one absent,
 * so a returned object always has all three.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowDoctorNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Phone;

  @NonNull
  public final ImageButton SelectContact;

  @NonNull
  public final EditText TextEntry;

  private RowDoctorNameBinding(@NonNull LinearLayout rootView, @NonNull TextView Phone,
      @NonNull ImageButton SelectContact, @NonNull EditText TextEntry) {
    this.rootView = rootView;
    this.Phone = Phone;
    this.SelectContact = SelectContact;
    this.TextEntry = TextEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDoctorNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDoctorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes layout parameters only. The explicit addView below does the attaching and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_doctor_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDoctorNameBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup and a null result breaks out of the block with it. For
    // example, with Phone present but SelectContact missing, TextEntry is never searched and the
    // error names SelectContact.
    missingId: {
      id = R.id.Phone;
      TextView Phone = ViewBindings.findChildViewById(rootView, id);
      if (Phone == null) {
        break missingId;
      }

      id = R.id.SelectContact;
      ImageButton SelectContact = ViewBindings.findChildViewById(rootView, id);
      if (SelectContact == null) {
        break missingId;
      }

      id = R.id.TextEntry;
      EditText TextEntry = ViewBindings.findChildViewById(rootView, id);
      if (TextEntry == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException.
      return new RowDoctorNameBinding((LinearLayout) rootView, Phone, SelectContact, TextEntry);
    }
    // getResourceName converts the failing id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
