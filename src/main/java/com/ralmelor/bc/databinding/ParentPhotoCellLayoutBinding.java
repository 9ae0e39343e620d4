/*
 * Wraps the parent_photo_cell_layout tree, whose single required child is a RoundedImageView with
 * id photo. inflate builds the tree and bind resolves photo beneath the root, returning a holder
 * of root and photo or throwing if photo is absent.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.RoundedImageView;

public final class ParentPhotoCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView photo;

  private ParentPhotoCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentPhotoCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentPhotoCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.parent_photo_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentPhotoCellLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo;
      RoundedImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; with a different root type the cast throws
      // ClassCastException.
      return new ParentPhotoCellLayoutBinding((LinearLayout) rootView, photo);
    }
    // id still holds R.id.photo here, the only lookup, so the message always names photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
