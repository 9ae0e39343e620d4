/*
 * Holds typed references to the views of the childcare_register_complete layout, so callers avoid
 * repeated findViewById calls. Both inflate overloads end in bind, which looks up four child views
 * by id. bind then either builds the binding or throws, naming the first view it could not find.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ChildcareRegisterCompleteBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to RelativeLayout, so the layout's root
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button childCareCompleteDesc;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout headerDc;

  @NonNull
  public final Button nextButton;

  private ChildcareRegisterCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button childCareCompleteDesc, @NonNull LinearLayout footer,
      @NonNull FrameLayout headerDc, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.childCareCompleteDesc = childCareCompleteDesc;
    this.footer = footer;
    this.headerDc = headerDc;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildcareRegisterCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildcareRegisterCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches manually below, so parent is used
    // only to resolve layout params. Passing attachToParent true with a null parent therefore
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.childcare_register_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildcareRegisterCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first null. If several views are absent, only
    // the first one in this order is reported.
    missingId: {
      id = R.id.childCareCompleteDesc;
      Button childCareCompleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (childCareCompleteDesc == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header_dc;
      FrameLayout headerDc = ViewBindings.findChildViewById(rootView, id);
      if (headerDc == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new ChildcareRegisterCompleteBinding((RelativeLayout) rootView, childCareCompleteDesc,
          footer, headerDc, nextButton);
    }
    // getResourceName returns the full package:type/entry form of the id that was left in id when
    // the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
