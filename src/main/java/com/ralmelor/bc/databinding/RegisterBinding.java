/*
 * Binds the views of the register layout to 26 typed, final fields. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up every view by id in a fixed order and builds
 * the binding only when all are present; otherwise it throws with the resource name of the first
 * missing id. The root is kept as a plain View and never cast, so any root type is accepted. The
 * fields include four TextInputEditText inputs, each with a TextInputLayout whose name adds Error,
 * a CheckBox, two RadioButtons with a RadioGroup, and four buttons, one of them a
 * GoogleSignInButton.
 */
package com.ralmelor.bc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmelor.bc.R;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

public final class RegisterBinding implements ViewBinding {
  /**
   * Typed as View because bind stores the root uncast; getRoot returns it with that same type.
   */
  @NonNull
  private final View rootView;

  /**
   * Capitalised unlike the other fields; bind reads it from R.id.UtRadioGroup with the same
   * spelling.
   */
  @NonNull
  public final RadioGroup UtRadioGroup;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final RadioButton childcare;

  @NonNull
  public final TextInputEditText confirm;

  /**
   * A TextInputLayout, not a text view. Each such field ending in Error is paired by name with a
   * TextInputEditText field: confirm, email, name and password.
   */
  @NonNull
  public final TextInputLayout confirmError;

  @NonNull
  public final TextView daysTrial;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailError;

  /**
   * Its type comes from an outside library, but bind finds it by id like any other view. The view
   * under googleButton must be that class or a subclass.
   */
  @NonNull
  public final GoogleSignInButton googleButton;

  @NonNull
  public final MaterialButton guestButton;

  @NonNull
  public final FrameLayout header;

  /**
   * Read from id header_bc, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final LinearLayout headerBc;

  /**
   * Read from id header_dc. Both this and header are FrameLayouts, so their type alone does not
   * tell them apart.
   */
  @NonNull
  public final FrameLayout headerDc;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout layoutRadioType;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final TextView logindesc;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameError;

  /**
   * A RadioButton field. In the static inflate overload the name parent means the ViewGroup
   * parameter instead, because static code cannot see this instance field.
   */
  @NonNull
  public final RadioButton parent;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordError;

  @NonNull
  public final Button register;

  @NonNull
  public final LinearLayout socialLayout;

  /**
   * Private, so all 26 references come only from bind after their null checks.
   */
  private RegisterBinding(@NonNull View rootView, @NonNull RadioGroup UtRadioGroup,
      @NonNull TextView agreement, @NonNull CheckBox agreementCheckbox,
      @NonNull RadioButton childcare, @NonNull TextInputEditText confirm,
      @NonNull TextInputLayout confirmError, @NonNull TextView daysTrial,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailError,
      @NonNull GoogleSignInButton googleButton, @NonNull MaterialButton guestButton,
      @NonNull FrameLayout header, @NonNull LinearLayout headerBc, @NonNull FrameLayout headerDc,
      @NonNull ImageView headerImage, @NonNull TextView headerTitle,
      @NonNull LinearLayout layoutRadioType, @NonNull MaterialButton login,
      @NonNull TextView logindesc, @NonNull TextInputEditText name,
      @NonNull TextInputLayout nameError, @NonNull RadioButton parent,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordError,
      @NonNull Button register, @NonNull LinearLayout socialLayout) {
    this.rootView = rootView;
    this.UtRadioGroup = UtRadioGroup;
    this.agreement = agreement;
    this.agreementCheckbox = agreementCheckbox;
    this.childcare = childcare;
    this.confirm = confirm;
    this.confirmError = confirmError;
    this.daysTrial = daysTrial;
    this.email = email;
    this.emailError = emailError;
    this.googleButton = googleButton;
    this.guestButton = guestButton;
    this.header = header;
    this.headerBc = headerBc;
    this.headerDc = headerDc;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.layoutRadioType = layoutRadioType;
    this.login = login;
    this.logindesc = logindesc;
    this.name = name;
    this.nameError = nameError;
    this.parent = parent;
    this.password = password;
    this.passwordError = passwordError;
    this.register = register;
    this.socialLayout = socialLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it, so
    // bind receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.register, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // findChildViewById casts to the local's declared type, so an id whose view has another class
    // throws ClassCastException at that line instead of breaking out. Lookup order decides the
    // reported id: with email and socialLayout both absent, email is named because it is the
    // eighth lookup.
    missingId: {
      id = R.id.UtRadioGroup;
      RadioGroup UtRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (UtRadioGroup == null) {
        break missingId;
      }

      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreementCheckbox;
      CheckBox agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.childcare;
      RadioButton childcare = ViewBindings.findChildViewById(rootView, id);
      if (childcare == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextInputEditText confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirmError;
      TextInputLayout confirmError = ViewBindings.findChildViewById(rootView, id);
      if (confirmError == null) {
        break missingId;
      }

      id = R.id.daysTrial;
      TextView daysTrial = ViewBindings.findChildViewById(rootView, id);
      if (daysTrial == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextInputLayout emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.googleButton;
      GoogleSignInButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.guestButton;
      MaterialButton guestButton = ViewBindings.findChildViewById(rootView, id);
      if (guestButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The id uses an underscore while the field is headerBc; ids and field names differ only
      // here and at header_dc.
      id = R.id.header_bc;
      LinearLayout headerBc = ViewBindings.findChildViewById(rootView, id);
      if (headerBc == null) {
        break missingId;
      }

      id = R.id.header_dc;
      FrameLayout headerDc = ViewBindings.findChildViewById(rootView, id);
      if (headerDc == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.layoutRadioType;
      LinearLayout layoutRadioType = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadioType == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logindesc;
      TextView logindesc = ViewBindings.findChildViewById(rootView, id);
      if (logindesc == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameError;
      TextInputLayout nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      // This local RadioButton named parent lives only inside bind and is passed to the
      // constructor's parent parameter.
      id = R.id.parent;
      RadioButton parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordError;
      TextInputLayout passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.socialLayout;
      LinearLayout socialLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // TextViews, four TextInputEditTexts, four TextInputLayouts), so a swap would still compile
      // and silently bind the wrong views.
      return new RegisterBinding(rootView, UtRadioGroup, agreement, agreementCheckbox, childcare,
          confirm, confirmError, daysTrial, email, emailError, googleButton, guestButton, header,
          headerBc, headerDc, headerImage, headerTitle, layoutRadioType, login, logindesc, name,
          nameError, parent, password, passwordError, register, socialLayout);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked exception at bind time, before any field could be
    // read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
