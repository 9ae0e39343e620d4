/*
 * Binds the fragment_favorites_list layout, a FrameLayout root containing one RecyclerView.
 * inflate builds the tree and calls bind. bind returns the holder or throws a NullPointerException
 * naming the missing id.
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

public final class FragmentFavoritesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerFavorites;

  /**
   * Private, so only bind creates instances, after its null check.
   */
  private FragmentFavoritesListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerFavorites) {
    this.rootView = rootView;
    this.recyclerFavorites = recyclerFavorites;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.recyclerFavorites;
      RecyclerView recyclerFavorites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFavorites == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new FragmentFavoritesListBinding((FrameLayout) rootView, recyclerFavorites);
    }
    // With a single lookup, the only id this can report is recyclerFavorites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
