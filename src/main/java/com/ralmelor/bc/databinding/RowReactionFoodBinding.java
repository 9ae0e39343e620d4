/*
 * Wraps the row_reaction_food layout: a LinearLayout root holding four TextViews, with the root
 * exposed again as ReactionFoodRow. bind finds the TextViews by ID in the order Allergy, Disliked,
 * Loved, Neutral, then casts the root and builds the binding. A missing TextView ends the search
 * with a NullPointerException naming it. inflate produces the row from the layout and hands it to
 * bind.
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

public final class RowReactionFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ReactionFoodAllergy;

  @NonNull
  public final TextView ReactionFoodDisliked;

  @NonNull
  public final TextView ReactionFoodLoved;

  @NonNull
  public final TextView ReactionFoodNeutral;

  /**
   * Same object as getRoot(), filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout ReactionFoodRow;

  private RowReactionFoodBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ReactionFoodAllergy, @NonNull TextView ReactionFoodDisliked,
      @NonNull TextView ReactionFoodLoved, @NonNull TextView ReactionFoodNeutral,
      @NonNull LinearLayout ReactionFoodRow) {
    this.rootView = rootView;
    this.ReactionFoodAllergy = ReactionFoodAllergy;
    this.ReactionFoodDisliked = ReactionFoodDisliked;
    this.ReactionFoodLoved = ReactionFoodLoved;
    this.ReactionFoodNeutral = ReactionFoodNeutral;
    this.ReactionFoodRow = ReactionFoodRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowReactionFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowReactionFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the row root, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.row_reaction_food, parent, false);
    if (attachToParent) {
      // This branch dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowReactionFoodBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Suppose only ReactionFoodLoved is missing. The two earlier lookups succeed, id becomes
    // R.id.ReactionFoodLoved, the null check breaks, and ReactionFoodNeutral is never looked up.
    missingId: {
      id = R.id.ReactionFoodAllergy;
      TextView ReactionFoodAllergy = ViewBindings.findChildViewById(rootView, id);
      if (ReactionFoodAllergy == null) {
        break missingId;
      }

      id = R.id.ReactionFoodDisliked;
      TextView ReactionFoodDisliked = ViewBindings.findChildViewById(rootView, id);
      if (ReactionFoodDisliked == null) {
        break missingId;
      }

      id = R.id.ReactionFoodLoved;
      TextView ReactionFoodLoved = ViewBindings.findChildViewById(rootView, id);
      if (ReactionFoodLoved == null) {
        break missingId;
      }

      id = R.id.ReactionFoodNeutral;
      TextView ReactionFoodNeutral = ViewBindings.findChildViewById(rootView, id);
      if (ReactionFoodNeutral == null) {
        break missingId;
      }

      // The root is cast after all four lookups. A root of the wrong type is reported as
      // ClassCastException only when every TextView exists.
      LinearLayout ReactionFoodRow = (LinearLayout) rootView;

      return new RowReactionFoodBinding((LinearLayout) rootView, ReactionFoodAllergy,
          ReactionFoodDisliked, ReactionFoodLoved, ReactionFoodNeutral, ReactionFoodRow);
    }
    // Maps the failed ID to its resource name so the message identifies which TextView was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
