/*
 * Binds the solidfoodslibrary layout to typed view references: a FrameLayout root, three
 * SegmentedButtonView widgets, a SearchView, a LinearLayout, a second FrameLayout and a
 * FloatingActionButton. Both inflate overloads end in bind, and callers holding an already
 * inflated view can call bind directly. bind finds every child by id and calls the private
 * constructor only when all seven lookups succeed. Because of this, an instance never holds a
 * missing view, and its final fields keep the same references for its whole life.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmelor.bc.R;
import com.ralmelor.widgets.SegmentedButtonView;

/**
 * ViewBinding implementation for R.layout.solidfoodslibrary.
 */
public final class SolidfoodslibraryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view handed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SegmentedButtonView allFoodButton;

  @NonNull
  public final FloatingActionButton fabAddFood;

  @NonNull
  public final SegmentedButtonView favoriteButton;

  @NonNull
  public final SearchView searchSolidFoods;

  @NonNull
  public final LinearLayout segmentedLayout;

  @NonNull
  public final FrameLayout solidFoodContentContainer;

  @NonNull
  public final SegmentedButtonView triedButton;

  /**
   * Private, so instances only come from bind after every required view has been found.
   */
  private SolidfoodslibraryBinding(@NonNull FrameLayout rootView,
      @NonNull SegmentedButtonView allFoodButton, @NonNull FloatingActionButton fabAddFood,
      @NonNull SegmentedButtonView favoriteButton, @NonNull SearchView searchSolidFoods,
      @NonNull LinearLayout segmentedLayout, @NonNull FrameLayout solidFoodContentContainer,
      @NonNull SegmentedButtonView triedButton) {
    this.rootView = rootView;
    this.allFoodButton = allFoodButton;
    this.fabAddFood = fabAddFood;
    this.favoriteButton = favoriteButton;
    this.searchSolidFoods = searchSolidFoods;
    this.segmentedLayout = segmentedLayout;
    this.solidFoodContentContainer = solidFoodContentContainer;
    this.triedButton = triedButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static SolidfoodslibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static SolidfoodslibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.solidfoodslibrary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView, or
   * ClassCastException if rootView is not a FrameLayout.
   */
  @NonNull
  public static SolidfoodslibraryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed; for example,
    // if allFoodButton is found but fabAddFood is not, the block exits with id equal to
    // R.id.fabAddFood and the five later lookups never run.
    missingId: {
      id = R.id.allFoodButton;
      SegmentedButtonView allFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (allFoodButton == null) {
        break missingId;
      }

      id = R.id.fabAddFood;
      FloatingActionButton fabAddFood = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFood == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      SegmentedButtonView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.searchSolidFoods;
      SearchView searchSolidFoods = ViewBindings.findChildViewById(rootView, id);
      if (searchSolidFoods == null) {
        break missingId;
      }

      id = R.id.segmentedLayout;
      LinearLayout segmentedLayout = ViewBindings.findChildViewById(rootView, id);
      if (segmentedLayout == null) {
        break missingId;
      }

      id = R.id.solidFoodContentContainer;
      FrameLayout solidFoodContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (solidFoodContentContainer == null) {
        break missingId;
      }

      id = R.id.triedButton;
      SegmentedButtonView triedButton = ViewBindings.findChildViewById(rootView, id);
      if (triedButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new SolidfoodslibraryBinding((FrameLayout) rootView, allFoodButton, fabAddFood,
          favoriteButton, searchSolidFoods, segmentedLayout, solidFoodContentContainer, triedButton);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
