/*
 * Gives typed access to the monthly summary screen: a scroll view, a content stack, a date range
 * label, a placeholder subtitle and an included kid header. inflate builds the layout and passes
 * the root to bind, which finds each child by id. bind wraps the header in its own
 * KidheaderBinding, so the header's inner views are reached through kidHeader rather than from
 * this class.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class ActivityMonthlySummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentStack;

  @NonNull
  public final TextView dateRangeLabel;

  /**
   * This is a nested binding over the included header, not a plain View. bind builds it from the
   * view found under R.id.kidHeader.
   */
  @NonNull
  public final KidheaderBinding kidHeader;

  @NonNull
  public final LinearLayout monthlySummaryRoot;

  @NonNull
  public final TextView placeholderSubtitle;

  @NonNull
  public final ScrollView scrollView;

  private ActivityMonthlySummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentStack, @NonNull TextView dateRangeLabel,
      @NonNull KidheaderBinding kidHeader, @NonNull LinearLayout monthlySummaryRoot,
      @NonNull TextView placeholderSubtitle, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.contentStack = contentStack;
    this.dateRangeLabel = dateRangeLabel;
    this.kidHeader = kidHeader;
    this.monthlySummaryRoot = monthlySummaryRoot;
    this.placeholderSubtitle = placeholderSubtitle;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonthlySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout attributes have no container to resolve
    // against. Use the three-argument form when the destination is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthlySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling this with attachToParent true and a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_monthly_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthlySummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.contentStack;
      LinearLayout contentStack = ViewBindings.findChildViewById(rootView, id);
      if (contentStack == null) {
        break missingId;
      }

      id = R.id.dateRangeLabel;
      TextView dateRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeLabel == null) {
        break missingId;
      }

      id = R.id.kidHeader;
      View kidHeader = ViewBindings.findChildViewById(rootView, id);
      if (kidHeader == null) {
        break missingId;
      }
      // This runs only once the header view is known to exist; resolving its inner views is left
      // to KidheaderBinding.bind.
      KidheaderBinding binding_kidHeader = KidheaderBinding.bind(kidHeader);

      // monthlySummaryRoot is the root itself rather than a lookup, so it cannot be missing and id
      // is not updated for it. This field and rootView hold the same object.
      LinearLayout monthlySummaryRoot = (LinearLayout) rootView;

      id = R.id.placeholderSubtitle;
      TextView placeholderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholderSubtitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityMonthlySummaryBinding((LinearLayout) rootView, contentStack, dateRangeLabel,
          binding_kidHeader, monthlySummaryRoot, placeholderSubtitle, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
