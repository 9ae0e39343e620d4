/*
 * Holds typed references to the views of the item_submitted_request layout: dates and reason
 * TextViews and a status Chip inside a MaterialCardView root. Both inflate overloads end in bind,
 * and bind also accepts a view inflated elsewhere. bind checks each required child in turn and
 * builds the binding only when all of them are present.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.ralmelor.bc.R;

public final class ItemSubmittedRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dates;

  @NonNull
  public final TextView reason;

  @NonNull
  public final Chip status;

  private ItemSubmittedRequestBinding(@NonNull MaterialCardView rootView, @NonNull TextView dates,
      @NonNull TextView reason, @NonNull Chip status) {
    this.rootView = rootView;
    this.dates = dates;
    this.reason = reason;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmittedRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the card's layout_ attributes into layout params,
    // so the container it is later added to applies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmittedRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; addView below does the attaching, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_submitted_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmittedRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order dates, reason, status, and the first null ends the block. A
    // view that has the right id but the wrong class fails with ClassCastException when it is
    // assigned, rather than with the missing-view message.
    missingId: {
      id = R.id.dates;
      TextView dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.status;
      Chip status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root has to be a MaterialCardView, or this cast throws.
      return new ItemSubmittedRequestBinding((MaterialCardView) rootView, dates, reason, status);
    }
    // getResourceName gives a name of the form package:id/entry. For example, if only status is
    // missing, the message ends with the status entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
