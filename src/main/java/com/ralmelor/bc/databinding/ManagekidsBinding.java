/*
 * Gives typed access to the six required views of the managekids resource. inflate creates the
 * tree and hands its root to bind, and bind can also be called directly on an existing tree. bind
 * looks up each child in a fixed order and throws on the first one that is missing. When all are
 * found it passes them with the root to the private constructor, so every public field is
 * non-null.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class ManagekidsBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot. bind casts the view it was
   * given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ButtonAddNew;

  @NonNull
  public final MaterialButton ButtonSendInvitation;

  @NonNull
  public final LinearLayout addChildLayout;

  /**
   * This field is bound to the resource id children_ask_automatic_input. The field name and the id
   * differ in form, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final ComposeView childrenAskAutomaticInput;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView text;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked each argument.
   */
  private ManagekidsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton ButtonAddNew,
      @NonNull MaterialButton ButtonSendInvitation,
      @NonNull LinearLayout addChildLayout, @NonNull ComposeView childrenAskAutomaticInput,
      @NonNull ListView list, @NonNull TextView text) {
    this.rootView = rootView;
    this.ButtonAddNew = ButtonAddNew;
    this.ButtonSendInvitation = ButtonSendInvitation;
    this.addChildLayout = addChildLayout;
    this.childrenAskAutomaticInput = childrenAskAutomaticInput;
    this.list = list;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagekidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagekidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is used only for layout
    // parameters, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.managekids, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagekidsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break out of the labelled block, it identifies
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.ButtonAddNew;
      MaterialButton ButtonAddNew = ViewBindings.findChildViewById(rootView, id);
      if (ButtonAddNew == null) {
        break missingId;
      }

      id = R.id.ButtonSendInvitation;
      MaterialButton ButtonSendInvitation = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSendInvitation == null) {
        break missingId;
      }

      id = R.id.addChildLayout;
      LinearLayout addChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (addChildLayout == null) {
        break missingId;
      }

      id = R.id.children_ask_automatic_input;
      ComposeView childrenAskAutomaticInput = ViewBindings.findChildViewById(rootView, id);
      if (childrenAskAutomaticInput == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // This line is reached only after all six lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ManagekidsBinding((LinearLayout) rootView, ButtonAddNew, ButtonSendInvitation,
          addChildLayout, childrenAskAutomaticInput, list, text);
    }
    // The numeric id is turned into its full resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
