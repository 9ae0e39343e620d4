/*
 * Binds the fragment_all_food_grid layout: a FrameLayout root holding three Buttons, a
 * LinearLayout, a GridView and a TextView. Callers either inflate the layout, which then calls
 * bind, or call bind on an existing tree. bind resolves the six ids one after another and stops at
 * the first that is absent. It throws a NullPointerException carrying that id's resource name, so
 * a returned instance always has all six views set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

/**
 * Each public field is final and non-null once construction finishes, so callers may use them
 * without checks.
 */
public final class FragmentAllFoodGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnFilterAges;

  @NonNull
  public final Button btnFilterCategories;

  @NonNull
  public final Button btnFilterStatus;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final GridView gridAllFoods;

  @NonNull
  public final TextView tvFiltersTitle;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private FragmentAllFoodGridBinding(@NonNull FrameLayout rootView, @NonNull Button btnFilterAges,
      @NonNull Button btnFilterCategories, @NonNull Button btnFilterStatus,
      @NonNull LinearLayout filterBar, @NonNull GridView gridAllFoods,
      @NonNull TextView tvFiltersTitle) {
    this.rootView = rootView;
    this.btnFilterAges = btnFilterAges;
    this.btnFilterCategories = btnFilterCategories;
    this.btnFilterStatus = btnFilterStatus;
    this.filterBar = filterBar;
    this.gridAllFoods = gridAllFoods;
    this.tvFiltersTitle = tvFiltersTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllFoodGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's own layout params from the container
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllFoodGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater size the root for that parent without adding
    // it. The addView below does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_food_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllFoodGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order written, so that order decides which id an error reports when
    // several are missing.
    missingId: {
      id = R.id.btnFilterAges;
      Button btnFilterAges = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterAges == null) {
        break missingId;
      }

      id = R.id.btnFilterCategories;
      Button btnFilterCategories = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCategories == null) {
        break missingId;
      }

      id = R.id.btnFilterStatus;
      Button btnFilterStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterStatus == null) {
        break missingId;
      }

      id = R.id.filterBar;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.gridAllFoods;
      GridView gridAllFoods = ViewBindings.findChildViewById(rootView, id);
      if (gridAllFoods == null) {
        break missingId;
      }

      id = R.id.tvFiltersTitle;
      TextView tvFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFiltersTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; a different root type throws a
      // ClassCastException here even though every child was found.
      return new FragmentAllFoodGridBinding((FrameLayout) rootView, btnFilterAges,
          btnFilterCategories, btnFilterStatus, filterBar, gridAllFoods, tvFiltersTitle);
    }
    // For example, if btnFilterStatus and gridAllFoods are both absent, id still holds
    // R.id.btnFilterStatus from the earlier break, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
