/*
 * Holds typed references to the views of the kid_infos_layout layout under a LinearLayout root.
 * These include two FlexboxLayouts with their titles and containers, a kid's age, allergies, notes
 * and parents texts, a GridView of parent photos, and a staff name and photo. Both inflate
 * overloads end in bind, which also accepts a view inflated elsewhere. bind looks up twenty
 * required children in a fixed order and throws at the first one missing. It also tries two event
 * views that may be null in the result. topLayout is not looked up at all; it is the root itself.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;

public final class KidInfosLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout allChildrenInFlexBox;

  @NonNull
  public final LinearLayout allChildrenInLayout;

  @NonNull
  public final TextView allChildrenInTitle;

  @NonNull
  public final LinearLayout allChildrenLayout;

  @NonNull
  public final FlexboxLayout allChildrenOutFlexBox;

  @NonNull
  public final LinearLayout allChildrenOutLayout;

  @NonNull
  public final TextView allChildrenOutTitle;

  @NonNull
  public final View allChildrenSeparator;

  /**
   * May be null. bind stores whatever the lookup returned without checking it, so callers must
   * test this field before use.
   */
  @Nullable
  public final LinearLayout eventGridview;

  /**
   * Also may be null, for the same reason as eventGridview.
   */
  @Nullable
  public final LinearLayout eventWidgetLayout;

  @NonNull
  public final TextView kidAge;

  @NonNull
  public final TextView kidAllergies;

  @NonNull
  public final LinearLayout kidInfoLayout;

  @NonNull
  public final TextView kidNotes;

  @NonNull
  public final TextView kidParents;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final GridView parentPhotos;

  @NonNull
  public final LinearLayout staffLayout;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final CircleImageView staffPhoto;

  @NonNull
  public final LinearLayout summaryPanelLayout;

  /**
   * Always the same object as the root view, so it is identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so instances come only from bind. Every argument marked NonNull there has passed its
   * null check, while the two event views may arrive as null.
   */
  private KidInfosLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout allChildrenInFlexBox, @NonNull LinearLayout allChildrenInLayout,
      @NonNull TextView allChildrenInTitle, @NonNull LinearLayout allChildrenLayout,
      @NonNull FlexboxLayout allChildrenOutFlexBox, @NonNull LinearLayout allChildrenOutLayout,
      @NonNull TextView allChildrenOutTitle, @NonNull View allChildrenSeparator,
      @Nullable LinearLayout eventGridview, @Nullable LinearLayout eventWidgetLayout,
      @NonNull TextView kidAge, @NonNull TextView kidAllergies,
      @NonNull LinearLayout kidInfoLayout, @NonNull TextView kidNotes,
      @NonNull TextView kidParents, @NonNull LinearLayout parentLayout,
      @NonNull GridView parentPhotos, @NonNull LinearLayout staffLayout,
      @NonNull TextView staffName, @NonNull CircleImageView staffPhoto,
      @NonNull LinearLayout summaryPanelLayout, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.allChildrenInFlexBox = allChildrenInFlexBox;
    this.allChildrenInLayout = allChildrenInLayout;
    this.allChildrenInTitle = allChildrenInTitle;
    this.allChildrenLayout = allChildrenLayout;
    this.allChildrenOutFlexBox = allChildrenOutFlexBox;
    this.allChildrenOutLayout = allChildrenOutLayout;
    this.allChildrenOutTitle = allChildrenOutTitle;
    this.allChildrenSeparator = allChildrenSeparator;
    this.eventGridview = eventGridview;
    this.eventWidgetLayout = eventWidgetLayout;
    this.kidAge = kidAge;
    this.kidAllergies = kidAllergies;
    this.kidInfoLayout = kidInfoLayout;
    this.kidNotes = kidNotes;
    this.kidParents = kidParents;
    this.parentLayout = parentLayout;
    this.parentPhotos = parentPhotos;
    this.staffLayout = staffLayout;
    this.staffName = staffName;
    this.staffPhoto = staffPhoto;
    this.summaryPanelLayout = summaryPanelLayout;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidInfosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidInfosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params. If attachToParent is
    // true, addView attaches the view, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.kid_infos_layout, parent, false);
    // With attachToParent false the returned binding's root has no parent, and the caller is
    // responsible for adding it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidInfosLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required id is stored in id before its lookup, so after a break id names the first
    // missing view. Example: if everything up to allChildrenOutLayout is found but
    // allChildrenOutTitle is not, the message names allChildrenOutTitle.
    missingId: {
      id = R.id.allChildrenInFlexBox;
      FlexboxLayout allChildrenInFlexBox = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenInFlexBox == null) {
        break missingId;
      }

      id = R.id.allChildrenInLayout;
      LinearLayout allChildrenInLayout = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenInLayout == null) {
        break missingId;
      }

      id = R.id.allChildrenInTitle;
      TextView allChildrenInTitle = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenInTitle == null) {
        break missingId;
      }

      id = R.id.allChildrenLayout;
      LinearLayout allChildrenLayout = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenLayout == null) {
        break missingId;
      }

      id = R.id.allChildrenOutFlexBox;
      FlexboxLayout allChildrenOutFlexBox = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenOutFlexBox == null) {
        break missingId;
      }

      id = R.id.allChildrenOutLayout;
      LinearLayout allChildrenOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenOutLayout == null) {
        break missingId;
      }

      id = R.id.allChildrenOutTitle;
      TextView allChildrenOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenOutTitle == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id is accepted; only its absence fails.
      id = R.id.allChildrenSeparator;
      View allChildrenSeparator = ViewBindings.findChildViewById(rootView, id);
      if (allChildrenSeparator == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants.
      LinearLayout eventGridview = ViewBindings.findChildViewById(rootView, R.id.eventGridview);

      // Neither optional lookup assigns id and neither is null-checked. A missing event view
      // therefore never throws, and it cannot affect which id the error message reports.
      LinearLayout eventWidgetLayout = ViewBindings.findChildViewById(rootView,
          R.id.eventWidgetLayout);

      // id is set again before the next required lookup, so the optional lookups above leave no
      // stale value behind if a later view is missing.
      id = R.id.kidAge;
      TextView kidAge = ViewBindings.findChildViewById(rootView, id);
      if (kidAge == null) {
        break missingId;
      }

      id = R.id.kidAllergies;
      TextView kidAllergies = ViewBindings.findChildViewById(rootView, id);
      if (kidAllergies == null) {
        break missingId;
      }

      id = R.id.kidInfoLayout;
      LinearLayout kidInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidInfoLayout == null) {
        break missingId;
      }

      id = R.id.kidNotes;
      TextView kidNotes = ViewBindings.findChildViewById(rootView, id);
      if (kidNotes == null) {
        break missingId;
      }

      id = R.id.kidParents;
      TextView kidParents = ViewBindings.findChildViewById(rootView, id);
      if (kidParents == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.parentPhotos;
      GridView parentPhotos = ViewBindings.findChildViewById(rootView, id);
      if (parentPhotos == null) {
        break missingId;
      }

      id = R.id.staffLayout;
      LinearLayout staffLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLayout == null) {
        break missingId;
      }

      id = R.id.staffName;
      TextView staffName = ViewBindings.findChildViewById(rootView, id);
      if (staffName == null) {
        break missingId;
      }

      id = R.id.staffPhoto;
      CircleImageView staffPhoto = ViewBindings.findChildViewById(rootView, id);
      if (staffPhoto == null) {
        break missingId;
      }

      id = R.id.summaryPanelLayout;
      LinearLayout summaryPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanelLayout == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so it is never missing. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout topLayout = (LinearLayout) rootView;

      // Passes the root twice, once as rootView and once as topLayout, so both fields point to the
      // same view.
      return new KidInfosLayoutBinding((LinearLayout) rootView, allChildrenInFlexBox,
          allChildrenInLayout, allChildrenInTitle, allChildrenLayout, allChildrenOutFlexBox,
          allChildrenOutLayout, allChildrenOutTitle, allChildrenSeparator, eventGridview,
          eventWidgetLayout, kidAge, kidAllergies, kidInfoLayout, kidNotes, kidParents, parentLayout,
          parentPhotos, staffLayout, staffName, staffPhoto, summaryPanelLayout, topLayout);
    }
    // Only required views can reach this point, so the message never names eventGridview or
    // eventWidgetLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
