/*
 * Gives typed access to the views of the more_three_dots resource: a background view and three dot
 * containers under a FrameLayout root. inflate creates the tree and passes its root to bind. bind
 * looks up four children, throws on the first one that is missing, and exposes the root twice, as
 * getRoot and as the morethreedots field.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class MoreThreeDotsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout dot1;

  @NonNull
  public final RelativeLayout dot2;

  @NonNull
  public final RelativeLayout dot3;

  /**
   * This field refers to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout morethreedots;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked each child.
   */
  private MoreThreeDotsBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull RelativeLayout dot1, @NonNull RelativeLayout dot2, @NonNull RelativeLayout dot3,
      @NonNull FrameLayout morethreedots) {
    this.rootView = rootView;
    this.background = background;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.morethreedots = morethreedots;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreThreeDotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreThreeDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation. A non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.more_three_dots, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreThreeDotsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so after a break, id names the missing child.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.dot1;
      RelativeLayout dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      RelativeLayout dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      RelativeLayout dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, since ViewBindings.findChildViewById
      // searches only the views below the one it is given. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      FrameLayout morethreedots = (FrameLayout) rootView;

      return new MoreThreeDotsBinding((FrameLayout) rootView, background, dot1, dot2, dot3,
          morethreedots);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
