/*
 * Holds typed references to the views of the usertype_choice layout so callers need no
 * findViewById calls or casts. The inflate methods create the layout's root view, attach it to a
 * parent only when asked, and then hand it to bind. bind looks up every required child by id and
 * wraps the nested orLayout view in an OrLayoutBinding. If any child is absent, it throws
 * NullPointerException naming that view's resource id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class UsertypeChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button childcareButton;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final OrLayoutBinding orLayout;

  @NonNull
  public final Button parentButton;

  private UsertypeChoiceBinding(@NonNull RelativeLayout rootView, @NonNull Button childcareButton,
      @NonNull FrameLayout header, @NonNull OrLayoutBinding orLayout,
      @NonNull Button parentButton) {
    this.rootView = rootView;
    this.childcareButton = childcareButton;
    this.header = header;
    this.orLayout = orLayout;
    this.parentButton = parentButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsertypeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsertypeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is added to the parent below instead. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.usertype_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsertypeChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each break leaves this labeled block and skips the return, so control falls to the throw
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.childcareButton;
      Button childcareButton = ViewBindings.findChildViewById(rootView, id);
      if (childcareButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.orLayout;
      View orLayout = ViewBindings.findChildViewById(rootView, id);
      if (orLayout == null) {
        break missingId;
      }
      // The included orLayout view is kept as its own OrLayoutBinding rather than a plain View.
      OrLayoutBinding binding_orLayout = OrLayoutBinding.bind(orLayout);

      id = R.id.parentButton;
      Button parentButton = ViewBindings.findChildViewById(rootView, id);
      if (parentButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new UsertypeChoiceBinding((RelativeLayout) rootView, childcareButton, header,
          binding_orLayout, parentButton);
    }
    // getResourceName turns the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
