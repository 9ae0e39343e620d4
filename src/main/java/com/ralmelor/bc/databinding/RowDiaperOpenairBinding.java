/*
 * Wraps the row_diaper_openair layout: its LinearLayout root and one CheckBox, DiaperOpenAir. Both
 * inflate overloads end in bind. bind throws a NullPointerException naming the CheckBox's id if it
 * cannot be found beneath the root.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowDiaperOpenairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox DiaperOpenAir;

  private RowDiaperOpenairBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox DiaperOpenAir) {
    this.rootView = rootView;
    this.DiaperOpenAir = DiaperOpenAir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDiaperOpenairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiaperOpenairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root. Attaching when requested happens
    // below and needs parent non-null.
    View root = inflater.inflate(R.layout.row_diaper_openair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDiaperOpenairBinding bind(@NonNull View rootView) {
    int id;
    // id holds R.id.DiaperOpenAir before the lookup, so a null result breaks out with the right id
    // for the message.
    missingId: {
      id = R.id.DiaperOpenAir;
      CheckBox DiaperOpenAir = ViewBindings.findChildViewById(rootView, id);
      if (DiaperOpenAir == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new RowDiaperOpenairBinding((LinearLayout) rootView, DiaperOpenAir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
