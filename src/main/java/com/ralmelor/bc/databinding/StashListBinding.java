/*
 * Binds stash_list to typed references: a RelativeLayout root, a Toolbar, a LinearLayout header, a
 * title TextView, a Button and two ImageButtons, a FlexboxLayout, a ScrollView and a ListView.
 * Both inflate overloads funnel into bind. bind must find all nine child views by id before the
 * private constructor runs, and the first view it fails to find aborts the call with an exception
 * naming it. Once a caller holds an instance, every field is final and non-null, so the references
 * can be used without checks.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;

/**
 * ViewBinding implementation for R.layout.stash_list.
 */
public final class StashListBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ButtonAdd;

  @NonNull
  public final ImageButton ButtonCancel;

  @NonNull
  public final ImageButton ButtonDelete;

  @NonNull
  public final FlexboxLayout KidsLayout;

  @NonNull
  public final ScrollView KidsLayoutScroll;

  /**
   * Named the same as its type; where the field or bind's local of that name is in scope, a bare
   * ListView in an expression means the variable, not the class.
   */
  @NonNull
  public final ListView ListView;

  @NonNull
  public final Toolbar MainToolbar;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all nine views present.
   */
  private StashListBinding(@NonNull RelativeLayout rootView, @NonNull Button ButtonAdd,
      @NonNull ImageButton ButtonCancel, @NonNull ImageButton ButtonDelete,
      @NonNull FlexboxLayout KidsLayout, @NonNull ScrollView KidsLayoutScroll,
      @NonNull ListView ListView, @NonNull Toolbar MainToolbar, @NonNull LinearLayout headerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ButtonAdd = ButtonAdd;
    this.ButtonCancel = ButtonCancel;
    this.ButtonDelete = ButtonDelete;
    this.KidsLayout = KidsLayout;
    this.KidsLayoutScroll = KidsLayoutScroll;
    this.ListView = ListView;
    this.MainToolbar = MainToolbar;
    this.headerView = headerView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StashListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static StashListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root rather than parent, while a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.stash_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static StashListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each sets id first; for example, if the three buttons are
    // found but KidsLayout is not, the break leaves id as R.id.KidsLayout and the remaining five
    // lookups are skipped.
    missingId: {
      id = R.id.ButtonAdd;
      Button ButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (ButtonAdd == null) {
        break missingId;
      }

      id = R.id.ButtonCancel;
      ImageButton ButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (ButtonCancel == null) {
        break missingId;
      }

      id = R.id.ButtonDelete;
      ImageButton ButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDelete == null) {
        break missingId;
      }

      id = R.id.KidsLayout;
      FlexboxLayout KidsLayout = ViewBindings.findChildViewById(rootView, id);
      if (KidsLayout == null) {
        break missingId;
      }

      id = R.id.KidsLayoutScroll;
      ScrollView KidsLayoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (KidsLayoutScroll == null) {
        break missingId;
      }

      id = R.id.ListView;
      ListView ListView = ViewBindings.findChildViewById(rootView, id);
      if (ListView == null) {
        break missingId;
      }

      id = R.id.MainToolbar;
      Toolbar MainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (MainToolbar == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views.
      return new StashListBinding((RelativeLayout) rootView, ButtonAdd, ButtonCancel, ButtonDelete,
          KidsLayout, KidsLayoutScroll, ListView, MainToolbar, headerView, title);
    }
    // Resolves the failing id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
