/*
 * Binds the graph_select_type layout, a RelativeLayout root with a Button, a ListView, a TextView
 * and a second RelativeLayout found by id. inflate builds the tree and calls bind. bind looks up
 * closeButton, listViewGraphType, selectTypeLabel and selectTypeLayout in that order. The first
 * missing id is turned into a NullPointerException naming it; otherwise all four views are wrapped
 * with the root.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class GraphSelectTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ListView listViewGraphType;

  @NonNull
  public final TextView selectTypeLabel;

  /**
   * Distinct from rootView; it is filled from its own id lookup, not from the cast root.
   */
  @NonNull
  public final RelativeLayout selectTypeLayout;

  /**
   * Private; bind is the only caller, and it passes views that have passed their null checks.
   */
  private GraphSelectTypeBinding(@NonNull RelativeLayout rootView, @NonNull Button closeButton,
      @NonNull ListView listViewGraphType, @NonNull TextView selectTypeLabel,
      @NonNull RelativeLayout selectTypeLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.listViewGraphType = listViewGraphType;
    this.selectTypeLabel = selectTypeLabel;
    this.selectTypeLayout = selectTypeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout params and remains unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching happens through addView, which fails
    // when attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.graph_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphSelectTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.listViewGraphType;
      ListView listViewGraphType = ViewBindings.findChildViewById(rootView, id);
      if (listViewGraphType == null) {
        break missingId;
      }

      id = R.id.selectTypeLabel;
      TextView selectTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLabel == null) {
        break missingId;
      }

      id = R.id.selectTypeLayout;
      RelativeLayout selectTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLayout == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws a ClassCastException for any other type.
      return new GraphSelectTypeBinding((RelativeLayout) rootView, closeButton, listViewGraphType,
          selectTypeLabel, selectTypeLayout);
    }
    // For example, if listViewGraphType and selectTypeLabel are both absent, id still holds
    // R.id.listViewGraphType from the earlier break, so that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
