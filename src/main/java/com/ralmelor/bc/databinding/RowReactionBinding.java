/*
 * Binds the row_reaction layout: a LinearLayout root with four ImageButtons, with the root also
 * exposed as ReactionRow. bind finds the buttons by ID in the order Happy, Neutral, Sad, Smile,
 * casts the root partway through, and constructs the binding. If a button is missing, bind throws
 * a NullPointerException with that button's resource name. inflate creates the row and passes its
 * root to bind.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class RowReactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ReactionHappy;

  @NonNull
  public final ImageButton ReactionNeutral;

  /**
   * Alias of the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout ReactionRow;

  @NonNull
  public final ImageButton ReactionSad;

  @NonNull
  public final ImageButton ReactionSmile;

  private RowReactionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ReactionHappy,
      @NonNull ImageButton ReactionNeutral, @NonNull LinearLayout ReactionRow,
      @NonNull ImageButton ReactionSad, @NonNull ImageButton ReactionSmile) {
    this.rootView = rootView;
    this.ReactionHappy = ReactionHappy;
    this.ReactionNeutral = ReactionNeutral;
    this.ReactionRow = ReactionRow;
    this.ReactionSad = ReactionSad;
    this.ReactionSmile = ReactionSmile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowReactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the row root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.row_reaction, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowReactionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step sets id before searching. If ReactionNeutral is found but ReactionSad is absent,
    // id was last set to R.id.ReactionSad, so that name is in the message.
    missingId: {
      id = R.id.ReactionHappy;
      ImageButton ReactionHappy = ViewBindings.findChildViewById(rootView, id);
      if (ReactionHappy == null) {
        break missingId;
      }

      id = R.id.ReactionNeutral;
      ImageButton ReactionNeutral = ViewBindings.findChildViewById(rootView, id);
      if (ReactionNeutral == null) {
        break missingId;
      }

      // This cast sits between the lookups. A non-LinearLayout root is detected only after
      // ReactionHappy and ReactionNeutral were found, and a missing one of those is reported first
      // instead.
      LinearLayout ReactionRow = (LinearLayout) rootView;

      id = R.id.ReactionSad;
      ImageButton ReactionSad = ViewBindings.findChildViewById(rootView, id);
      if (ReactionSad == null) {
        break missingId;
      }

      id = R.id.ReactionSmile;
      ImageButton ReactionSmile = ViewBindings.findChildViewById(rootView, id);
      if (ReactionSmile == null) {
        break missingId;
      }

      return new RowReactionBinding((LinearLayout) rootView, ReactionHappy, ReactionNeutral,
          ReactionRow, ReactionSad, ReactionSmile);
    }
    // Reached only by a break, so the message always names one of the four buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
