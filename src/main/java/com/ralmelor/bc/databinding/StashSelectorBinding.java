/*
 * Binds stash_selector to typed references: a RelativeLayout root, LinearLayouts StashSelector,
 * layoutTitle and stash1 to stash3, TextViews dialogTitle, stash1Text to stash3Text and
 * stashTextFooter, a ListView, and a plain View named separator. Both inflate overloads funnel
 * into bind. bind looks up the twelve children in a fixed order and builds the binding only when
 * all are found. Several fields share the same type, so the order of constructor arguments is what
 * ties each field to the right view.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * ViewBinding implementation for R.layout.stash_selector.
 */
public final class StashSelectorBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout StashSelector;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final ListView list;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout stash1;

  @NonNull
  public final TextView stash1Text;

  @NonNull
  public final LinearLayout stash2;

  @NonNull
  public final TextView stash2Text;

  @NonNull
  public final LinearLayout stash3;

  @NonNull
  public final TextView stash3Text;

  @NonNull
  public final TextView stashTextFooter;

  /**
   * Arguments of the same type, such as the LinearLayouts or TextViews, can be swapped without a
   * compile error, so the order here must match the call in bind exactly.
   */
  private StashSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout StashSelector, @NonNull TextView dialogTitle,
      @NonNull LinearLayout layoutTitle, @NonNull ListView list, @NonNull View separator,
      @NonNull LinearLayout stash1, @NonNull TextView stash1Text, @NonNull LinearLayout stash2,
      @NonNull TextView stash2Text, @NonNull LinearLayout stash3, @NonNull TextView stash3Text,
      @NonNull TextView stashTextFooter) {
    this.rootView = rootView;
    this.StashSelector = StashSelector;
    this.dialogTitle = dialogTitle;
    this.layoutTitle = layoutTitle;
    this.list = list;
    this.separator = separator;
    this.stash1 = stash1;
    this.stash1Text = stash1Text;
    this.stash2 = stash2;
    this.stash2Text = stash2Text;
    this.stash3 = stash3;
    this.stash3Text = stash3Text;
    this.stashTextFooter = stashTextFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StashSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static StashSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; a non-null parent still
    // contributes layout params.
    View root = inflater.inflate(R.layout.stash_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first of the twelve ids not found, or ClassCastException
   * if rootView is not a RelativeLayout.
   */
  @NonNull
  public static StashSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup; with StashSelector, dialogTitle, layoutTitle and list
    // present but separator absent, the break leaves id as R.id.separator and the seven later
    // lookups never run.
    missingId: {
      id = R.id.StashSelector;
      LinearLayout StashSelector = ViewBindings.findChildViewById(rootView, id);
      if (StashSelector == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.stash1;
      LinearLayout stash1 = ViewBindings.findChildViewById(rootView, id);
      if (stash1 == null) {
        break missingId;
      }

      id = R.id.stash1Text;
      TextView stash1Text = ViewBindings.findChildViewById(rootView, id);
      if (stash1Text == null) {
        break missingId;
      }

      id = R.id.stash2;
      LinearLayout stash2 = ViewBindings.findChildViewById(rootView, id);
      if (stash2 == null) {
        break missingId;
      }

      id = R.id.stash2Text;
      TextView stash2Text = ViewBindings.findChildViewById(rootView, id);
      if (stash2Text == null) {
        break missingId;
      }

      id = R.id.stash3;
      LinearLayout stash3 = ViewBindings.findChildViewById(rootView, id);
      if (stash3 == null) {
        break missingId;
      }

      id = R.id.stash3Text;
      TextView stash3Text = ViewBindings.findChildViewById(rootView, id);
      if (stash3Text == null) {
        break missingId;
      }

      id = R.id.stashTextFooter;
      TextView stashTextFooter = ViewBindings.findChildViewById(rootView, id);
      if (stashTextFooter == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several share a type, so a swap here
      // would compile yet bind the wrong views.
      return new StashSelectorBinding((RelativeLayout) rootView, StashSelector, dialogTitle,
          layoutTitle, list, separator, stash1, stash1Text, stash2, stash2Text, stash3,
          stash3Text, stashTextFooter);
    }
    // Produces the failing view's resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
