/*
 * Gives typed access to the views of the mainlayout_tablet resource, built and checked in the same
 * way as MainlayoutBinding. inflate creates the tree and passes its root to bind. bind looks up
 * eleven required children and two optional ones, and the optional two are stored even when they
 * are not found. The result has eleven non-null view fields plus two fields that callers must test
 * for null. Compared with MainlayoutBinding, this binding adds addNewEntrySection, has no
 * newFeatureBar, and types appMessage as a FrameLayout.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class MainlayoutTabletBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot. bind casts the view it was
   * given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewEntrySection;

  @NonNull
  public final LinearLayout allergies;

  @NonNull
  public final TextView allergiesText;

  /**
   * This field is typed as FrameLayout, whereas MainlayoutBinding types its appMessage as
   * LinearLayout. Code that handles both bindings cannot use one type for this field.
   */
  @NonNull
  public final FrameLayout appMessage;

  @NonNull
  public final ImageButton appMessageClose;

  @NonNull
  public final TextView appMessageText;

  /**
   * This field may be null: bind stores whatever the lookup returns for this id without any check,
   * so test it before use.
   */
  @Nullable
  public final LinearLayout eventGridview;

  /**
   * This field is nullable for the same reason as eventGridview, because its lookup result is
   * never checked.
   */
  @Nullable
  public final LinearLayout eventWidgetLayout;

  @NonNull
  public final MaterialButton learnMoreButton;

  @NonNull
  public final RecyclerView newEntriesGridView;

  @NonNull
  public final ComposeView newFeature;

  @NonNull
  public final LinearLayout pinnedText;

  @NonNull
  public final TextView pinnedTextText;

  /**
   * The constructor is private, so bind is the only way to create an instance. Every argument
   * except the two nullable ones has already been checked.
   */
  private MainlayoutTabletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewEntrySection, @NonNull LinearLayout allergies,
      @NonNull TextView allergiesText, @NonNull FrameLayout appMessage,
      @NonNull ImageButton appMessageClose, @NonNull TextView appMessageText,
      @Nullable LinearLayout eventGridview, @Nullable LinearLayout eventWidgetLayout,
      @NonNull MaterialButton learnMoreButton, @NonNull RecyclerView newEntriesGridView,
      @NonNull ComposeView newFeature, @NonNull LinearLayout pinnedText,
      @NonNull TextView pinnedTextText) {
    this.rootView = rootView;
    this.addNewEntrySection = addNewEntrySection;
    this.allergies = allergies;
    this.allergiesText = allergiesText;
    this.appMessage = appMessage;
    this.appMessageClose = appMessageClose;
    this.appMessageText = appMessageText;
    this.eventGridview = eventGridview;
    this.eventWidgetLayout = eventWidgetLayout;
    this.learnMoreButton = learnMoreButton;
    this.newEntriesGridView = newEntriesGridView;
    this.newFeature = newFeature;
    this.pinnedText = pinnedText;
    this.pinnedTextText = pinnedTextText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainlayoutTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built detached and takes no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainlayoutTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent only supplies layout parameters,
    // and the attach step follows.
    View root = inflater.inflate(R.layout.mainlayout_tablet, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static MainlayoutTabletBinding bind(@NonNull View rootView) {
    // Each required lookup sets id first, so after a break, id names the view that was missing.
    int id;
    // Only the first absent required view is reported. The lookups stop there, so later missing
    // views go unreported until it is present.
    missingId: {
      id = R.id.addNewEntrySection;
      LinearLayout addNewEntrySection = ViewBindings.findChildViewById(rootView, id);
      if (addNewEntrySection == null) {
        break missingId;
      }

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
      FrameLayout appMessage = ViewBindings.findChildViewById(rootView, id);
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

      // Optional views: may be absent in some layout variants
      LinearLayout eventGridview = ViewBindings.findChildViewById(rootView, R.id.eventGridview);

      // Neither optional lookup assigns id, so id keeps the appMessageText value. This does no
      // harm, because these lookups never break, and the next required lookup sets id again before
      // it can fail.
      LinearLayout eventWidgetLayout = ViewBindings.findChildViewById(rootView,
          R.id.eventWidgetLayout);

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

      // This line is reached only after all eleven required lookups succeed. The two optional
      // views are passed through even when they are null.
      return new MainlayoutTabletBinding((LinearLayout) rootView, addNewEntrySection, allergies,
          allergiesText, appMessage, appMessageClose, appMessageText, eventGridview,
          eventWidgetLayout, learnMoreButton, newEntriesGridView, newFeature, pinnedText,
          pinnedTextText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
