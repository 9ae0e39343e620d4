/*
 * Shows and edits the active user's account settings: email, name, phone, password, user type,
 * summary-email options, profile photo, pin codes and subscription label. resetAccountInfo copies
 * the current BCUser into the views and hides or shows rows by user kind. It runs from onCreate,
 * onResume, the QR upgrade callback and both server callbacks. Each edit builds a small parameter
 * map and sends it through saveUser, or through an upload request for a photo, to the
 * "UserSetInfo" command with this activity as the callback. onSuccess stores the returned user and
 * redraws the screen; onError redraws from the stored user and then shows the message.
 */
package com.ralmelor.bc.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCaseKt;
import com.ralmelor.bc.business.user.GetUserUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCPinCode;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.CreateAccountActivity;
import com.ralmelor.bc.ui.login.KidPhoneListActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.screens.account.BCAccountSubscriptionInfoActivity;
import com.ralmelor.bc.ui.screens.createaccount.CreateOrUpgradeAccountViaQRCodeButtonKt;
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity;
import com.ralmelor.bc.ui.theme.components.phone.EditPhoneDialogFragment;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.CircleImageView;
import com.ralmelor.widgets.CircleNoPhotoImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettings extends BCActivity implements BCConnectAsynchResult {

	/**
	 * Size bound handed to BCImagePicker.handleActivityResult when a picked or captured image is
	 * turned into the bitmap to upload.
	 */
	static final int MAXIMAGE_SIZE = 400;

	/**
	 * Cached active user, reloaded from BCUser.getActiveUser() by resetAccountInfo and by both
	 * launcher callbacks; the edit dialogs read their starting values from it.
	 */
	private BCUser user;
	private Button accountEmail;
	private Button accountName;
	private Button accountPhone;
	private Button accountPassword;
	private RadioGroup radioGroup;
	private Button createAccountButton;
	private Button deleteAccountButton;
	private CircleNoPhotoImageView accountNoPhoto;
	private CircleImageView accountPhoto;
	private CheckBox summaryEmail;
	private CheckBox kidSummaryEmail;
	private Button accountPhoneList;
	/**
	 * Last image picked in this activity; once set, resetAccountInfo stops loading the server
	 * photo so the local preview is not replaced.
	 */
	Bitmap imageToSend;
	private Button subscriptionButton;
	/**
	 * Both launchers are registered in onCreate and launched later from button clicks with a null
	 * input.
	 */
	private ActivityResultLauncher<Void> changeSubscription;
	private ActivityResultLauncher<Void> createAccountAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accountsettings);

		// The QR upgrade section is prepared only for BabyConnect; its callback redraws the
		// account rows after an upgrade.
		if (BCPreferences.isBabyConnect()) {
			CreateOrUpgradeAccountViaQRCodeButtonKt.prepareViewUpgradeAccountFromQrCode(this, R.id.upgrade_account_with_qr_code_section_account_settings,false,() -> {
				resetAccountInfo();
				return null;
			});
		}

		((TextView) findViewById(R.id.toolBarName)).setText(R.string.prefAccountTitle);
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

		LinearLayout accountPinCodesLayout = (LinearLayout) findViewById(R.id.accountPinCodes);

		accountEmail = (Button) findViewById(R.id.accountEmail);
		accountName = (Button) findViewById(R.id.accountName);
		accountPhone = (Button) findViewById(R.id.accountPhone);
		accountPassword = (Button) findViewById(R.id.accountPassword);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		accountPhoneList = (Button) findViewById(R.id.accountPhoneList);
		createAccountButton = (Button) findViewById(R.id.createAccountButton);
		summaryEmail = (CheckBox) findViewById(R.id.summaryEmailCheckbox);
		kidSummaryEmail = (CheckBox) findViewById(R.id.kidSummaryEmailCheckbox);
		accountNoPhoto = (CircleNoPhotoImageView) findViewById(R.id.nophoto);
		accountPhoto = (CircleImageView) findViewById(R.id.photo);
		deleteAccountButton = (Button) findViewById(R.id.deleteAccountButton);

		View subscriptionLayout = findViewById(R.id.subscriptionLayout);

		subscriptionLayout.setVisibility(View.VISIBLE);

		subscriptionButton = ((Button)findViewById(R.id.subscriptionButton));

		// Listeners are attached only after every field above is assigned, because setListener
		// dereferences them directly.
		setListener();

		// Runs before the pin code block below, which reads the user this call loads; if there is
		// no active user the activity has already been sent to login and user stays null.
		resetAccountInfo();

		// Registration happens inside onCreate, as the activity result API requires it before the
		// activity is started; the result is ignored and only the cached user is reloaded, while
		// onResume redraws the views on return.
		changeSubscription = registerForActivityResult(new ActivityResultContract<Void, Void>() {
			@NonNull
			@Override
			public Intent createIntent(@NonNull Context context, Void unused) {
				return new Intent(AccountSettings.this, DailyConnectSubscriptionChangeActivity.class);
			}

			@Override
			public Void parseResult(int resultCode, Intent intent) {
				return null;
			}
		}, (Void) -> {
			user = BCUser.getActiveUser();
		});

		this.createAccountAction = registerForActivityResult(new ActivityResultContract<Void, Void>() {
			@NonNull
			@Override
			public Intent createIntent(@NonNull Context context, Void unused) {
				Intent intent = new Intent(AccountSettings.this, CreateAccountActivity.class);
				// The create-account screen receives isFromSettings=true so it can tell it was
				// opened from here.
				intent.putExtra("isFromSettings", true);
				return intent;
			}

			@Override
			public Void parseResult(int resultCode, Intent intent) {
				return null;
			}
		}, (Void) -> {
			user = BCUser.getActiveUser();
		});

		// Each pin code adds two rows to the layout: a title built from the center name and the
		// code itself; with no user or no pin codes the whole section is hidden.
		if (user != null && user.lstPinCode != null && !user.lstPinCode.isEmpty()) {
			for (BCPinCode lstPinCode : user.lstPinCode) {
				TextView text1 = new TextView(new ContextThemeWrapper(this,
						R.style.BabyConnectRowTitle));
				text1.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				text1.setGravity(Gravity.CENTER_VERTICAL);
				text1.setText(getString(R.string.prefAccountPinCode, lstPinCode.getChildCareCenterName()));
				text1.setTextColor(getThemeColor(AccountSettings.this, 8));

				TextView text2 = new TextView(new ContextThemeWrapper(this,
						R.style.BabyConnectRowTitle));
				text2.setText(lstPinCode.getPinCode());
				text2.setTextColor(getThemeColor(AccountSettings.this, 8));
				text2.setGravity(Gravity.CENTER);

				accountPinCodesLayout.addView(text1);
				accountPinCodesLayout.addView(text2);
			}
		}
		else
		{
			accountPinCodesLayout.setVisibility(View.GONE);
		}

		// Room-type users never see the delete account button.
		if(user != null && user.isRoomUserType()) {
			deleteAccountButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetAccountInfo();
		if (BCPreferences.isDailyConnect() && user != null) {
			String sub = user.getSub();
			if (sub != null) {
				// A known plan code sets the label and attaches the change-plan launcher; see
				// fillDCSubscriptionButton.
				fillDCSubscriptionButton(sub);
			}
			// Only the first kid not in childcare is examined: the subscription section is shown
			// if the user has no plan, no teacher and no childcare, and the loop stops there
			// either way.
			for (BCKid kid : user.getAllKids()) {
				if (kid.isInChildcare()) continue;

				if (sub == null && user.teacher == null && user.getChildCare() == null) {
					findViewById(R.id.subscriptionLayout).setVisibility(View.VISIBLE);
				}
				break;
			}

			// Asynchronously reloads the user to relabel the button from its subscription code,
			// then hides the subscription section if the user lacks
			// MANAGE_DAILYCONNECT_SUBSCRIPTION.
			GetUserUseCaseKt.withUser(this, activeUser -> {
				fillDCSubscriptionButton(activeUser.getSubscriptionCode());
				GetUserPrivilegesUseCaseKt.withPrivileges(this, 0L, privileges -> {
					if(!privileges.has(Privilege.MANAGE_DAILYCONNECT_SUBSCRIPTION)) {
						findViewById(R.id.subscriptionLayout).setVisibility(View.GONE);
					}
					return null;
				});
				return null;
			});
		}
	}

	/**
	 * Rebuilds the whole screen from BCUser.getActiveUser(); every branch sets visibility and
	 * enabled state explicitly because the method runs many times on the same views.
	 */
	private void resetAccountInfo() {
		user = BCUser.getActiveUser();

		// no active user: go back to the login screen
		if (user == null) {
			redirectToLogin();
			return;
		}

		// Room users and users with a nonzero clccid lose the user type row; a nonzero clccid also
		// hides email and password. Guests instead get the create-account row, and all other users
		// get email and password back.
		if(user.userType == BCUser.USERTYPE_ROOM || user.clccid != 0) {
			findViewById(R.id.rowUserType).setVisibility(View.GONE);
			if(user.clccid != 0) {
				findViewById(R.id.rowEmail).setVisibility(View.GONE);
				findViewById(R.id.rowPassword).setVisibility(View.GONE);
			}
		}
		else if(user.isGuest()) {
			findViewById(R.id.rowEmail).setVisibility(View.GONE);
			findViewById(R.id.rowPassword).setVisibility(View.GONE);
			findViewById(R.id.rowCreateAccount).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.rowCreateAccount).setVisibility(View.GONE);
			findViewById(R.id.rowEmail).setVisibility(View.VISIBLE);
			findViewById(R.id.rowPassword).setVisibility(View.VISIBLE);
		}

		// Empty or missing email and name fall back to the "tap to set" label; the phone only
		// falls back when it is null and otherwise shows its national form.
		if (user.getEmailForSettings() != null && !user.getEmailForSettings().isEmpty()) {
			accountEmail.setText(user.getEmailForSettings());
		} else {
			accountEmail.setText(BCUtils.getLabel(R.string.TapToSet));
		}

		if (user.getNameForSettings() != null && !user.getNameForSettings().isEmpty()) {
			accountName.setText(user.getNameForSettings());
		} else {
			accountName.setText(BCUtils.getLabel(R.string.TapToSet));
		}

		if (user.getPhoneForSettings() != null) {
			accountPhone.setText(user.getPhoneForSettings().national());
		} else {
			accountPhone.setText(BCUtils.getLabel(R.string.TapToSet));
		}

		// Any user type other than USERTYPE_PARENT selects the nanny button, matching the "ut"
		// values 1 and 2 sent by the radio listeners.
		if (user.userType == BCUser.USERTYPE_PARENT) {
			radioGroup.check(R.id.typeParentRadio);
		} else {
			radioGroup.check(R.id.typeNannyRadio);
		}
		// The summary email row is kept only when the setting is available and the user has a
		// non-empty getHasEmFromCC value, which replaces %DAYCARE_NAME% in the title and
		// description.
		if(BCPreferences.isSendAutomaticEmailSettingAvailable()) {
			String lblEmCode = user != null ? user.getHasEmFromCC() : null;
			if (lblEmCode != null && lblEmCode.length() > 0) {
				((TextView) findViewById(R.id.summaryEmailTitle)).setText(BCUtils.getLabel(R.string.settingsAccountAutomaticSummaryEmailTitle).replace("%DAYCARE_NAME%", lblEmCode));
				((TextView) findViewById(R.id.summaryEmailDesc)).setText(BCUtils.getLabel(R.string.settingsAccountAutomaticSummaryEmailSummary).replace("%DAYCARE_NAME%", lblEmCode));

				// The box is checked when emails are not disabled; the listener sends the inverse
				// ("0" when checked) to keep the two in step.
				summaryEmail.setChecked(!BCUser.getActiveUser().isEmDisable());

			} else {
				findViewById(R.id.rowSummaryEmail).setVisibility(View.GONE);
			}
		}
		else{
			findViewById(R.id.rowSummaryEmail).setVisibility(View.GONE);
		}

		// The kid summary row is turned on only outside DailyConnect and when the stored language
		// is "en".
		if (!BCPreferences.isDailyConnect() && "en".equals(BCPreferences.getLanguageFromPrefs())) {
			findViewById(R.id.rowKidSummaryEmail).setVisibility(View.VISIBLE);
			kidSummaryEmail.setChecked(BCUser.getActiveUser().kidSummaryEmailEnable);
		}

		// see if one of the kids has a parent that cannot edit info
		boolean lbl = false;
		for (BCKid k : user.getAllKids()) {
			if (k.parents != null) {
				for (BCUser parent : k.parents) {
					if (parent.parentsCannotEditPersonalInfo) {
						lbl = true;
						break;
					}
				}
			}
			if (lbl) break;
		}

		// When any flagged parent is found, name and phone editing is disabled and the message
		// shown; the else branch re-enables them so a later refresh can lift the restriction.
		if (lbl) {
			accountName.setEnabled(false);
			accountPhone.setEnabled(false);
			findViewById(R.id.cannotEditPersonalInfoMessage).setVisibility(View.VISIBLE);
		} else {
			accountName.setEnabled(true);
			accountPhone.setEnabled(true);
			findViewById(R.id.cannotEditPersonalInfoMessage).setVisibility(View.GONE);
		}

		// A server photo is loaded only when the user has a photoId and nothing has been picked
		// locally in this activity.
		if (user.photoId != 0 && imageToSend == null) {
			accountPhoto.setVisibility(View.VISIBLE);
			accountNoPhoto.setVisibility(View.GONE);
			GlideUtils.loadImage(user.getPhotoUrl(false), accountPhoto, null);
		}

		// Outside DailyConnect the label comes from the user's own plan prefix; checking "PF"
		// first and "PP" second picks the family or professional label.
		if(subscriptionButton != null && !BCPreferences.isDailyConnect()) {
			// populate subscription button from the user's plan
			String userSub = user.getSub();
			if (userSub != null && userSub.startsWith("PF")) {
				subscriptionButton.setText(R.string.Family);
			} else if (userSub != null && userSub.startsWith("PP")) {
				subscriptionButton.setText(R.string.Professional);
			} else {
				// if the user has no paid plan, show the plan of another parent of the kids
				String ccPlan = null;
				// With no own plan, the labeled break leaves both loops at the first enabled
				// parent that has a name and a "PF" or "PP" plan; for a parent named N with plan
				// "PF…" the label reads the Family label plus " (N)". If none matches, the free
				// plan label is used.
				L:
				for (BCKid kid : user.kids) {
					if (kid.parents == null) continue;
					for (BCUser parent : kid.parents) {
						String sub = parent.getSub();
						if (!parent.isDisabled() && sub != null && parent.name != null && (sub.startsWith("PF") || sub.startsWith("PP"))) {
							ccPlan = BCUtils.getLabel(sub.startsWith("PF") ? R.string.Family : R.string.Professional) + " (" + parent.name + ")";
							break L;
						}
					}
				}
				if (ccPlan != null) {
					subscriptionButton.setText(ccPlan);
				} else {
					subscriptionButton.setText(BCUtils.getLabel(R.string.Free_plan));
				}
			}
		}
	}

	/**
	 * Maps a DailyConnect plan code to a label by prefix; null does nothing, and an unknown prefix
	 * returns before the click listener is attached, leaving the button's text and listener
	 * unchanged.
	 */
	private void fillDCSubscriptionButton(String calisthenieCode) {
		if(calisthenieCode != null) {
			// Longer prefixes are tested first: "P1P…" also starts with "P1" and "P", and "F2…"
			// with "F", so reordering would pick the shorter match.
			if(calisthenieCode.startsWith("P1P")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_family_plus);
			} else if(calisthenieCode.startsWith("P1")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_family);
			} else if(calisthenieCode.startsWith("P2")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_premium_plus);
			} else if(calisthenieCode.startsWith("P")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_premium);
			} else if(calisthenieCode.startsWith("F2")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_professional_plus);
			} else if(calisthenieCode.startsWith("F")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_professional);
			} else if(calisthenieCode.startsWith("E")) {
				subscriptionButton.setText(R.string.activity_daily_connect_subscription_plan_offer_enterprise);
			} else {
				return;
			}

			// Clicking opens DailyConnectSubscriptionChangeActivity through the launcher; the
			// callback only reloads the cached user.
			subscriptionButton.setOnClickListener(v -> {
				changeSubscription.launch(null);
			});

		}
	}

	/**
	 * Attaches every click handler once; all edits end in saveUser, and the views are redrawn from
	 * the server reply in onSuccess or onError.
	 */
	private void setListener() {

		BCUtils.safeSetOnClickListener(R.id.typeParentRadio, this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// User type is sent as "ut": "1" for parent and "2" for nanny.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ut", "1");
				saveUser(params);
			}
		});

		BCUtils.safeSetOnClickListener(R.id.typeNannyRadio, this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ut", "2");
				saveUser(params);
			}
		});

		findViewById(R.id.ButtonCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountSettings.this.finish();
			}
		});

		accountEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final EditText txtUrl = new EditText(AccountSettings.this);
				txtUrl.setText(user.getEmailForSettings());

				new AlertDialog.Builder(AccountSettings.this).setTitle(BCUtils.getLabel(R.string.prefAccountEmail)).setMessage("").setView(txtUrl).setPositiveButton(BCUtils.getLabel(R.string.Save), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty input sends nothing and shows errorEmail; any non-empty text is
						// sent as "email" without further checks.
						String newValue = String.valueOf(txtUrl.getText());

						if (txtUrl.getText() != null && txtUrl.getText().length() != 0) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("email", newValue);
							saveUser(params);
							dialog.dismiss();
						}
						else {
							BCUtils.showError(AccountSettings.this, R.string.errorEmail);
						}
					}
				}).setNegativeButton("Cancel", null).create().show();
			}
		});

		accountName.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final EditText txtUrl = new EditText(AccountSettings.this);
				txtUrl.setText(user.getNameForSettings());

				new AlertDialog.Builder(AccountSettings.this).setTitle(BCUtils.getLabel(R.string.prefAccountName)).setMessage("").setView(txtUrl).setPositiveButton(BCUtils.getLabel(R.string.Save), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newValue = String.valueOf(txtUrl.getText());

						// Same flow as email, sending "name" or showing errorName.
						if (txtUrl.getText() != null && txtUrl.getText().length() != 0) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("name", newValue);
							saveUser(params);
							dialog.dismiss();
						}
						else {
							BCUtils.showError(AccountSettings.this, R.string.errorName);
						}
					}
				}).setNegativeButton("Cancel", null).create().show();
			}
		});

		accountPhone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog starts from the current phone with "US" passed as its second
				// argument; a non-null result is sent in international form together with its
				// country code.
				EditPhoneDialogFragment dialog = new
						EditPhoneDialogFragment(user.getPhoneForSettings(), "US", (phone, consumer) -> {
					if (phone != null) {
						HashMap<String, String> params = new HashMap<>();
						params.put("phone", phone.international());
						params.put("country", phone.getCountry());

						saveUser(params);
					}
					// The consumer is invoked whether or not a phone was returned, so the dialog's
					// completion step always runs.
					consumer.invoke();
					return null;
				});

				dialog.show(getSupportFragmentManager(), "EDIT_PHONE");
			}
		});

		accountPassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The password field starts empty; only non-empty text is sent as "password",
				// otherwise errorPasswordEmpty is shown.
				final EditText txtUrl = new EditText(AccountSettings.this);

				new AlertDialog.Builder(AccountSettings.this).setTitle(BCUtils.getLabel(R.string.prefAccountPassword)).setMessage("").setView(txtUrl).setPositiveButton(BCUtils.getLabel(R.string.Save), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newValue = String.valueOf(txtUrl.getText());

						if (txtUrl.getText() != null && txtUrl.getText().length() != 0) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("password", newValue);
							saveUser(params);
							dialog.dismiss();
						}
						else {
							BCUtils.showError(AccountSettings.this, R.string.errorPasswordEmpty);
						}
					}
				}).setNegativeButton("Cancel", null).create().show();
			}
		});

		accountPhoneList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccountSettings.this, KidPhoneListActivity.class);
				startActivity(intent);
			}
		});

		createAccountButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens CreateAccountActivity through the launcher registered in onCreate.
				createAccountAction.launch(null);
 			}
		});

		summaryEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				// "emO" is sent inverted: "0" when the box is checked, "1" when it is not.
				params.put("emO", summaryEmail.isChecked() ? "0" : "1");
				saveUser(params);
			}
		});
		kidSummaryEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				// "kse" follows the box directly: "1" when checked, "0" when not.
				params.put("kse", kidSummaryEmail.isChecked() ? "1" : "0");
				saveUser(params);
			}
		});

		accountNoPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// The picker result comes back in onActivityResult; a VerifyError raised here
					// is logged and reported as an unsupported picker instead of crashing.
					BCImagePicker.getImage(AccountSettings.this, false, false, false, false);
				} catch (VerifyError e) {
					BCUtils.log(Level.SEVERE, "java.lang.VerifyError", e);
					BCUtils.showAlert(AccountSettings.this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), null);
				}
			}
		});

		accountPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					BCImagePicker.getImage(AccountSettings.this, false, false, false, false);
				} catch (VerifyError e) {
					BCUtils.log(Level.SEVERE, "java.lang.VerifyError", e);
					BCUtils.showAlert(AccountSettings.this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), null);
				}
			}
		});
		
		// subscription button
		if(subscriptionButton != null && BCPreferences.isBabyConnect()) {
			// The active user is read at click time: with no plan the subscribe screen opens,
			// otherwise the subscription info screen.
			subscriptionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BCUser.getActiveUser().getSub() == null) {
						startActivity(new Intent(AccountSettings.this, BCPreferences.getSubscribeActivity(true, false)));
					} else {
						startActivity(new Intent(AccountSettings.this, BCAccountSubscriptionInfoActivity.class));
					}
				}
			});
		}

		// Guarded for null because the button is looked up by id and may be absent from the
		// layout.
		if(deleteAccountButton != null) {
			deleteAccountButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(AccountSettings.this, DeleteAccount.class);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results for the two picker request codes are handled; other codes are
		// left to the superclass.
		if (resultCode == RESULT_OK && (requestCode == BCImagePicker.SELECT_IMAGE || requestCode == BCImagePicker.CAPTURE_PICTURE)) {

			imageToSend = BCImagePicker.handleActivityResult(this, MAXIMAGE_SIZE, requestCode, resultCode, data, false);
			if (imageToSend != null) {
				accountPhoto.setVisibility(View.VISIBLE);
				accountPhoto.setImageBitmap(imageToSend);
				accountNoPhoto.setVisibility(View.GONE);

				// The bitmap is shown at once, compressed to JPEG at quality 100 and uploaded to
				// "UserSetInfo"; the reply arrives in onSuccess or onError like a text edit.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				imageToSend.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				BCConnect.asynchUploadRequest(this, R.string.savingPleaseWait, "UserSetInfo", this, bos.toByteArray());
			}
		}
	}

	/**
	 * Every field edit goes to the same "UserSetInfo" command with a progress message; only the
	 * keys in params differ.
	 */
	private void saveUser(HashMap<String, String> params) {
		BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserSetInfo", this, params);
	}

	@Override
	public void redirectToLogin() {
		// The activity is finished here, so only one login screen is shown in its place.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onError(String message, int result) {
		resetAccountInfo();
		BCUtils.showError(this, message);
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException {
		BCUser.setAndSaveActiveUser(response);

		if (response.has("k")) {
			String newUuid = response.getString("k");
			BCPreferences.setUuid(newUuid);
		}

		resetAccountInfo();
	}

}
