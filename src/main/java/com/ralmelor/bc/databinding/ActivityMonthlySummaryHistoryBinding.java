/*
 * Gives typed access to the monthly summary history screen: a RecyclerView and an included kid
 * header. inflate builds the layout and passes its root to bind. bind requires both children to be
 * found by id before it constructs the binding, then exposes the header through a nested
 * KidheaderBinding.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ActivityMonthlySummaryHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final KidheaderBinding kidHeader;

  /**
   * This is the same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout monthlySummaryHistoryRoot;

  private ActivityMonthlySummaryHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView historyRecyclerView, @NonNull KidheaderBinding kidHeader,
      @NonNull LinearLayout monthlySummaryHistoryRoot) {
    this.rootView = rootView;
    this.historyRecyclerView = historyRecyclerView;
    this.kidHeader = kidHeader;
    this.monthlySummaryHistoryRoot = monthlySummaryHistoryRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonthlySummaryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthlySummaryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling this with attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_monthly_summary_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthlySummaryHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being looked up, so a break reports the first missing one. With the
    // RecyclerView present but no header, the message names R.id.kidHeader.
    missingId: {
      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.kidHeader;
      View kidHeader = ViewBindings.findChildViewById(rootView, id);
      if (kidHeader == null) {
        break missingId;
      }
      KidheaderBinding binding_kidHeader = KidheaderBinding.bind(kidHeader);

      // The root is cast rather than searched for, so a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout monthlySummaryHistoryRoot = (LinearLayout) rootView;

      return new ActivityMonthlySummaryHistoryBinding((LinearLayout) rootView, historyRecyclerView,
          binding_kidHeader, monthlySummaryHistoryRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
