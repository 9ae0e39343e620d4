/*
 * Holds typed references to the views of the accountsettings layout so callers avoid repeated id
 * lookups. inflate turns the layout into a view tree and passes its root to bind. bind searches
 * that tree for each required child and either builds the binding from them or throws, naming the
 * first id it could not find. After construction every reference is final and non-null, and
 * getRoot returns the LinearLayout the layout inflates to.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralmelor.bc.R;
import com.ralmelor.widgets.CircleImageView;
import com.ralmelor.widgets.CircleNoPhotoImageView;

/**
 * Every field can be final and non-null because bind reaches the constructor only after each
 * lookup has succeeded; the references stay fixed even if the view tree changes later.
 */
public final class AccountsettingsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the inflated root to that class; getRoot hands it to
   * whoever places the layout on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton accountEmail;

  @NonNull
  public final MaterialButton accountName;

  @NonNull
  public final MaterialButton accountPassword;

  @NonNull
  public final MaterialButton accountPhone;

  @NonNull
  public final MaterialButton accountPhoneList;

  @NonNull
  public final LinearLayout accountPinCodes;

  @NonNull
  public final TextView cannotEditPersonalInfoMessage;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final CheckBox kidSummaryEmailCheckbox;

  @NonNull
  public final TextView kidSummaryEmailTitle;

  /**
   * nophoto and photo are both required, so removing either id from the layout makes bind throw.
   */
  @NonNull
  public final CircleNoPhotoImageView nophoto;

  @NonNull
  public final CircleImageView photo;

  /**
   * radioGroup, typeNannyRadio and typeParentRadio are each looked up from the root, so the radio
   * buttons are found by id wherever they sit beneath it.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout rowCreateAccount;

  @NonNull
  public final LinearLayout rowEmail;

  @NonNull
  public final LinearLayout rowKidSummaryEmail;

  @NonNull
  public final LinearLayout rowPassword;

  @NonNull
  public final LinearLayout rowSummaryEmail;

  @NonNull
  public final LinearLayout rowUserType;

  @NonNull
  public final MaterialButton subscriptionButton;

  @NonNull
  public final LinearLayout subscriptionLayout;

  @NonNull
  public final CheckBox summaryEmailCheckbox;

  @NonNull
  public final TextView summaryEmailDesc;

  @NonNull
  public final TextView summaryEmailTitle;

  @NonNull
  public final RadioButton typeNannyRadio;

  @NonNull
  public final RadioButton typeParentRadio;

  /**
   * A ComposeView only hosts Compose content; the binding never calls setContent on it, so the
   * caller must supply that content.
   */
  @NonNull
  public final ComposeView upgradeAccountWithQrCodeSectionAccountSettings;

  /**
   * Private: bind is the only caller, and it calls this only after confirming all arguments are
   * non-null.
   */
  private AccountsettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton accountEmail, @NonNull MaterialButton accountName,
      @NonNull MaterialButton accountPassword, @NonNull MaterialButton accountPhone,
      @NonNull MaterialButton accountPhoneList, @NonNull LinearLayout accountPinCodes,
      @NonNull TextView cannotEditPersonalInfoMessage, @NonNull Button createAccountButton,
      @NonNull MaterialButton deleteAccountButton, @NonNull CheckBox kidSummaryEmailCheckbox,
      @NonNull TextView kidSummaryEmailTitle, @NonNull CircleNoPhotoImageView nophoto,
      @NonNull CircleImageView photo, @NonNull RadioGroup radioGroup,
      @NonNull LinearLayout rowCreateAccount, @NonNull LinearLayout rowEmail,
      @NonNull LinearLayout rowKidSummaryEmail, @NonNull LinearLayout rowPassword,
      @NonNull LinearLayout rowSummaryEmail, @NonNull LinearLayout rowUserType,
      @NonNull MaterialButton subscriptionButton, @NonNull LinearLayout subscriptionLayout,
      @NonNull CheckBox summaryEmailCheckbox, @NonNull TextView summaryEmailDesc,
      @NonNull TextView summaryEmailTitle, @NonNull RadioButton typeNannyRadio,
      @NonNull RadioButton typeParentRadio,
      @NonNull ComposeView upgradeAccountWithQrCodeSectionAccountSettings) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.accountPassword = accountPassword;
    this.accountPhone = accountPhone;
    this.accountPhoneList = accountPhoneList;
    this.accountPinCodes = accountPinCodes;
    this.cannotEditPersonalInfoMessage = cannotEditPersonalInfoMessage;
    this.createAccountButton = createAccountButton;
    this.deleteAccountButton = deleteAccountButton;
    this.kidSummaryEmailCheckbox = kidSummaryEmailCheckbox;
    this.kidSummaryEmailTitle = kidSummaryEmailTitle;
    this.nophoto = nophoto;
    this.photo = photo;
    this.radioGroup = radioGroup;
    this.rowCreateAccount = rowCreateAccount;
    this.rowEmail = rowEmail;
    this.rowKidSummaryEmail = rowKidSummaryEmail;
    this.rowPassword = rowPassword;
    this.rowSummaryEmail = rowSummaryEmail;
    this.rowUserType = rowUserType;
    this.subscriptionButton = subscriptionButton;
    this.subscriptionLayout = subscriptionLayout;
    this.summaryEmailCheckbox = summaryEmailCheckbox;
    this.summaryEmailDesc = summaryEmailDesc;
    this.summaryEmailTitle = summaryEmailTitle;
    this.typeNannyRadio = typeNannyRadio;
    this.typeParentRadio = typeParentRadio;
    this.upgradeAccountWithQrCodeSectionAccountSettings = upgradeAccountWithQrCodeSectionAccountSettings;
  }

  /**
   * Returns the same LinearLayout on every call, namely the view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build the root's layout
   * parameters from; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static AccountsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach: with attach set to true it would return the
    // parent instead of the inflated root, and bind needs the root. The parent is still passed so
    // the root's layout parameters can be built for it.
    View root = inflater.inflate(R.layout.accountsettings, parent, false);
    // Attaching is done by hand instead; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails here, after the view may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AccountsettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup returns null and the block is left, id
      // still holds that lookup's resource id; the assignment must stay ahead of its lookup or the
      // error would name the previous view.
      id = R.id.accountEmail;
      MaterialButton accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      // Example: if accountEmail is found but accountName is not, the break leaves id equal to
      // R.id.accountName, the exception names accountName's resource, and later views are never
      // searched.
      id = R.id.accountName;
      MaterialButton accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountPassword;
      MaterialButton accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.accountPhone;
      MaterialButton accountPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountPhone == null) {
        break missingId;
      }

      id = R.id.accountPhoneList;
      MaterialButton accountPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (accountPhoneList == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared variable type decides the cast; a view with
      // this id that is not a LinearLayout fails with ClassCastException, not with the
      // missing-view error.
      id = R.id.accountPinCodes;
      LinearLayout accountPinCodes = ViewBindings.findChildViewById(rootView, id);
      if (accountPinCodes == null) {
        break missingId;
      }

      id = R.id.cannotEditPersonalInfoMessage;
      TextView cannotEditPersonalInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (cannotEditPersonalInfoMessage == null) {
        break missingId;
      }

      // Declared as Button rather than MaterialButton, so any Button subclass with this id is
      // accepted.
      id = R.id.createAccountButton;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.kidSummaryEmailCheckbox;
      CheckBox kidSummaryEmailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (kidSummaryEmailCheckbox == null) {
        break missingId;
      }

      id = R.id.kidSummaryEmailTitle;
      TextView kidSummaryEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (kidSummaryEmailTitle == null) {
        break missingId;
      }

      // Custom view classes from com.ralmelor.widgets; the layout must declare these classes or
      // subclasses of them for the implicit casts to succeed.
      id = R.id.nophoto;
      CircleNoPhotoImageView nophoto = ViewBindings.findChildViewById(rootView, id);
      if (nophoto == null) {
        break missingId;
      }

      id = R.id.photo;
      CircleImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rowCreateAccount;
      LinearLayout rowCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (rowCreateAccount == null) {
        break missingId;
      }

      id = R.id.rowEmail;
      LinearLayout rowEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowEmail == null) {
        break missingId;
      }

      id = R.id.rowKidSummaryEmail;
      LinearLayout rowKidSummaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowKidSummaryEmail == null) {
        break missingId;
      }

      id = R.id.rowPassword;
      LinearLayout rowPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowPassword == null) {
        break missingId;
      }

      id = R.id.rowSummaryEmail;
      LinearLayout rowSummaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowSummaryEmail == null) {
        break missingId;
      }

      id = R.id.rowUserType;
      LinearLayout rowUserType = ViewBindings.findChildViewById(rootView, id);
      if (rowUserType == null) {
        break missingId;
      }

      id = R.id.subscriptionButton;
      MaterialButton subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.subscriptionLayout;
      LinearLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      // summaryEmailCheckbox and kidSummaryEmailCheckbox have distinct ids, but swapping them in
      // the layout would go unnoticed, since only the presence and class of each view are checked.
      id = R.id.summaryEmailCheckbox;
      CheckBox summaryEmailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (summaryEmailCheckbox == null) {
        break missingId;
      }

      id = R.id.summaryEmailDesc;
      TextView summaryEmailDesc = ViewBindings.findChildViewById(rootView, id);
      if (summaryEmailDesc == null) {
        break missingId;
      }

      id = R.id.summaryEmailTitle;
      TextView summaryEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryEmailTitle == null) {
        break missingId;
      }

      id = R.id.typeNannyRadio;
      RadioButton typeNannyRadio = ViewBindings.findChildViewById(rootView, id);
      if (typeNannyRadio == null) {
        break missingId;
      }

      id = R.id.typeParentRadio;
      RadioButton typeParentRadio = ViewBindings.findChildViewById(rootView, id);
      if (typeParentRadio == null) {
        break missingId;
      }

      // The resource name uses underscores while the field is camel case, so an error for this
      // view reports upgrade_account_with_qr_code_section_account_settings.
      id = R.id.upgrade_account_with_qr_code_section_account_settings;
      ComposeView upgradeAccountWithQrCodeSectionAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountWithQrCodeSectionAccountSettings == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new AccountsettingsBinding((LinearLayout) rootView, accountEmail, accountName,
          accountPassword, accountPhone, accountPhoneList, accountPinCodes,
          cannotEditPersonalInfoMessage, createAccountButton, deleteAccountButton,
          kidSummaryEmailCheckbox, kidSummaryEmailTitle, nophoto, photo, radioGroup,
          rowCreateAccount, rowEmail, rowKidSummaryEmail, rowPassword, rowSummaryEmail, rowUserType,
          subscriptionButton, subscriptionLayout, summaryEmailCheckbox, summaryEmailDesc,
          summaryEmailTitle, typeNannyRadio, typeParentRadio,
          upgradeAccountWithQrCodeSectionAccountSettings);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the absent view, with a message made of the fixed prefix
    // followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
