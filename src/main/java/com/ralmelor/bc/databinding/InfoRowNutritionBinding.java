/*
 * Binds the info_row_nutrition layout: its LinearLayout root, also exposed as infoNutritionLayout,
 * and three required TextViews. inflate builds the view tree and hands the root to bind. bind
 * finds infoNutritionDesc, casts the root, and then finds infoNutritionTitle and
 * infoNutritionValue, stopping at the first one that is absent with a NullPointerException naming
 * it. Only when all lookups succeed does the private constructor store the references.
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

public final class InfoRowNutritionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoNutritionDesc;

  /**
   * Not a separate view: bind casts the root into this field, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout infoNutritionLayout;

  @NonNull
  public final TextView infoNutritionTitle;

  @NonNull
  public final TextView infoNutritionValue;

  private InfoRowNutritionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoNutritionDesc, @NonNull LinearLayout infoNutritionLayout,
      @NonNull TextView infoNutritionTitle, @NonNull TextView infoNutritionValue) {
    this.rootView = rootView;
    this.infoNutritionDesc = infoNutritionDesc;
    this.infoNutritionLayout = infoNutritionLayout;
    this.infoNutritionTitle = infoNutritionTitle;
    this.infoNutritionValue = infoNutritionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowNutritionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent.addView runs only when attachToParent is true, and a null parent then throws
   * NullPointerException. The inflater itself never attaches, so bind always receives the layout
   * root.
   */
  @NonNull
  public static InfoRowNutritionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row_nutrition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowNutritionBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out
    // and its resource name is reported.
    int id;
    missingId: {
      // The lookup order is desc, then root cast, then title, then value; the first failure
      // decides which error is raised.
      id = R.id.infoNutritionDesc;
      TextView infoNutritionDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoNutritionDesc == null) {
        break missingId;
      }

      // The root's own id is not searched for, because findChildViewById checks only descendants,
      // so the root is cast. A non-LinearLayout root throws ClassCastException here.
      LinearLayout infoNutritionLayout = (LinearLayout) rootView;

      id = R.id.infoNutritionTitle;
      TextView infoNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoNutritionTitle == null) {
        break missingId;
      }

      // A view found under this id but of a class other than TextView throws ClassCastException
      // rather than being reported as missing.
      id = R.id.infoNutritionValue;
      TextView infoNutritionValue = ViewBindings.findChildViewById(rootView, id);
      if (infoNutritionValue == null) {
        break missingId;
      }

      return new InfoRowNutritionBinding((LinearLayout) rootView, infoNutritionDesc,
          infoNutritionLayout, infoNutritionTitle, infoNutritionValue);
    }
    // With only the value view missing, the message ends in id/infoNutritionValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
