/*
 * Binds the graph_select_category layout, a RelativeLayout root with a Button, a GridView, a
 * TextView and a second RelativeLayout found by id. inflate builds the tree and passes the root to
 * bind. bind resolves closeButton, gridViewCategories, selectCategoryLabel and
 * selectCategoryLayout in that order. It throws a NullPointerException naming the first id not
 * found, so a returned holder has all four views set.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class GraphSelectCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final GridView gridViewCategories;

  @NonNull
  public final TextView selectCategoryLabel;

  /**
   * Held separately from rootView; it comes from its own id lookup in bind rather than from the
   * cast root.
   */
  @NonNull
  public final RelativeLayout selectCategoryLayout;

  /**
   * Private, so only bind constructs instances, and only with views it has found.
   */
  private GraphSelectCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button closeButton, @NonNull GridView gridViewCategories,
      @NonNull TextView selectCategoryLabel, @NonNull RelativeLayout selectCategoryLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gridViewCategories = gridViewCategories;
    this.selectCategoryLabel = selectCategoryLabel;
    this.selectCategoryLayout = selectCategoryLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphSelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to by the inflater. addView below does
    // that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.graph_select_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphSelectCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gridViewCategories;
      GridView gridViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCategories == null) {
        break missingId;
      }

      id = R.id.selectCategoryLabel;
      TextView selectCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryLabel == null) {
        break missingId;
      }

      id = R.id.selectCategoryLayout;
      RelativeLayout selectCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryLayout == null) {
        break missingId;
      }

      // Both the cast and the constructor assume a RelativeLayout root; another root type throws a
      // ClassCastException here.
      return new GraphSelectCategoryBinding((RelativeLayout) rootView, closeButton,
          gridViewCategories, selectCategoryLabel, selectCategoryLayout);
    }
    // For example, if gridViewCategories and selectCategoryLayout are both missing, the block is
    // left at gridViewCategories, so that name alone is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
