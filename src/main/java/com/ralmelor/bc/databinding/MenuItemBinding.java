/*
 * Gives typed access to the views of one menu_item row: a badge, an image inside a container, a
 * switch and a title. inflate creates the tree and passes its root to bind. bind looks up the five
 * children in a fixed order, throws on the first one that is absent, and otherwise builds an
 * instance whose fields are all non-null.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class MenuItemBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot. bind casts the view it was
   * given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuListItemBadge;

  @NonNull
  public final ImageView menuListItemImage;

  @NonNull
  public final FrameLayout menuListItemImageContainer;

  /**
   * This field uses the platform android.widget.Switch type, so a layout that puts a different
   * switch class at this id fails when the lookup result is assigned.
   */
  @NonNull
  public final Switch menuListItemSwitch;

  @NonNull
  public final TextView menuListItemTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked each view.
   */
  private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView menuListItemBadge,
      @NonNull ImageView menuListItemImage, @NonNull FrameLayout menuListItemImageContainer,
      @NonNull Switch menuListItemSwitch, @NonNull TextView menuListItemTitle) {
    this.rootView = rootView;
    this.menuListItemBadge = menuListItemBadge;
    this.menuListItemImage = menuListItemImage;
    this.menuListItemImageContainer = menuListItemImageContainer;
    this.menuListItemSwitch = menuListItemSwitch;
    this.menuListItemTitle = menuListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation. A non-null parent only shapes the root's layout
    // parameters, and attaching is a separate step.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Each lookup first writes its id here, so after a break, id points at the child that was
    // missing.
    int id;
    // Lookups stop at the first missing view. For example, if both the image and the title were
    // absent, only the image id would be reported.
    missingId: {
      id = R.id.menuListItemBadge;
      TextView menuListItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (menuListItemBadge == null) {
        break missingId;
      }

      id = R.id.menuListItemImage;
      ImageView menuListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (menuListItemImage == null) {
        break missingId;
      }

      id = R.id.menuListItemImageContainer;
      FrameLayout menuListItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuListItemImageContainer == null) {
        break missingId;
      }

      id = R.id.menuListItemSwitch;
      Switch menuListItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuListItemSwitch == null) {
        break missingId;
      }

      id = R.id.menuListItemTitle;
      TextView menuListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListItemTitle == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new MenuItemBinding((LinearLayout) rootView, menuListItemBadge, menuListItemImage,
          menuListItemImageContainer, menuListItemSwitch, menuListItemTitle);
    }
    // The numeric id becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
