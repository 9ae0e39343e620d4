/*
 * Holds the views of the row_room_move layout: a LinearLayout root containing a TextView
 * roomMoveDesc and two LinearLayout and TextView pairs, one named permanent and one temporary.
 * bind looks up all five children by ID in the order permanentLayout, permanentText, roomMoveDesc,
 * temporaryLayout, temporaryText. It stops at the first missing one with a NullPointerException
 * naming it; on success it casts the root and builds the binding. inflate creates the row and
 * delegates to bind.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowRoomMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by ID, distinct from the root. Each lookup searches the whole root, so bind does
   * not check which layout permanentText sits in.
   */
  @NonNull
  public final LinearLayout permanentLayout;

  @NonNull
  public final TextView permanentText;

  @NonNull
  public final TextView roomMoveDesc;

  @NonNull
  public final LinearLayout temporaryLayout;

  @NonNull
  public final TextView temporaryText;

  private RowRoomMoveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout permanentLayout, @NonNull TextView permanentText,
      @NonNull TextView roomMoveDesc, @NonNull LinearLayout temporaryLayout,
      @NonNull TextView temporaryText) {
    this.rootView = rootView;
    this.permanentLayout = permanentLayout;
    this.permanentText = permanentText;
    this.roomMoveDesc = roomMoveDesc;
    this.temporaryLayout = temporaryLayout;
    this.temporaryText = temporaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRoomMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no parent-derived layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRoomMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater size the row for that parent while
    // still returning the row root.
    View root = inflater.inflate(R.layout.row_room_move, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRoomMoveBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Suppose both temporary views are absent. id holds R.id.temporaryLayout when the break
    // happens, so only that ID is reported and temporaryText is never searched.
    missingId: {
      id = R.id.permanentLayout;
      LinearLayout permanentLayout = ViewBindings.findChildViewById(rootView, id);
      if (permanentLayout == null) {
        break missingId;
      }

      id = R.id.permanentText;
      TextView permanentText = ViewBindings.findChildViewById(rootView, id);
      if (permanentText == null) {
        break missingId;
      }

      id = R.id.roomMoveDesc;
      TextView roomMoveDesc = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveDesc == null) {
        break missingId;
      }

      id = R.id.temporaryLayout;
      LinearLayout temporaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (temporaryLayout == null) {
        break missingId;
      }

      id = R.id.temporaryText;
      TextView temporaryText = ViewBindings.findChildViewById(rootView, id);
      if (temporaryText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root of another type then throws
      // ClassCastException.
      return new RowRoomMoveBinding((LinearLayout) rootView, permanentLayout, permanentText,
          roomMoveDesc, temporaryLayout, temporaryText);
    }
    // id is still the ID of the lookup that returned null, and its resource name becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
