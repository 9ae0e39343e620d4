/*
 * Binds the info_row_description layout: a LinearLayout root, also published as
 * infoDescriptionLayout, and three TextViews for desc, title and value. inflate creates the views
 * and calls bind on the root. bind resolves infoDescriptionDesc, casts the root, then resolves the
 * title and value. The private constructor receives them only once every lookup has returned
 * non-null. If a required view is absent, bind throws a NullPointerException carrying that view's
 * resource name instead of returning.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class InfoRowDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoDescriptionDesc;

  /**
   * Same instance as rootView, reached by casting the root rather than by an id search.
   */
  @NonNull
  public final LinearLayout infoDescriptionLayout;

  @NonNull
  public final TextView infoDescriptionTitle;

  @NonNull
  public final TextView infoDescriptionValue;

  private InfoRowDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoDescriptionDesc, @NonNull LinearLayout infoDescriptionLayout,
      @NonNull TextView infoDescriptionTitle, @NonNull TextView infoDescriptionValue) {
    this.rootView = rootView;
    this.infoDescriptionDesc = infoDescriptionDesc;
    this.infoDescriptionLayout = infoDescriptionLayout;
    this.infoDescriptionTitle = infoDescriptionTitle;
    this.infoDescriptionValue = infoDescriptionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is fine only while attachToParent is false. Passing a parent with false still
   * lets the inflater give the root layout params suited to that parent.
   */
  @NonNull
  public static InfoRowDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowDescriptionBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // Desc is resolved first, so with both desc and title absent, the reported name is
      // infoDescriptionDesc.
      id = R.id.infoDescriptionDesc;
      TextView infoDescriptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionDesc == null) {
        break missingId;
      }

      // Casting happens after the desc lookup, so a wrong root type surfaces as ClassCastException
      // only when desc was found.
      LinearLayout infoDescriptionLayout = (LinearLayout) rootView;

      id = R.id.infoDescriptionTitle;
      TextView infoDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.infoDescriptionValue;
      TextView infoDescriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionValue == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views, which guarantees the @NonNull fields
      // hold real references.
      return new InfoRowDescriptionBinding((LinearLayout) rootView, infoDescriptionDesc,
          infoDescriptionLayout, infoDescriptionTitle, infoDescriptionValue);
    }
    // getResourceName resolves the failing id to package:id/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
