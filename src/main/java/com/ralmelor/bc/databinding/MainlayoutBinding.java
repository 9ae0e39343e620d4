/*
 * Gives callers typed access to the views of the mainlayout resource through fields instead of
 * repeated id lookups. inflate builds the view tree and passes its root to bind, and bind can also
 * be called directly on a tree that already exists. bind looks up every required child by id and
 * throws as soon as one is absent. Otherwise it hands the root and all found views to the private
 * constructor, so each public field is set once and is non-null from then on.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;

public final class MainlayoutBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot. bind fills it by casting the
   * view it was given, so that view must itself be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allergies;

  @NonNull
  public final TextView allergiesText;

  @NonNull
  public final LinearLayout appMessage;

  @NonNull
  public final ImageButton appMessageClose;

  @NonNull
  public final TextView appMessageText;

  @NonNull
  public final MaterialButton learnMoreButton;

  @NonNull
  public final RecyclerView newEntriesGridView;

  @NonNull
  public final ComposeView newFeature;

  @NonNull
  public final ComposeView newFeatureBar;

  @NonNull
  public final LinearLayout pinnedText;

  @NonNull
  public final TextView pinnedTextText;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked every argument for null.
   */
  private MainlayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allergies,
      @NonNull TextView allergiesText, @NonNull LinearLayout appMessage,
      @NonNull ImageButton appMessageClose, @NonNull TextView appMessageText,
      @NonNull MaterialButton learnMoreButton, @NonNull RecyclerView newEntriesGridView,
      @NonNull ComposeView newFeature, @NonNull ComposeView newFeatureBar,
      @NonNull LinearLayout pinnedText, @NonNull TextView pinnedTextText) {
    this.rootView = rootView;
    this.allergies = allergies;
    this.allergiesText = allergiesText;
    this.appMessage = appMessage;
    this.appMessageClose = appMessageClose;
    this.appMessageText = appMessageText;
    this.learnMoreButton = learnMoreButton;
    this.newEntriesGridView = newEntriesGridView;
    this.newFeature = newFeature;
    this.newFeatureBar = newFeatureBar;
    this.pinnedText = pinnedText;
    this.pinnedTextText = pinnedTextText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built detached and takes no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is still used to build the
    // root's layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.mainlayout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached. If a lookup then throws, the root stays added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static MainlayoutBinding bind(@NonNull View rootView) {
    // id is written before each lookup. When a lookup fails and break leaves the labelled block,
    // id still holds the id of the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first absent view. For example, if appMessage
    // and pinnedText were both missing, only appMessage would be reported.
    missingId: {
      id = R.id.allergies;
      LinearLayout allergies = ViewBindings.findChildViewById(rootView, id);
      if (allergies == null) {
        break missingId;
      }

      id = R.id.allergiesText;
      TextView allergiesText = ViewBindings.findChildViewById(rootView, id);
      if (allergiesText == null) {
        break missingId;
      }

      id = R.id.appMessage;
      LinearLayout appMessage = ViewBindings.findChildViewById(rootView, id);
      if (appMessage == null) {
        break missingId;
      }

      id = R.id.appMessageClose;
      ImageButton appMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (appMessageClose == null) {
        break missingId;
      }

      id = R.id.appMessageText;
      TextView appMessageText = ViewBindings.findChildViewById(rootView, id);
      if (appMessageText == null) {
        break missingId;
      }

      id = R.id.learnMoreButton;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.newEntriesGridView;
      RecyclerView newEntriesGridView = ViewBindings.findChildViewById(rootView, id);
      if (newEntriesGridView == null) {
        break missingId;
      }

      id = R.id.new_feature;
      ComposeView newFeature = ViewBindings.findChildViewById(rootView, id);
      if (newFeature == null) {
        break missingId;
      }

      id = R.id.new_feature_bar;
      ComposeView newFeatureBar = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureBar == null) {
        break missingId;
      }

      id = R.id.pinnedText;
      LinearLayout pinnedText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedText == null) {
        break missingId;
      }

      id = R.id.pinnedTextText;
      TextView pinnedTextText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedTextText == null) {
        break missingId;
      }

      // This line is reached only after all eleven lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new MainlayoutBinding((LinearLayout) rootView, allergies, allergiesText, appMessage,
          appMessageClose, appMessageText, learnMoreButton, newEntriesGridView, newFeature,
          newFeatureBar, pinnedText, pinnedTextText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which the
    // exception message then includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
