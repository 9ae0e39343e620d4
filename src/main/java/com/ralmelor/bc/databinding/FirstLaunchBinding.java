/*
 * Binds the first_launch layout to one immutable holder. The inflate overloads build the view tree
 * from R.layout.first_launch and pass its root to bind. bind looks up ten child views by id and
 * wraps them, together with the root, in a new instance. Callers may also call bind directly on a
 * tree they already inflated. The ids are checked in a fixed order, and the first one not found
 * raises a NullPointerException that names it, so a returned binding never has a null field.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

/**
 * The references are resolved once in bind, so callers reach each child through a final field
 * rather than through further id lookups.
 */
public final class FirstLaunchBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to RelativeLayout, so a tree whose root
   * is some other type fails with a ClassCastException instead of binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton guestButton;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final LinearLayout headerBc;

  @NonNull
  public final FrameLayout headerDc;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginLabel;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView registerLabel;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private FirstLaunchBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton guestButton,
      @NonNull FrameLayout header, @NonNull LinearLayout headerBc, @NonNull FrameLayout headerDc,
      @NonNull ImageView headerImage, @NonNull TextView headerTitle, @NonNull Button loginButton,
      @NonNull TextView loginLabel, @NonNull Button registerButton, @NonNull TextView registerLabel) {
    this.rootView = rootView;
    this.guestButton = guestButton;
    this.header = header;
    this.headerBc = headerBc;
    this.headerDc = headerDc;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.loginButton = loginButton;
    this.loginLabel = loginLabel;
    this.registerButton = registerButton;
    this.registerLabel = registerLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root then gets no layout params from a container, and
   * nothing is attached.
   */
  @NonNull
  public static FirstLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the inflater from attaching it, and addView below attaches it instead. When
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.first_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so inflating and binding an existing tree share the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static FirstLaunchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.guestButton;
      MaterialButton guestButton = ViewBindings.findChildViewById(rootView, id);
      if (guestButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_bc;
      LinearLayout headerBc = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginLabel;
      TextView loginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registerLabel;
      TextView registerLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new FirstLaunchBinding((RelativeLayout) rootView, guestButton, header, headerBc,
          headerDc, headerImage, headerTitle, loginButton, loginLabel, registerButton,
          registerLabel);
    }
    // id still holds the value set just before the failed lookup. For example, if both header and
    // loginLabel are absent, the break happens at header, so the message names header and
    // loginLabel is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
