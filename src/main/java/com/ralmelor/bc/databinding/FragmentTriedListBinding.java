/*
 * Binds the fragment_tried_list layout, a FrameLayout root containing one RecyclerView. inflate
 * creates the tree and calls bind. bind either wraps the RecyclerView with the root or throws a
 * NullPointerException naming its id.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class FragmentTriedListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerTried;

  /**
   * Private; bind is the only path in, after its null check.
   */
  private FragmentTriedListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerTried) {
    this.rootView = rootView;
    this.recyclerTried = recyclerTried;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTriedListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTriedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; addView below attaches the root and needs that
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_tried_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTriedListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.recyclerTried;
      RecyclerView recyclerTried = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTried == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new FragmentTriedListBinding((FrameLayout) rootView, recyclerTried);
    }
    // recyclerTried is the only lookup, so it is the only id this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
