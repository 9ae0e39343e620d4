/*
 * Binds stash_circular_button: a LinearLayout root holding a TextView and a
 * PumpingCircleButtonView. Both inflate paths end in bind, which finds the two children by id and
 * reuses the root itself as layoutfooter. As a result, getRoot and layoutfooter return the same
 * LinearLayout. The constructor runs only after both lookups succeed.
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
import com.ralmelor.widgets.PumpingCircleButtonView;

/**
 * ViewBinding implementation for R.layout.stash_circular_button.
 */
public final class StashCircularButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView CircleButtonTitle;

  @NonNull
  public final PumpingCircleButtonView CirleButton;

  /**
   * Same object as rootView, so any change made through either reference affects the one view.
   */
  @NonNull
  public final LinearLayout layoutfooter;

  private StashCircularButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView CircleButtonTitle, @NonNull PumpingCircleButtonView CirleButton,
      @NonNull LinearLayout layoutfooter) {
    this.rootView = rootView;
    this.CircleButtonTitle = CircleButtonTitle;
    this.CirleButton = CirleButton;
    this.layoutfooter = layoutfooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StashCircularButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null because addView is invoked on it.
   */
  @NonNull
  public static StashCircularButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stash_circular_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing child id, or ClassCastException if rootView is
   * not a LinearLayout.
   */
  @NonNull
  public static StashCircularButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so after a break id names the view that failed; if
    // CircleButtonTitle is found but CirleButton is not, the message reports R.id.CirleButton.
    missingId: {
      id = R.id.CircleButtonTitle;
      TextView CircleButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (CircleButtonTitle == null) {
        break missingId;
      }

      id = R.id.CirleButton;
      PumpingCircleButtonView CirleButton = ViewBindings.findChildViewById(rootView, id);
      if (CirleButton == null) {
        break missingId;
      }

      // The root layout doubles as the footer
      LinearLayout layoutfooter = (LinearLayout) rootView;

      // Only reached when both children were found; the root is cast twice, once as the root and
      // once as layoutfooter.
      return new StashCircularButtonBinding((LinearLayout) rootView, CircleButtonTitle, CirleButton,
          layoutfooter);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
