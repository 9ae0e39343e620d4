/*
 * Holds typed references to the nine views of the kid_home_item_cell_layout layout under a
 * LinearLayout root. These are a kid's name and photo, an inner kidCellLayout, and a mix of
 * Button, ImageButton and ImageView controls. Both inflate overloads end in bind, which also
 * accepts a view inflated elsewhere. bind looks up the children one by one in a fixed order, and
 * the first one missing stops it with an exception naming that id. A binding is returned only when
 * all nine are present.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;

public final class KidHomeItemCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button absenceButton;

  @NonNull
  public final ImageView allergiesButton;

  @NonNull
  public final TextView kidCellKidName;

  @NonNull
  public final CircleImageView kidCellKidPhoto;

  /**
   * An inner LinearLayout found by its own id. It is a separate reference from the root returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout kidCellLayout;

  @NonNull
  public final ImageButton kidLateButton;

  @NonNull
  public final ImageView noPhotoReleaseButton;

  @NonNull
  public final ImageView pinnedTextButton;

  @NonNull
  public final Button roomChangeButton;

  /**
   * Private, so instances come only from bind, and all nine child fields and the root are then
   * non-null.
   */
  private KidHomeItemCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button absenceButton, @NonNull ImageView allergiesButton,
      @NonNull TextView kidCellKidName, @NonNull CircleImageView kidCellKidPhoto,
      @NonNull LinearLayout kidCellLayout, @NonNull ImageButton kidLateButton,
      @NonNull ImageView noPhotoReleaseButton, @NonNull ImageView pinnedTextButton,
      @NonNull Button roomChangeButton) {
    this.rootView = rootView;
    this.absenceButton = absenceButton;
    this.allergiesButton = allergiesButton;
    this.kidCellKidName = kidCellKidName;
    this.kidCellKidPhoto = kidCellKidPhoto;
    this.kidCellLayout = kidCellLayout;
    this.kidLateButton = kidLateButton;
    this.noPhotoReleaseButton = noPhotoReleaseButton;
    this.pinnedTextButton = pinnedTextButton;
    this.roomChangeButton = roomChangeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidHomeItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidHomeItemCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, addView attaches the view
    // afterwards, and a null parent would throw NullPointerException there.
    View root = inflater.inflate(R.layout.kid_home_item_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidHomeItemCellLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order matches the constructor's arguments. Because id is reassigned before each
    // lookup, a missing view reports its own id. Example: if absenceButton and allergiesButton are
    // found but kid_cell_kid_name is not, the message names kid_cell_kid_name.
    missingId: {
      id = R.id.absenceButton;
      Button absenceButton = ViewBindings.findChildViewById(rootView, id);
      if (absenceButton == null) {
        break missingId;
      }

      id = R.id.allergiesButton;
      ImageView allergiesButton = ViewBindings.findChildViewById(rootView, id);
      if (allergiesButton == null) {
        break missingId;
      }

      id = R.id.kid_cell_kid_name;
      TextView kidCellKidName = ViewBindings.findChildViewById(rootView, id);
      if (kidCellKidName == null) {
        break missingId;
      }

      // The view with this id must be a com.ralmelor.widgets.CircleImageView; a view of another
      // class fails with ClassCastException when assigned, not with the missing-view message.
      id = R.id.kid_cell_kid_photo;
      CircleImageView kidCellKidPhoto = ViewBindings.findChildViewById(rootView, id);
      if (kidCellKidPhoto == null) {
        break missingId;
      }

      id = R.id.kid_cell_layout;
      LinearLayout kidCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidCellLayout == null) {
        break missingId;
      }

      id = R.id.kidLateButton;
      ImageButton kidLateButton = ViewBindings.findChildViewById(rootView, id);
      if (kidLateButton == null) {
        break missingId;
      }

      id = R.id.noPhotoReleaseButton;
      ImageView noPhotoReleaseButton = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoReleaseButton == null) {
        break missingId;
      }

      id = R.id.pinnedTextButton;
      ImageView pinnedTextButton = ViewBindings.findChildViewById(rootView, id);
      if (pinnedTextButton == null) {
        break missingId;
      }

      id = R.id.roomChangeButton;
      Button roomChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (roomChangeButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The root cast throws if the root is
      // not a LinearLayout.
      return new KidHomeItemCellLayoutBinding((LinearLayout) rootView, absenceButton,
          allergiesButton, kidCellKidName, kidCellKidPhoto, kidCellLayout, kidLateButton,
          noPhotoReleaseButton, pinnedTextButton, roomChangeButton);
    }
    // getResourceName turns the last id tried into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
