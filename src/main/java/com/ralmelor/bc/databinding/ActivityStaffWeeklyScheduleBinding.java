/*
 * Gives typed access to the staff weekly schedule screen, whose root is a SwipeRefreshLayout, so
 * callers do not look views up by ID themselves. Both inflate methods build the layout and pass
 * its root to bind. Code that inflated the view some other way can call bind directly. bind finds
 * eight child views by ID and hands them to the private constructor. The object only holds
 * references, so it reflects whatever state the view tree is in.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.ralmelor.bc.R;

public final class ActivityStaffWeeklyScheduleBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final ExtendedFloatingActionButton requestTimeOff;

  @NonNull
  public final RecyclerView schedule;

  @NonNull
  public final MaterialButton today;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton viewSubmittedRequests;

  @NonNull
  public final TextView weekOfDate;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Each final field
   * is assigned once here and none is null.
   */
  private ActivityStaffWeeklyScheduleBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageButton next, @NonNull ImageButton previous,
      @NonNull ExtendedFloatingActionButton requestTimeOff, @NonNull RecyclerView schedule,
      @NonNull MaterialButton today, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton viewSubmittedRequests, @NonNull TextView weekOfDate) {
    this.rootView = rootView;
    this.next = next;
    this.previous = previous;
    this.requestTimeOff = requestTimeOff;
    this.schedule = schedule;
    this.today = today;
    this.toolbar = toolbar;
    this.viewSubmittedRequests = viewSubmittedRequests;
    this.weekOfDate = weekOfDate;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container. This suits
    // passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the root's layout params are built for it.
    // Attaching is always false here and is done by addView below. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_staff_weekly_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffWeeklyScheduleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The labeled block replaces early returns. A break skips the return and lands on the error
    // lines with id still holding the ID that was not found.
    missingId: {
      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      // Snake-case layout IDs become camel-case fields: request_time_off becomes requestTimeOff,
      // and view_submitted_requests and week_of_date follow the same pattern.
      id = R.id.request_time_off;
      ExtendedFloatingActionButton requestTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (requestTimeOff == null) {
        break missingId;
      }

      id = R.id.schedule;
      RecyclerView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.today;
      MaterialButton today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_submitted_requests;
      MaterialButton viewSubmittedRequests = ViewBindings.findChildViewById(rootView, id);
      if (viewSubmittedRequests == null) {
        break missingId;
      }

      id = R.id.week_of_date;
      TextView weekOfDate = ViewBindings.findChildViewById(rootView, id);
      if (weekOfDate == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here, not the missing-view error.
      return new ActivityStaffWeeklyScheduleBinding((SwipeRefreshLayout) rootView, next, previous,
          requestTimeOff, schedule, today, toolbar, viewSubmittedRequests, weekOfDate);
    }
    // getResourceName turns the numeric ID into a name of the form package:type/entry. If the
    // today button is absent, the message ends in :id/today.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
