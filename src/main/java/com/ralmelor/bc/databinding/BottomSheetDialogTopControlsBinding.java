/*
 * Gives typed references to the views of the bottom_sheet_dialog_top_controls layout. These are a
 * content frame, a drag-handle image, a menu image, edit, negative and positive buttons, a title,
 * and a plain View. dialogRoot is not a child: it is the root itself. Inflating goes through
 * inflate and then bind. bind looks up eight children by ID in order, reports the first absent one
 * by resource name, and otherwise creates the single immutable holder.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class BottomSheetDialogTopControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * bind sets this to the root itself, with no ID lookup, so it can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final ImageView dragView;

  @NonNull
  public final Button edit;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any view class under this ID passes bind. Only an absent view fails.
   */
  @NonNull
  public final View workAroundFullScreenBottomSheetView;

  /**
   * Private, so bind is the only caller. It passes the root twice, once as rootView and once as
   * dialogRoot.
   */
  private BottomSheetDialogTopControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout content, @NonNull ConstraintLayout dialogRoot,
      @NonNull ImageView dragView, @NonNull Button edit, @NonNull ImageView menu,
      @NonNull Button negative, @NonNull Button positive, @NonNull TextView title,
      @NonNull View workAroundFullScreenBottomSheetView) {
    this.rootView = rootView;
    this.content = content;
    this.dialogRoot = dialogRoot;
    this.dragView = dragView;
    this.edit = edit;
    this.menu = menu;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
    this.workAroundFullScreenBottomSheetView = workAroundFullScreenBottomSheetView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogTopControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no container LayoutParams are applied to the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogTopControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root for bind. The root is added
    // to parent afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_top_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogTopControlsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast sits inside the block after the content check. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here only when content was found; if
      // content is also absent, the missing-ID exception comes first.
      ConstraintLayout dialogRoot = (ConstraintLayout) rootView;

      id = R.id.drag_view;
      ImageView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is the last lookup, so its ID is reported only when all earlier views were found.
      id = R.id.work_around_full_screen_bottom_sheet_view;
      View workAroundFullScreenBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (workAroundFullScreenBottomSheetView == null) {
        break missingId;
      }

      return new BottomSheetDialogTopControlsBinding((ConstraintLayout) rootView, content,
          dialogRoot, dragView, edit, menu, negative, positive, title,
          workAroundFullScreenBottomSheetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the ID of the failed lookup. If drag_view is absent, the message ends with a
    // name of the form package:id/drag_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
