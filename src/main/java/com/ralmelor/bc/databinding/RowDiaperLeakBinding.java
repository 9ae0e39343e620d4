/*
 * Wraps the row_diaper_leak layout, exposing its LinearLayout root, the DiaperLeak CheckBox and
 * its DiaperLeakLabel TextView. The inflate overloads inflate the layout and pass the root to
 * bind. bind resolves the CheckBox and then the label, throwing with the id of the first one
 * missing, so a returned object holds both.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowDiaperLeakBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox DiaperLeak;

  @NonNull
  public final TextView DiaperLeakLabel;

  private RowDiaperLeakBinding(@NonNull LinearLayout rootView, @NonNull CheckBox DiaperLeak,
      @NonNull TextView DiaperLeakLabel) {
    this.rootView = rootView;
    this.DiaperLeak = DiaperLeak;
    this.DiaperLeakLabel = DiaperLeakLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDiaperLeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiaperLeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout parameters only. The row is attached separately so bind sees the row
    // root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.row_diaper_leak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDiaperLeakBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so the break carries the missing one out. If DiaperLeak
    // is absent, the label is never searched and the message names DiaperLeak.
    missingId: {
      id = R.id.DiaperLeak;
      CheckBox DiaperLeak = ViewBindings.findChildViewById(rootView, id);
      if (DiaperLeak == null) {
        break missingId;
      }

      id = R.id.DiaperLeakLabel;
      TextView DiaperLeakLabel = ViewBindings.findChildViewById(rootView, id);
      if (DiaperLeakLabel == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for anything else.
      return new RowDiaperLeakBinding((LinearLayout) rootView, DiaperLeak, DiaperLeakLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
