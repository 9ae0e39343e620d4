/*
 * Gives typed, non-null access to the nineteen child views of the email_dialog layout, whose root
 * is a ScrollView. inflate builds the tree and forwards its root to bind. bind looks up each child
 * by id in a fixed order and, only when all are found, calls the private constructor, which stores
 * them in final fields. If any child is absent, bind throws a NullPointerException naming that id
 * instead of returning a partly filled binding.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmelor.bc.R;

public final class EmailDialogBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind, returned unchanged by getRoot. It is the view to add to a
   * window or parent.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button CancelButton;

  @NonNull
  public final LinearLayout ControlButtons;

  @NonNull
  public final Button OkButton;

  @NonNull
  public final RadioButton emailCustom;

  @NonNull
  public final LinearLayout emailDates;

  @NonNull
  public final CheckBox emailEmbedImages;

  @NonNull
  public final Spinner emailFilterSpinner;

  @NonNull
  public final CheckBox emailImages;

  @NonNull
  public final CheckBox emailIncludePrivate;

  @NonNull
  public final RadioButton emailMonth;

  @NonNull
  public final Spinner emailSpinner;

  @NonNull
  public final RadioButton emailStatusOriginalLanguage;

  @NonNull
  public final RadioButton emailStatusTranslatedLanguage;

  @NonNull
  public final RadioButton emailToday;

  @NonNull
  public final LinearLayout emailTranslation;

  @NonNull
  public final Button endDate;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * Held alongside emailToday, emailMonth and emailCustom. Each of those is found by id from the
   * root, not from this group, so the lookups do not depend on where the buttons sit inside it.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button startDate;

  /**
   * Only bind calls this, after all nineteen lookups succeed. It copies references and performs no
   * checks.
   */
  private EmailDialogBinding(@NonNull ScrollView rootView, @NonNull Button CancelButton,
      @NonNull LinearLayout ControlButtons, @NonNull Button OkButton,
      @NonNull RadioButton emailCustom, @NonNull LinearLayout emailDates,
      @NonNull CheckBox emailEmbedImages, @NonNull Spinner emailFilterSpinner,
      @NonNull CheckBox emailImages, @NonNull CheckBox emailIncludePrivate,
      @NonNull RadioButton emailMonth, @NonNull Spinner emailSpinner,
      @NonNull RadioButton emailStatusOriginalLanguage,
      @NonNull RadioButton emailStatusTranslatedLanguage, @NonNull RadioButton emailToday,
      @NonNull LinearLayout emailTranslation, @NonNull Button endDate,
      @NonNull LinearLayout filterLayout, @NonNull RadioGroup radioGroup,
      @NonNull Button startDate) {
    this.rootView = rootView;
    this.CancelButton = CancelButton;
    this.ControlButtons = ControlButtons;
    this.OkButton = OkButton;
    this.emailCustom = emailCustom;
    this.emailDates = emailDates;
    this.emailEmbedImages = emailEmbedImages;
    this.emailFilterSpinner = emailFilterSpinner;
    this.emailImages = emailImages;
    this.emailIncludePrivate = emailIncludePrivate;
    this.emailMonth = emailMonth;
    this.emailSpinner = emailSpinner;
    this.emailStatusOriginalLanguage = emailStatusOriginalLanguage;
    this.emailStatusTranslatedLanguage = emailStatusTranslatedLanguage;
    this.emailToday = emailToday;
    this.emailTranslation = emailTranslation;
    this.endDate = endDate;
    this.filterLayout = filterLayout;
    this.radioGroup = radioGroup;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root's layout attributes then have no parent to
   * resolve against, and the tree is not attached anywhere.
   */
  @NonNull
  public static EmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the inflater only uses parent to build layout params. The
    // attach, if requested, is done explicitly below, and a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A lookup that fails breaks here with id still set to the failing id. Views later in the
    // order are then not looked up at all, so only the first missing one is named.
    missingId: {
      id = R.id.CancelButton;
      Button CancelButton = ViewBindings.findChildViewById(rootView, id);
      if (CancelButton == null) {
        break missingId;
      }

      id = R.id.ControlButtons;
      LinearLayout ControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (ControlButtons == null) {
        break missingId;
      }

      id = R.id.OkButton;
      Button OkButton = ViewBindings.findChildViewById(rootView, id);
      if (OkButton == null) {
        break missingId;
      }

      id = R.id.emailCustom;
      RadioButton emailCustom = ViewBindings.findChildViewById(rootView, id);
      if (emailCustom == null) {
        break missingId;
      }

      id = R.id.emailDates;
      LinearLayout emailDates = ViewBindings.findChildViewById(rootView, id);
      if (emailDates == null) {
        break missingId;
      }

      id = R.id.emailEmbedImages;
      CheckBox emailEmbedImages = ViewBindings.findChildViewById(rootView, id);
      if (emailEmbedImages == null) {
        break missingId;
      }

      id = R.id.emailFilterSpinner;
      // The assignment target fixes the type findChildViewById returns. If this id named a view
      // that is not a Spinner, a ClassCastException would be thrown here rather than the
      // missing-view error.
      Spinner emailFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (emailFilterSpinner == null) {
        break missingId;
      }

      id = R.id.emailImages;
      CheckBox emailImages = ViewBindings.findChildViewById(rootView, id);
      if (emailImages == null) {
        break missingId;
      }

      id = R.id.emailIncludePrivate;
      CheckBox emailIncludePrivate = ViewBindings.findChildViewById(rootView, id);
      if (emailIncludePrivate == null) {
        break missingId;
      }

      id = R.id.emailMonth;
      RadioButton emailMonth = ViewBindings.findChildViewById(rootView, id);
      if (emailMonth == null) {
        break missingId;
      }

      // Two Spinner ids are resolved, emailSpinner and emailFilterSpinner. Only presence and class
      // are checked, so swapping their ids in the layout would swap the fields without any error.
      id = R.id.emailSpinner;
      Spinner emailSpinner = ViewBindings.findChildViewById(rootView, id);
      if (emailSpinner == null) {
        break missingId;
      }

      id = R.id.emailStatusOriginalLanguage;
      RadioButton emailStatusOriginalLanguage = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusOriginalLanguage == null) {
        break missingId;
      }

      id = R.id.emailStatusTranslatedLanguage;
      RadioButton emailStatusTranslatedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusTranslatedLanguage == null) {
        break missingId;
      }

      id = R.id.emailToday;
      RadioButton emailToday = ViewBindings.findChildViewById(rootView, id);
      if (emailToday == null) {
        break missingId;
      }

      id = R.id.emailTranslation;
      LinearLayout emailTranslation = ViewBindings.findChildViewById(rootView, id);
      if (emailTranslation == null) {
        break missingId;
      }

      id = R.id.endDate;
      Button endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.startDate;
      Button startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; another root type fails here with
      // ClassCastException after all lookups have passed.
      return new EmailDialogBinding((ScrollView) rootView, CancelButton, ControlButtons, OkButton,
          emailCustom, emailDates, emailEmbedImages, emailFilterSpinner, emailImages,
          emailIncludePrivate, emailMonth, emailSpinner, emailStatusOriginalLanguage,
          emailStatusTranslatedLanguage, emailToday, emailTranslation, endDate, filterLayout,
          radioGroup, startDate);
    }
    // Reached only through a break. The resource name of the failing id, for example the full name
    // of emailToday, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
