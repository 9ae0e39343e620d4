/*
 * Gives typed access to the bottomsheet_ages_filter layout: an apply MaterialButton, a close
 * Button, a ListView of ages and a title text. inflate creates the view tree and hands its root to
 * bind. bind looks up the four children in order, throws naming the first absent one, and
 * otherwise builds the holder through the private constructor, so each instance has all fields
 * set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class BottomsheetAgesFilterBinding implements ViewBinding {
  /**
   * Also returned by getRoot. bind casts the inflated root to LinearLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton while btnClose is a plain Button, so the apply view must be a
   * MaterialButton or its lookup throws ClassCastException.
   */
  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ListView listAges;

  @NonNull
  public final TextView tvTitle;

  private BottomsheetAgesFilterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull Button btnClose, @NonNull ListView listAges,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.listAges = listAges;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetAgesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetAgesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root, with LayoutParams from parent
    // when one is given. Attaching is done by hand below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottomsheet_ages_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetAgesFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // R.id names are shared across the package, so btnApply, btnClose and tvTitle are the same
      // IDs the other filter sheets use. Here only listAges tells layouts apart: binding a
      // different sheet's root fails at listAges.
      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.listAges;
      ListView listAges = ViewBindings.findChildViewById(rootView, id);
      if (listAges == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BottomsheetAgesFilterBinding((LinearLayout) rootView, btnApply, btnClose,
          listAges, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id is left at the lookup that failed, which getResourceName renders as package:id/entry for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
