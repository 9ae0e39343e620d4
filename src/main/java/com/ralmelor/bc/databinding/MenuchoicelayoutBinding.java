/*
 * Gives typed access to the views of the menuchoicelayout resource, whose root is a
 * RelativeLayout. inflate creates the tree and hands its root to bind, and bind can also be called
 * directly on an existing tree. bind finds the seven children in a fixed order and throws on the
 * first one that is missing. Otherwise it passes them with the root to the private constructor, so
 * every field is non-null.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class MenuchoicelayoutBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot. bind casts the view it was
   * given, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout copyMenu;

  @NonNull
  public final TextView copyMenuDesc;

  @NonNull
  public final LinearLayout individualMenu;

  /**
   * The fields menuV2, menuV3 and menuV4 are bound to the ids menu_v2, menu_v3 and menu_v4. The
   * field names differ in form from those ids.
   */
  @NonNull
  public final ImageView menuV2;

  @NonNull
  public final ImageView menuV3;

  @NonNull
  public final ImageView menuV4;

  @NonNull
  public final LinearLayout multipleMenu;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked each argument.
   */
  private MenuchoicelayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout copyMenu, @NonNull TextView copyMenuDesc,
      @NonNull LinearLayout individualMenu, @NonNull ImageView menuV2, @NonNull ImageView menuV3,
      @NonNull ImageView menuV4, @NonNull LinearLayout multipleMenu) {
    this.rootView = rootView;
    this.copyMenu = copyMenu;
    this.copyMenuDesc = copyMenuDesc;
    this.individualMenu = individualMenu;
    this.menuV2 = menuV2;
    this.menuV3 = menuV3;
    this.menuV4 = menuV4;
    this.multipleMenu = multipleMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuchoicelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuchoicelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only supplies layout parameters, and
    // attaching follows if requested.
    View root = inflater.inflate(R.layout.menuchoicelayout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuchoicelayoutBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so after a break, id identifies the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.copyMenu;
      LinearLayout copyMenu = ViewBindings.findChildViewById(rootView, id);
      if (copyMenu == null) {
        break missingId;
      }

      id = R.id.copyMenuDesc;
      TextView copyMenuDesc = ViewBindings.findChildViewById(rootView, id);
      if (copyMenuDesc == null) {
        break missingId;
      }

      id = R.id.individualMenu;
      LinearLayout individualMenu = ViewBindings.findChildViewById(rootView, id);
      if (individualMenu == null) {
        break missingId;
      }

      id = R.id.menu_v2;
      ImageView menuV2 = ViewBindings.findChildViewById(rootView, id);
      if (menuV2 == null) {
        break missingId;
      }

      id = R.id.menu_v3;
      ImageView menuV3 = ViewBindings.findChildViewById(rootView, id);
      if (menuV3 == null) {
        break missingId;
      }

      id = R.id.menu_v4;
      ImageView menuV4 = ViewBindings.findChildViewById(rootView, id);
      if (menuV4 == null) {
        break missingId;
      }

      id = R.id.multipleMenu;
      LinearLayout multipleMenu = ViewBindings.findChildViewById(rootView, id);
      if (multipleMenu == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups succeed. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new MenuchoicelayoutBinding((RelativeLayout) rootView, copyMenu, copyMenuDesc,
          individualMenu, menuV2, menuV3, menuV4, multipleMenu);
    }
    // The numeric id is turned into its full resource name, so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
