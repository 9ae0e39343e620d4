/*
 * Binds the views of the recent_entries_fragment layout to typed, final fields, so callers reach
 * them without repeated lookups. Either inflate overload inflates the layout and passes the root
 * to bind. bind looks up all eleven child views by id and calls the private constructor only when
 * every one is found. Otherwise it throws, naming the first missing id. The layout's root must be
 * a FrameLayout because bind casts it, and a binding holds nothing but these references.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class RecentEntriesFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton FilterButton;

  /**
   * Shares its name with its type, so inside this class an expression naming ListView refers to
   * this field.
   */
  @NonNull
  public final ListView ListView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final ImageButton leftArrowButton;

  @NonNull
  public final LinearLayout listToolBar;

  @NonNull
  public final ImageButton rightArrowButton;

  @NonNull
  public final RelativeLayout slideBar;

  @NonNull
  public final TextView staffMessage;

  @NonNull
  public final ImageButton summaryPanelButton;

  @NonNull
  public final LinearLayout summaryPanelLayout;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null; each
   * public field is therefore non-null for the binding's life.
   */
  private RecentEntriesFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton FilterButton, @NonNull ListView ListView, @NonNull Button dateButton,
      @NonNull ImageButton leftArrowButton, @NonNull LinearLayout listToolBar,
      @NonNull ImageButton rightArrowButton, @NonNull RelativeLayout slideBar,
      @NonNull TextView staffMessage, @NonNull ImageButton summaryPanelButton,
      @NonNull LinearLayout summaryPanelLayout, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.FilterButton = FilterButton;
    this.ListView = ListView;
    this.dateButton = dateButton;
    this.leftArrowButton = leftArrowButton;
    this.listToolBar = listToolBar;
    this.rightArrowButton = rightArrowButton;
    this.slideBar = slideBar;
    this.staffMessage = staffMessage;
    this.summaryPanelButton = summaryPanelButton;
    this.summaryPanelLayout = summaryPanelLayout;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentEntriesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentEntriesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params from parent
    // without adding it. Attaching happens separately below so that bind always receives the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.recent_entries_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentEntriesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups search beneath rootView, and their order decides which id is reported when several
    // views are absent. For example, with dateButton and swiperefresh both missing, dateButton is
    // named because it is checked third.
    missingId: {
      id = R.id.FilterButton;
      MaterialButton FilterButton = ViewBindings.findChildViewById(rootView, id);
      if (FilterButton == null) {
        break missingId;
      }

      id = R.id.ListView;
      ListView ListView = ViewBindings.findChildViewById(rootView, id);
      if (ListView == null) {
        break missingId;
      }

      id = R.id.dateButton;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.leftArrowButton;
      ImageButton leftArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowButton == null) {
        break missingId;
      }

      id = R.id.listToolBar;
      LinearLayout listToolBar = ViewBindings.findChildViewById(rootView, id);
      if (listToolBar == null) {
        break missingId;
      }

      id = R.id.rightArrowButton;
      ImageButton rightArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowButton == null) {
        break missingId;
      }

      id = R.id.slideBar;
      RelativeLayout slideBar = ViewBindings.findChildViewById(rootView, id);
      if (slideBar == null) {
        break missingId;
      }

      id = R.id.staffMessage;
      TextView staffMessage = ViewBindings.findChildViewById(rootView, id);
      if (staffMessage == null) {
        break missingId;
      }

      id = R.id.summaryPanelButton;
      ImageButton summaryPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanelButton == null) {
        break missingId;
      }

      id = R.id.summaryPanelLayout;
      LinearLayout summaryPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanelLayout == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException even though every child was found.
      return new RecentEntriesFragmentBinding((FrameLayout) rootView, FilterButton, ListView,
          dateButton, leftArrowButton, listToolBar, rightArrowButton, slideBar, staffMessage,
          summaryPanelButton, summaryPanelLayout, swiperefresh);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the message
    // names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked exception at bind time, rather than later when a
    // field would be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
