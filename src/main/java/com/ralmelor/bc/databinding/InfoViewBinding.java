/*
 * Binds the info_view layout, whose RelativeLayout root contains one text view. inflate and bind
 * work as a pair: inflate creates the view tree and bind finds infoText below the root or throws
 * with its resource name.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RelativeLayout infoView;

  /**
   * infoView and rootView are passed the same object by bind.
   */
  private InfoViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView infoText,
      @NonNull RelativeLayout infoView) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.infoView = infoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching keeps root as the RelativeLayout itself,
    // which the cast in bind relies on.
    View root = inflater.inflate(R.layout.info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // infoView needs no lookup because it is the root. A root that is not a RelativeLayout
      // throws ClassCastException.
      RelativeLayout infoView = (RelativeLayout) rootView;

      return new InfoViewBinding((RelativeLayout) rootView, infoText, infoView);
    }
    // Only infoText can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
