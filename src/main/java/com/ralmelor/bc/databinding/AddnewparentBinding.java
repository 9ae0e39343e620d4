/*
 * Binds the add-new-parent form, whose root is a RelativeLayout, to twenty typed views. These are
 * an appcompat Toolbar, an ImageButton, Buttons, TextViews, a CheckBox, three TextInputLayouts
 * with three TextInputEditTexts, five RadioButtons with their RadioGroup, and one plain View. The
 * inflate methods create the layout and delegate to bind. bind resolves every view by ID in field
 * order, stops at the first missing one, and otherwise hands all twenty to the private
 * constructor. The result is a set of final references into the view tree; it holds no state of
 * its own beyond them.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;

public final class AddnewparentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ButtonSave;

  @NonNull
  public final MaterialButton ButtonSkipStepId;

  @NonNull
  public final TextView DescId;

  /**
   * Typed as the androidx.appcompat Toolbar, unlike the MaterialToolbar used by the schedule and
   * requests bindings. A view at this ID must be that class or a subclass of it.
   */
  @NonNull
  public final Toolbar MainToolbar;

  @NonNull
  public final CheckBox SendEmailId;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as TextInputLayout, the Material container that can show hint and error text. nameError
   * and phoneError have the same type.
   */
  @NonNull
  public final TextInputLayout emailError;

  @NonNull
  public final TextInputEditText emailField;

  /**
   * Held as plain View, so only View methods are available without a cast. Any view class at this
   * ID satisfies the lookup.
   */
  @NonNull
  public final View headerBottomShadow;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextInputLayout nameError;

  @NonNull
  public final TextInputEditText nameField;

  @NonNull
  public final TextInputLayout phoneError;

  @NonNull
  public final TextInputEditText phoneField;

  /**
   * The five RadioButtons are bound individually besides their RadioGroup, so each can be checked
   * or read directly without a search through the group.
   */
  @NonNull
  public final RadioButton radioEmergency;

  @NonNull
  public final RadioButton radioExtendedFamily;

  @NonNull
  public final RadioButton radioNanny;

  @NonNull
  public final RadioButton radioParent;

  @NonNull
  public final RadioButton radioPickup;

  /**
   * The RadioGroup itself, the object on which the checked button's ID can be read.
   */
  @NonNull
  public final RadioGroup relationshipRadio;

  /**
   * Takes the root plus all twenty views in field order. Three TextInputLayouts, three
   * TextInputEditTexts, three TextViews and five RadioButtons share types, so a swap in bind would
   * compile and silently mislabel fields.
   */
  private AddnewparentBinding(@NonNull RelativeLayout rootView, @NonNull Button ButtonSave,
      @NonNull MaterialButton ButtonSkipStepId, @NonNull TextView DescId,
      @NonNull Toolbar MainToolbar, @NonNull CheckBox SendEmailId,
      @NonNull ImageButton backButton, @NonNull TextInputLayout emailError,
      @NonNull TextInputEditText emailField, @NonNull View headerBottomShadow,
      @NonNull TextView headerTitle, @NonNull TextInputLayout nameError,
      @NonNull TextInputEditText nameField, @NonNull TextInputLayout phoneError,
      @NonNull TextInputEditText phoneField, @NonNull RadioButton radioEmergency,
      @NonNull RadioButton radioExtendedFamily, @NonNull RadioButton radioNanny,
      @NonNull RadioButton radioParent, @NonNull RadioButton radioPickup,
      @NonNull RadioGroup relationshipRadio) {
    this.rootView = rootView;
    this.ButtonSave = ButtonSave;
    this.ButtonSkipStepId = ButtonSkipStepId;
    this.DescId = DescId;
    this.MainToolbar = MainToolbar;
    this.SendEmailId = SendEmailId;
    this.backButton = backButton;
    this.emailError = emailError;
    this.emailField = emailField;
    this.headerBottomShadow = headerBottomShadow;
    this.headerTitle = headerTitle;
    this.nameError = nameError;
    this.nameField = nameField;
    this.phoneError = phoneError;
    this.phoneField = phoneField;
    this.radioEmergency = radioEmergency;
    this.radioExtendedFamily = radioExtendedFamily;
    this.radioNanny = radioNanny;
    this.radioParent = radioParent;
    this.radioPickup = radioPickup;
    this.relationshipRadio = relationshipRadio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddnewparentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places getRoot() itself, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddnewparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params. Attachment happens through
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.addnewparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddnewparentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // A break leaves this block as soon as a lookup returns null. id keeps the ID of that lookup
    // for the error message below.
    missingId: {
      // Lookups follow field order, capitalised IDs first. If ButtonSave and relationshipRadio are
      // both missing, only ButtonSave is reported.
      id = R.id.ButtonSave;
      Button ButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSave == null) {
        break missingId;
      }

      id = R.id.ButtonSkipStepId;
      MaterialButton ButtonSkipStepId = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSkipStepId == null) {
        break missingId;
      }

      id = R.id.DescId;
      TextView DescId = ViewBindings.findChildViewById(rootView, id);
      if (DescId == null) {
        break missingId;
      }

      id = R.id.MainToolbar;
      Toolbar MainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (MainToolbar == null) {
        break missingId;
      }

      id = R.id.SendEmailId;
      CheckBox SendEmailId = ViewBindings.findChildViewById(rootView, id);
      if (SendEmailId == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextInputLayout emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.emailField;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.headerBottomShadow;
      View headerBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomShadow == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.nameError;
      TextInputLayout nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.nameField;
      TextInputEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.phoneError;
      TextInputLayout phoneError = ViewBindings.findChildViewById(rootView, id);
      if (phoneError == null) {
        break missingId;
      }

      id = R.id.phoneField;
      TextInputEditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      // Snake-case IDs map to camel-case fields: radio_emergency becomes radioEmergency, and
      // radio_extended_family becomes radioExtendedFamily.
      id = R.id.radio_emergency;
      RadioButton radioEmergency = ViewBindings.findChildViewById(rootView, id);
      if (radioEmergency == null) {
        break missingId;
      }

      id = R.id.radio_extended_family;
      RadioButton radioExtendedFamily = ViewBindings.findChildViewById(rootView, id);
      if (radioExtendedFamily == null) {
        break missingId;
      }

      id = R.id.radio_nanny;
      RadioButton radioNanny = ViewBindings.findChildViewById(rootView, id);
      if (radioNanny == null) {
        break missingId;
      }

      id = R.id.radio_parent;
      RadioButton radioParent = ViewBindings.findChildViewById(rootView, id);
      if (radioParent == null) {
        break missingId;
      }

      id = R.id.radio_pickup;
      RadioButton radioPickup = ViewBindings.findChildViewById(rootView, id);
      if (radioPickup == null) {
        break missingId;
      }

      id = R.id.relationshipRadio;
      RadioGroup relationshipRadio = ViewBindings.findChildViewById(rootView, id);
      if (relationshipRadio == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The RelativeLayout cast then throws
      // ClassCastException if the root is of another class.
      return new AddnewparentBinding((RelativeLayout) rootView, ButtonSave, ButtonSkipStepId,
          DescId, MainToolbar, SendEmailId, backButton, emailError, emailField, headerBottomShadow,
          headerTitle, nameError, nameField, phoneError, phoneField, radioEmergency,
          radioExtendedFamily, radioNanny, radioParent, radioPickup, relationshipRadio);
    }
    // Turns the numeric ID into its package:type/entry name. A missing phone field, for example,
    // gives a message ending in :id/phoneField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
