/*
 * Binds the submitted-requests screen, whose root is a FrameLayout, to four typed children: a
 * TextView, a CircularProgressIndicator, a RecyclerView and a MaterialToolbar. The inflate methods
 * build the layout and delegate to bind. bind resolves the children by ID, stops at the first that
 * is absent, and wraps the rest with the root in an object whose fields cannot be reassigned.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralmelor.bc.R;

public final class ActivitySubmittedRequestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView requests;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind, once all four children are known to be present.
   */
  private ActivitySubmittedRequestsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noData, @NonNull CircularProgressIndicator progress,
      @NonNull RecyclerView requests, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.noData = noData;
    this.progress = progress;
    this.requests = requests;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmittedRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmittedRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent with a null parent fails in
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_submitted_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmittedRequestsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run in field order. If both noData and toolbar are missing, only noData is reported.
    missingId: {
      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.requests;
      RecyclerView requests = ViewBindings.findChildViewById(rootView, id);
      if (requests == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The FrameLayout cast is checked only after the lookups. A root of another class therefore
      // raises ClassCastException rather than the missing-view error.
      return new ActivitySubmittedRequestsBinding((FrameLayout) rootView, noData, progress,
          requests, toolbar);
    }
    // The numeric ID is turned back into its resource name so the message names the view, for
    // example one ending in :id/requests.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
