/*
 * Edits an existing child profile or creates a new one. onCreate reads a kid id, or a room and
 * child-care id pair, from the launching Uri, decides the edit rights, wires the widgets and
 * restores picked values after recreation. onResume reloads the kid from the active user and fills
 * the form. Saving builds a "KidSetInfo" command from the form and sends it through BCConnect with
 * the activity as the callback, so onSuccess stores the returned user data and then either
 * finishes or continues the new-kid wizard. Room membership, caregiver removal, invitations and
 * deactivation send their own commands with their own callbacks, and all of these handlers read
 * and overwrite the shared kid, user, image and permission fields.
 */
package com.ralmelor.bc.ui.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.childcares.model.ParentKt;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.purchases.SubscribeBCActivity;
import com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent.AddNewParentActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.LazyAdapter;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.MultiChoiceDialog;
import com.ralmelor.widgets.MultiChoiceDialogListener;
import com.ralmelor.widgets.NonScrollListView;
import com.ralmelor.widgets.SingleChoiceDialog;
import com.ralmelor.widgets.SingleChoiceDialogListener;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view click listener, the delete-confirmation dialog listener and the default server
 * callback, so `this` is passed to widgets, to removeChild's alert and to the save and delete
 * requests.
 */
public class KidSettingsActivity extends BCActivity implements View.OnClickListener, DialogInterface.OnClickListener, BCConnectAsynchResult {
	/**
	 * Request code matched in onActivityResult, where a successful result sends the weight unit,
	 * language and time zone for the kid and then offers a full import.
	 */
	public static final int WITHINGS_AUTH = 110;
	/**
	 * Size limit passed to BCImagePicker.handleActivityResult when a picked or captured photo
	 * comes back.
	 */
	static final int MAXIMAGE_SIZE = 400;
	/**
	 * Stays true until onCreate finds an existing kid; onSuccess uses it to decide whether to
	 * chain to the caregiver screen after the first save.
	 */
	boolean newKidWizard = true;
	/**
	 * Parsed from the "rid" query parameter, with 0 meaning absent; doSend appends it only when
	 * non-zero, and onNewKidInfoReceived adds the kid to hiddenKids when it is 0.
	 */
	long roomId = 0;
	/**
	 * Parsed from the "ccid" query parameter, with 0 meaning absent; it is sent with the save and
	 * passed to AddNewParentActivity.
	 */
	long ccId = 0;
	/**
	 * The profile being edited; a blank BCKid for a new child, replaced by the server's copy after
	 * saves and reloads.
	 */
	protected BCKid kid;
	private BCUser user;
	/**
	 * Photo picked but not yet uploaded; when it is non-null, doSend switches to an upload
	 * request, and it survives recreation through onSaveInstanceState.
	 */
	Bitmap imageToSend;

	/**
	 * A null kid opens the screen with no data, so initKid finds nothing and the screen creates a
	 * new profile.
	 */
	public static void startActivity(Context activity, BCKid kid) {
		Intent intent = new Intent(activity, KidSettingsActivity.class);
		if (kid != null) {
			intent.setData(Uri.parse("content://editkid?kid=" + kid.kidId));
		}
		activity.startActivity(intent);
	}

	/**
	 * Opens the screen for an existing kid by id, read back by initKid from the "kid" query
	 * parameter.
	 */
	public static void startActivity(Context activity, Long kidId) {
		Intent intent = new Intent(activity, KidSettingsActivity.class);
		intent.setData(Uri.parse("content://editkid?kid=" + kidId));
		activity.startActivity(intent);
	}

	/**
	 * Opens the screen to create a kid attached to a room and child care; both ids travel in the
	 * query and are parsed in onCreate.
	 */
	public static void startActivity(Context activity, long roomId, long ccId) {
		Intent intent = new Intent(activity, KidSettingsActivity.class);
		intent.setData(Uri.parse("content://editkid?rid="+ roomId + "&ccid=" + ccId));
		activity.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registernewkid);

		// user must be set before initKid, which looks the kid up in the active user's lists.
		user = BCUser.getActiveUser();
		kid = initKid();

		// Child info is editable for a new kid, when there is no user, or when the user has the
		// right for this kid; canEditParents is true without a child care, for admins, or when
		// teachers may edit parents.
		canEditChildInfo = kid == null || user == null || user.canEditChildInfo(kid.kidId);
		BCChildCare childCare = user == null ? null : user.getChildCare();
		canEditParents = childCare == null || childCare.isAdmin() || !childCare.teachersCannotEditParents();
		// Read-only mode hides the caregiver and save buttons and blanks the default labels of the
		// picker buttons.
		if (!canEditChildInfo) {
			findViewById(R.id.CaregiverSetId).setVisibility(View.GONE);
			findViewById(R.id.ButtonSave).setVisibility(View.GONE);
			((Button)findViewById(R.id.BirthdayId)).setText("");
			((Button)findViewById(R.id.DueDateId)).setText("");
			((Button)findViewById(R.id.PhoneSetId)).setText("");
			((Button)findViewById(R.id.BloodTypeId)).setText("");
			((Button)findViewById(R.id.PhoneSetId)).setText("");
		}
		if (!canEditParents) {
			findViewById(R.id.CaregiverSetId).setVisibility(View.GONE);
		}

		// Without edit rights, every editable widget gets a null listener, so taps do nothing; the
		// delete button always gets `this` and is controlled by its visibility instead.
		View.OnClickListener listener = canEditChildInfo ? this : null;
		findViewById(R.id.photo).setOnClickListener(listener);
		findViewById(R.id.nophoto).setOnClickListener(listener);
		findViewById(R.id.ButtonSave).setOnClickListener(listener);
		findViewById(R.id.BirthdayId).setOnClickListener(listener);
		findViewById(R.id.DueDateId).setOnClickListener(listener);
		findViewById(R.id.BloodTypeId).setOnClickListener(listener);
		findViewById(R.id.CaregiverSetId).setOnClickListener(listener);
		findViewById(R.id.PhoneSetId).setOnClickListener(listener);
		findViewById(R.id.ClassSelectButtonId).setOnClickListener(listener);
		findViewById(R.id.BoyId).setOnClickListener(listener);
		findViewById(R.id.GirlId).setOnClickListener(listener);

		listCaregivers = (NonScrollListView) findViewById(R.id.listCaregivers);

		ImageButton deleteButton = (ImageButton) findViewById(R.id.ButtonDelete);
		deleteButton.setOnClickListener(this);
		deleteButton.setImageResource(isNightMode ? R.drawable.delete_white : R.drawable.delete);

		// When the app language is "ru", the caregiver label is widened by 20 dp.
		if (BCPreferences.lg.equals("ru")) {
			ViewGroup.LayoutParams layoutParams = ((TextView)findViewById(R.id.CaregiverLabelId)).getLayoutParams();
			layoutParams.width += BCUtils.dpToPixel(20);
			findViewById(R.id.CaregiverLabelId).setLayoutParams(layoutParams);
		}

		buildHeader(kid);
		// Existing kid: shows the caregiver and phone groups, shows delete only if the user can
		// add and remove children, and leaves wizard mode.
		if (kid != null) {
			findViewById(R.id.CaregiversGroupId).setVisibility(View.VISIBLE);

			((TextView)findViewById(R.id.PhoneListTextId)).setText(BCUtils.getLabel(R.string.phoneList) + ":");
			findViewById(R.id.PhonesGroupId).setVisibility(View.VISIBLE);
			findViewById(R.id.ButtonDelete).setVisibility(user.userCanAddAndRemoveChild() ?  View.VISIBLE : View.GONE);
			newKidWizard = false;

			if (kid.name != null && !kid.name.isEmpty()) {
				setTitle(kid.name);
			}
			// Checking the box goes through addOrActivateChildProfile, whose dialog unchecks the
			// box again on a negative answer. Users without edit rights have no save button, so
			// their change is sent right away by changeActiveStatusOnNotEditableProfile; for
			// editors, doSend sends the state instead.
			if (BCPreferences.isDisableKidFeatureAvailable()) {
				findViewById(R.id.ActiveKidLayout).setVisibility(View.VISIBLE);

				CheckBox checkBox = findViewById(R.id.activeKid);
				checkBox.setChecked(!kid.isDisable());
				checkBox.setOnCheckedChangeListener((bv, checked) -> {
					if (checked) {
						BCPreferences.addOrActivateChildProfile(kid, this, (di, which) -> {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								((CheckBox)findViewById(R.id.activeKid)).setChecked(false);
							} else if (which == DialogInterface.BUTTON_POSITIVE && !canEditChildInfo) {
								changeActiveStatusOnNotEditableProfile();
							}
						});
					} else if (!canEditChildInfo){
						changeActiveStatusOnNotEditableProfile();
					}
				});

				// For a room user, a kid whose disable value is 2 gets a locked checkbox and the
				// admin description text.
				if (kid.disable == 2 && user.userType == BCUser.USERTYPE_ROOM) {
					checkBox.setEnabled(false);
					((TextView)findViewById(R.id.activeProfileDescId)).setText(BCUtils.getLabel(R.string.activeProfileAdminDesc));
				}
			}
		} else {
			// A new child gets a blank BCKid, so later code can write its fields without null
			// checks.
			kid = new BCKid();
		}

		// Restores what onSaveInstanceState wrote: the JPEG bytes are decoded back to a bitmap and
		// shown in place of the placeholder, and the dates and blood type are copied onto kid and
		// onto their buttons.
		if (savedInstanceState != null) {
			byte[] data = savedInstanceState.getByteArray("imageData");
			if (data != null) {
				imageToSend = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			if (imageToSend != null) {
				ImageButton photo = (ImageButton) findViewById(R.id.photo);
				photo.setVisibility(View.VISIBLE);
				findViewById(R.id.nophoto).setVisibility(View.GONE);
				photo.setBackgroundDrawable(new BitmapDrawable(photo.getResources(), imageToSend));
			}

			Date bday = (Date) savedInstanceState.getSerializable("bday");
			if (bday != null) {
				kid.birthday = bday;
				((Button)findViewById(R.id.BirthdayId)).setText(BCDateUtils.formatDateLong(kid.birthday));
			}

			Date due = (Date) savedInstanceState.getSerializable("due");
			if (due != null) {
				kid.duedate = due;
				((Button)findViewById(R.id.DueDateId)).setText(BCDateUtils.formatDateLong(kid.duedate));
			}

			String btype = savedInstanceState.getString("btype");
			if (btype != null) {
				kid.bloodType = btype;
				((Button)findViewById(R.id.BloodTypeId)).setText(kid.bloodType);
			}
		}

		// Reads the room and child-care ids; a missing parameter gives 0, and a non-numeric one
		// makes Long.parseLong throw.
		Intent intent = getIntent();
		Uri data = intent == null ? null : intent.getData();
		String query = data==null ? null : data.getQueryParameter("rid");
		roomId = query == null ? 0 : Long.parseLong(query);
		query = data==null ? null : data.getQueryParameter("ccid");
		ccId = query == null ? 0 : Long.parseLong(query);

		// The nickname row appears only for users with hasGoogleA or hasAlexa; the activation row
		// needs hasAlexa and is checked when kid.alexa_no is false.
		if (user != null && (user.hasGoogleA || user.hasAlexa)) {
			findViewById(R.id.nicknamesRowId).setVisibility(View.VISIBLE);
			findViewById(R.id.nicknamesId).setOnClickListener(listener);
			if (kid.nicknames != null) {
				((TextView)findViewById(R.id.nicknamesId)).setText(kid.nicknames);
			}

			if (user.hasAlexa) {
				findViewById(R.id.activeAlexaRowId).setVisibility(View.VISIBLE);
				findViewById(R.id.activeAlexaId).setOnClickListener(listener);
				((CheckBox)findViewById(R.id.activeAlexaId)).setChecked(!kid.alexa_no);
			}
		}

		// For an unsaved kid (kidId 0), when user.exp1 is 1 and the warning preference is on, the
		// subscribe screen opens in trial mode on top of this one.
		if (kid != null && user != null && kid.kidId == 0 && user.exp1 == 1 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
			Intent trialActivityIntent = new Intent(this, BCPreferences.getSubscribeActivity(true, true));
			trialActivityIntent.setData(Uri.parse("content://trial?trial=1"));
			startActivity(trialActivityIntent);
		}

		// AndroidX requires the launcher to be registered before the activity starts, so it is
		// done in onCreate. The result is ignored; on return the active user is re-read, and the
		// caregiver screen opens only if the account is no longer a guest.
		createAccountAction = registerForActivityResult(new ActivityResultContract<Void, Void>() {
			@Override
			public Intent createIntent(Context context, Void v) {
				return new Intent(KidSettingsActivity.this, CreateAccountActivity.class);
			}

			@Override
			public Void parseResult(int i, @Nullable Intent intent) {
				return null;
			}
		}, it -> {
			user = BCUser.getActiveUser();
			if (!user.isGuest()) {
				openAddCargiver();
			}
		});
	}


	/**
	 * With a kid, sets the title and the kid's header colour and tints the text fields, radio
	 * buttons and checkbox; without one, uses the default header colour. Back always finishes
	 * without saving.
	 */
	private void buildHeader(BCKid kid) {
		if (kid != null) {
			((TextView)findViewById(R.id.headerTitle)).setText(kid.name);
			findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(kid));

			findViewById(R.id.NameId).getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);
			findViewById(R.id.AllergiesId).getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);
			findViewById(R.id.NotesId).getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);
			CheckBox activeKidCB = findViewById(R.id.activeKid);
			RadioButton boy = findViewById(R.id.BoyId);
			RadioButton girl = findViewById(R.id.GirlId);
			boy.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
			girl.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
			activeKidCB.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
		} else {
			findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		}

		((ImageButton)findViewById(R.id.backButton)).setOnClickListener(v -> finish());
	}
	/**
	 * Looks up the "kid" query id among the user's active kids, then among disabled kids; returns
	 * null when there is no query or no match. Needs user to be set first.
	 */
	protected BCKid initKid() {
		Intent intent = getIntent();
		Uri data = intent == null ? null : intent.getData();
		String query = data==null ? null : data.getQueryParameter("kid");
		BCKid kid = query == null ? null : user.getKid(Long.parseLong(query));
		if (kid == null && query != null) {
			kid = user.getDisableKid(Long.parseLong(query));
		}
		return kid;
	}
	/**
	 * Reloads user and kid on every resume, so changes made in screens opened from here (phones,
	 * caregivers) appear, then rebuilds the caregiver list and the subscription warning.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = BCUser.getActiveUser();
		BCKid kid = initKid();
		if (kid != null) {
			this.kid = kid;
			initKidFields();
		}
		resetCaregiverList();
		TextView warningWidget = findViewById(R.id.warningPurchaseSubscription);
		// Shown for an unsaved kid when the warning preference is on and the user is not on the
		// freemium model. The monthly price of the "Premium Family" offering is inserted into the
		// xx_per_month label, wrapped as " (...)".
		if (this.kid.kidId == 0 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile() && !user.isFreemiumModel()) {
			warningWidget.setVisibility(View.VISIBLE);
			Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
				@Override
				public void onReceived(@NonNull Offerings offerings) {
					BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ");
					String priceText = offerings.getOffering("Premium Family").getMonthly().getProduct().getPrice().getFormatted();
					String send = priceText == null ? "" : " (" + BCUtils.getLabel(R.string.xx_per_month).replace("%@", priceText) + ")";
					user = BCUser.getActiveUser();
					// " %PRICE%" is replaced together with its leading space, so the error path's
					// empty replacement removes both, while a found price becomes " (label with
					// price)".
					String text = BCUtils.getLabel(user.getSub() == null ? R.string.create_child_warning : R.string.create_child_warning2).replace("%NUMBER%" , SubscribeBCActivity.TRIAL_NR_OF_DAYS).replace(" %PRICE%", send);
					warningWidget.setText(text);
					// The user is re-read inside the callback, so a freemium state reached
					// meanwhile still hides the warning.
					if (user.isFreemiumModel()) {
						warningWidget.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(@NonNull PurchasesError error) {
					BCUtils.log(Level.INFO, "Purchases.getOfferings.onError");
					String text = BCUtils.getLabel(user.getSub() == null ? R.string.create_child_warning : R.string.create_child_warning2).replace("%NUMBER%" , SubscribeBCActivity.TRIAL_NR_OF_DAYS).replace(" %PRICE%", "");
					warningWidget.setText(text);
					if (user.isFreemiumModel()) {
						warningWidget.setVisibility(View.GONE);
					}
				}
			});
		} else if (user != null && user.getSub() != null) {
			warningWidget.setText(BCUtils.getLabel(R.string.create_child_warning2).replace("%NUMBER%" , SubscribeBCActivity.TRIAL_NR_OF_DAYS));
		}
	}

	/**
	 * Saves only non-null values (the image compressed by BCUtils.compress with 500 and 1),
	 * matching the null checks that onCreate uses when restoring.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (imageToSend != null) {
			byte[] data = BCUtils.compress(imageToSend, 500, 1);
			if (data != null) {
				outState.putByteArray("imageData", data);
			}
		}
		if (kid.birthday != null) {
			outState.putSerializable("bday", kid.birthday);
		}
		if (kid.duedate != null) {
			outState.putSerializable("due", kid.duedate);
		}
		if (kid.bloodType != null) {
			outState.putString("btype", kid.bloodType);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * With no user or no kids, LoginActivity is started before this screen finishes.
	 */
	@Override
	public void onBackPressed() {
		if (user == null || user.kids == null || user.kids.isEmpty()) {
			startActivity(new Intent(BCApplication.getContext(), LoginActivity.class));
		}
		finish();
	}

	/**
	 * Copies kid onto the widgets; null fields leave a widget as it is. The server photo loads
	 * only when no picked image is pending, so an unsent choice is not replaced.
	 */
	public void initKidFields() {
		if (kid.name != null) {
			((EditText)findViewById(R.id.NameId)).setText(kid.name);
		}
		if (kid.allergies != null) {
			((EditText)findViewById(R.id.AllergiesId)).setText(kid.allergies);
		}
		if (kid.notes != null) {
			((EditText)findViewById(R.id.NotesId)).setText(kid.notes);
		}
		if (kid.photoId != 0 && imageToSend == null) {
			ImageButton photo = (ImageButton) findViewById(R.id.photo);
			photo.setVisibility(View.VISIBLE);
			findViewById(R.id.nophoto).setVisibility(View.GONE);
			GlideUtils.loadImage(kid.getPhotoUrl(false), photo, null);
		}
		if (kid.birthday != null) {
			((Button)findViewById(R.id.BirthdayId)).setText(BCDateUtils.formatDateLong(kid.birthday));
		}
		if (kid.duedate != null) {
			((Button)findViewById(R.id.DueDateId)).setText(BCDateUtils.formatDateLong(kid.duedate));
		}
		// The age is computed against the current time on each call.
		String age = kid.getFormattedAge(new Date(), true, false);
		if (age != null) {
			((TextView)findViewById(R.id.kidAge)).setText(age);
		}
		if (kid.bloodType != null) {
			((Button)findViewById(R.id.BloodTypeId)).setText(kid.bloodType);
		}
		if (kid.gender != BCKid.GENDER_UNDEFINED) {
			((RadioGroup)findViewById(R.id.GenderRadioGroup)).check(kid.gender == BCKid.GENDER_BOY ? R.id.BoyId : R.id.GirlId);
		}

		// Joins the names of parents with a non-zero roomccid, e.g. two rooms give "Room A, Room
		// B"; the group is hidden without rooms, and the button keeps its label when no names are
		// found.
		BCChildCare childCare = user.getChildCare();
		List<BCChildCareRoomInfo> rooms = childCare == null ? null : childCare.rooms;
		boolean hasRooms = rooms != null && !rooms.isEmpty();
		findViewById(R.id.ClassListGroupId).setVisibility(hasRooms ? View.VISIBLE : View.GONE);
		if (hasRooms) {
			String names = "";
			if (kid.getAllParents() != null) {
				for(BCUser parent : kid.getAllParents()) {
					if (parent.roomccid != 0) {
						if (!names.isEmpty()) {
							names += ", ";
						}
						names += parent.name;
					}
				}
			}
			if (!names.isEmpty()) {
				((Button)findViewById(R.id.ClassSelectButtonId)).setText(names);
			}
		}
	}
	/**
	 * Room selection dialog; SendRooms dismisses it when the chain ends or on a login redirect.
	 */
	public MultiChoiceDialog dialog;

	/**
	 * Blood-type index shared between the dialog callbacks; onOkButtonClick writes only when it is
	 * 0 or more.
	 */
	int selection;
	/**
	 * Validates the name, copies the text fields onto kid, builds the "KidSetInfo" command and
	 * sends it; the result arrives in onSuccess or onError on this activity.
	 */
	public void doSend() {
		String name = ((EditText)findViewById(R.id.NameId)).getText().toString();
		if (name == null || name.isEmpty()) {
			BCUtils.showAlert(this, R.string.errorName);
			return;
		}
		kid.name = name;
		kid.allergies = ((EditText)findViewById(R.id.AllergiesId)).getText().toString();
		// Empty allergies and notes are stored as null but still sent as empty strings, so
		// clearing a field reaches the server.
		if (kid.allergies != null && kid.allergies.isEmpty()) {
			kid.allergies = null;
		}
		kid.notes = ((EditText)findViewById(R.id.NotesId)).getText().toString();
		if (kid.notes != null && kid.notes.isEmpty()) {
			kid.notes = null;
		}

		String url = "KidSetInfo" + "&name=" +URLEncoder.encode(kid.name) + "&gender=" + kid.gender;
		// A positive kidId edits that kid; otherwise "&new=1" asks for creation.
		if (kid.kidId > 0) {
			url += "&kid=" + kid.kidId;
		} else {
			url += "&new=1";
		}

		// Date.getYear counts from 1900 and getMonth from 0, so 5 March 2021 is sent as
		// "3/5/2021", URL-encoded to "3%2F5%2F2021".
		if (kid.birthday != null) {
			int year = (kid.birthday.getYear() + 1900);
			url += "&bday=" + URLEncoder.encode((kid.birthday.getMonth()+1) + "/" + kid.birthday.getDate() + "/" + year);
		}
		if (kid.duedate != null) {
			int year = (kid.duedate.getYear() + 1900);
			url += "&due=" + URLEncoder.encode((kid.duedate.getMonth()+1) + "/" + kid.duedate.getDate() + "/" + year);
		}
		if (kid.bloodType != null) {
			url += "&bloodt=" + URLEncoder.encode(kid.bloodType);
		}
		url += "&allergies=" + URLEncoder.encode(kid.allergies == null ? "" : kid.allergies);
		url += "&notes=" + URLEncoder.encode(kid.notes == null ? "" : kid.notes);


		if (BCPreferences.isDisableKidFeatureAvailable()) {
			// The flag is the inverse of the checkbox: checked sends "&disable=false". Child-care
			// admins also send "&cc=true".
			url += "&disable=" + !((CheckBox)findViewById(R.id.activeKid)).isChecked();
			if (user != null && user.isAdminChildCare()) {
				url += "&cc=true";
			}
		}

		// The room value ends with ";", e.g. roomId 12 gives "&rooms=12;".
		if (roomId != 0) {
			url += "&rooms=" + roomId + ";";
		}
		if (ccId != 0) {
			url += "&ccid=" + ccId;
		}

		// Without a user, the save is dropped and login is requested through
		// HomeActivity.gMainActivity.
		if (user == null) {
			HomeActivity.gMainActivity.redirectToLogin();
			return;
		}
		if (user.hasAlexa) {
			boolean alexa_active = ((CheckBox)findViewById(R.id.activeAlexaId)).isChecked();
			// Sent only on change: checked while alexa_no is true sends -1, unchecked while
			// alexa_no is false sends 1, and otherwise nothing is added.
			if (alexa_active == kid.alexa_no) {
				url += "&alexa_no=" + (alexa_active ? "-1" : "1");
			}
		}
		if (user.hasAlexa || user.hasGoogleA) {
			String nicknames = ((TextView)findViewById(R.id.nicknamesId)).getText().toString();
			// Sent only when the text differs from the stored value; an empty field with no stored
			// nicknames adds nothing.
			if ((kid.nicknames == null && !nicknames.isEmpty()) ||
				(kid.nicknames != null && !nicknames.equals(kid.nicknames))) {
				url += "&nicknames=" + URLEncoder.encode(nicknames);
			}
		}
		// A pending photo goes as a JPEG at quality 100 in an upload request; otherwise a plain
		// command is sent. Both report to this activity.
		if (imageToSend != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			imageToSend.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			BCConnect.asynchUploadRequest(this, R.string.savingPleaseWait, url, this, bos.toByteArray());
		} else {
			BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, url, this, null);
		}
	}

	/**
	 * Sends "DisableKid" straight from the checkbox state for users who cannot save. Confirmation
	 * is asked only when the warning preference is on, the box is unchecked and the kid is
	 * currently active; confirming cancels the kid's alarm first.
	 */
	public void changeActiveStatusOnNotEditableProfile() {
		boolean[] isReverted = {BCPreferences.isDisableKidWarningAvailable() && !((CheckBox)findViewById(R.id.activeKid)).isChecked()};
		// Captured before the dialog opens, so the request carries the state at the time of the
		// call.
		boolean disable = !((CheckBox)findViewById(R.id.activeKid)).isChecked();
		if (!kid.isDisable() && isReverted[0]) {
			BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.kidConfirmInactive), BCUtils.getLabel(R.string.Confirm), (DialogInterface.OnClickListener)(dialog, id) -> {
				if (id == DialogInterface.BUTTON_POSITIVE) {
					kid.killAlarm(this);
					BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "DisableKid&kid=" + kid.kidId + "&disable=" + disable, this, null);
				}
			}, android.R.string.ok, R.string.Cancel);
		} else {
			BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "DisableKid&kid=" + kid.kidId + "&disable=" + disable, this, null);
		}
	}

	boolean canEditParents;
	boolean canEditChildInfo;
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		doAction(id);
	}
	/**
	 * Returns true for the ids it handles and false otherwise; onClick ignores the value.
	 */
	public boolean doAction(final int id) {
		switch (id) {
    	case R.id.nophoto:
    	case R.id.photo:
			// A VerifyError from the picker is logged and reported, so the screen stays open.
			try {
				BCImagePicker.getImage(this, false, false, false, false);
			} catch (VerifyError e) {
				BCUtils.log(Level.SEVERE, "java.lang.VerifyError", e);
				BCUtils.showAlert(this, BCUtils.getLabel(R.string.imagePickerNotSupported), BCUtils.getLabel(R.string.ErrorTitle), null);
			}
			return true;
		case R.id.CaregiverSetId:
			checkCanAddCargiver();
			return true;
		case R.id.PhoneSetId:
			// The phone list screen gets the kid id through a "kid" query Uri.
			Intent kidPhoneListIntent = new Intent(this, KidPhoneListActivity.class);
			kidPhoneListIntent.setData(Uri.parse("content://kid?kid=" + kid.kidId));
			startActivity(kidPhoneListIntent);
			return true;
		case R.id.ButtonSave:
			// Unchecking an active kid asks for the same confirmation as deactivation before
			// saving; any other state saves directly.
			boolean isReverted = BCPreferences.isDisableKidWarningAvailable() && !((CheckBox)findViewById(R.id.activeKid)).isChecked();
			if (!kid.isDisable() && isReverted) {
				BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.kidConfirmInactive), BCUtils.getLabel(R.string.Confirm), (DialogInterface.OnClickListener)(dialog, id1) -> {
					if (id1 == DialogInterface.BUTTON_POSITIVE) {
						doSend();
					}
				}, android.R.string.ok, R.string.Cancel);
			} else {
				doSend();
			}
			return true;
		case R.id.BoyId:
		case R.id.GirlId:
			// Clicking the already selected gender clears it
			int gender = id == R.id.BoyId ? BCKid.GENDER_BOY : BCKid.GENDER_GIRL;
			((RadioButton)findViewById(id)).setChecked(gender != kid.gender);
			// With gender BOY, tapping Boy unchecks it and sets GENDER_UNDEFINED, while tapping
			// Girl checks Girl and sets GENDER_GIRL.
			kid.gender = gender == kid.gender ? BCKid.GENDER_UNDEFINED : gender;
			return true;
		case R.id.ButtonDelete:
			// Removal is allowed for a disabled kid, when the user has more than one kid, or for
			// child-care admins; otherwise only an error alert is shown.
			if (kid.isDisable() || user.kids.size() > 1 || user.isAdminChildCare()) {
				removeChild();
			} else {
				BCUtils.showAlert(this, BCUtils.getLabel(R.string.kidRemoveError), BCUtils.getLabel(R.string.cannotRemove), null);
			}
			return true;
		case R.id.BirthdayId:
			// The picker starts at today when there is no birthday and converts back with
			// year-1900; DatePicker months are 0-based, like Date's.
			Date initial = kid.birthday == null ? new Date() : kid.birthday;
			DatePickerDialog.OnDateSetListener birthdayDateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
				kid.birthday = new Date(year-1900, monthOfYear, dayOfMonth);
				((Button)findViewById(R.id.BirthdayId)).setText(BCDateUtils.formatDateLong(kid.birthday));
			};
			DatePickerDialog d = new DatePickerDialog(this, ThemeUtils.getInstance().getDatePickerAlertTheme(), birthdayDateSetListener, initial.getYear()+1900, initial.getMonth(), initial.getDate());
			d.show();
			return true;
		case R.id.BloodTypeId:
			// Eight fixed blood types; the current value preselects its index through
			// BCUtils.findSelection.
			final List<String> names = Arrays.asList(new String[]{"O-", "A-", "B-", "AB-", "O+", "A+", "B+", "AB+"});
			selection = BCUtils.findSelection(kid.bloodType, names);
	 		SingleChoiceDialogListener singleChoiceListener = new SingleChoiceDialogListener() {
				@Override
				public void onItemClick(int init) {
		 			selection = init;
				}
				@Override
				public void onOkButtonClick() {
	 		 		if (selection >= 0) {
	 		 			kid.bloodType = names.get(selection);
	 		 			((Button)findViewById(R.id.BloodTypeId)).setText(kid.bloodType);
	 		 		}
				}
				@Override
				public void onCancelButtonClick() {
				}
			};

			SingleChoiceDialog singleSelectDialog = new SingleChoiceDialog(this, names, selection, BCUtils.getLabel(R.string.BloodType), true, singleChoiceListener);
			singleSelectDialog.show();
			return true;
		case R.id.DueDateId:
			initial = kid.duedate == null ? new Date() : kid.duedate;
			DatePickerDialog.OnDateSetListener dueDateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
				kid.duedate = new Date(year-1900, monthOfYear, dayOfMonth);
				((Button)findViewById(R.id.DueDateId)).setText(BCDateUtils.formatDateLong(kid.duedate));
			};
			d = new DatePickerDialog(this, ThemeUtils.getInstance().getDatePickerAlertTheme(), dueDateSetListener, initial.getYear()+1900, initial.getMonth(), initial.getDate());
			d.show();
			return true;
		case R.id.ClassSelectButtonId:
			BCChildCare childCare = user.getChildCare();
			// Non-admins of a child care with cannotMoveKidToNewRoom get no dialog.
			if (!childCare.isAdmin() && childCare.cannotMoveKidToNewRoom) {
				return true;
			}
			final List<BCChildCareRoomInfo> rooms = childCare == null ? null : childCare.rooms;
			// Room-type parents of the kid, keyed by userId, mark which rooms start checked; a
			// matching parent that is disabled or temporary adds an "inactive" or "(temp)" suffix
			// to the room name.
			HashMap<Long, BCUser> kidParents = new HashMap<>();
			if (kid.getAllParents() != null) {
				for (BCUser userP : kid.getAllParents()) {
					if (userP.userType == BCUser.USERTYPE_ROOM) {
						kidParents.put(userP.userId, userP);
					}
				}
			}
			List<String> roomNames = new ArrayList<>();
			final List<Boolean> checked = new ArrayList<>();
			for(int i = 0; i < rooms.size(); i++) {
				BCChildCareRoomInfo room = rooms.get(i);
				BCUser roomUser = kidParents.get(room.userId);
				String name = room.name;
				if (roomUser != null && roomUser.isDisabled()) {
					name += " (" + BCUtils.getLabel(R.string.inactive) + ")";
				} else if (roomUser != null && roomUser.isTmp()) {
					name += " (temp)";
				}
				roomNames.add(name);
				checked.add(roomUser != null);
			}
			MultiChoiceDialogListener kidRoomsListener = new MultiChoiceDialogListener() {
				// Sends the room changes one request at a time, chaining on each success
				class SendRooms {
					/**
					 * Room user ids to add; onItemClick cancels an add when the same room is
					 * unchecked again.
					 */
					final HashSet<Long> addRooms;
					/**
					 * Room user ids to remove; a re-check cancels a pending removal.
					 */
					final HashSet<Long> removeRooms;
					// 0: keep own room, > 0: own room id to remove, -1: own room removal already sent
					long sendRemoveSelf;
					SendRooms() {
						sendRemoveSelf = 0;
						addRooms = new HashSet<>();
						removeRooms = new HashSet<>();
					}
					public void handleDialogOk() {
						try {
							doIt(null);
						} catch (JSONException e) {
							BCUtils.log(Level.SEVERE, "Invalid JSON!!", e);
						}
					}
					/**
					 * Each call sends at most one add and one remove, and onSuccess calls it again
					 * with the response. Example: add {5}, remove {7,8}, own room 3 — request 1
					 * adds 5 and removes 7, request 2 removes 8, request 3 removes 3 and sets -1,
					 * and call 4 dismisses the dialog and finishes.
					 */
					public void doIt(final JSONObject myNextStep) throws JSONException {
						String url = "KidSetInfo&kid=" + kid.kidId;
		        		if (addRooms.isEmpty() && removeRooms.isEmpty()) {
							if (sendRemoveSelf < 0) {
								dialog.dismiss();
								finish();
								return;
							}
							// Nothing left and own room kept: only the last response is applied
							// and the fields are refreshed; with no response (nothing changed) the
							// dialog is just dismissed.
							if (sendRemoveSelf == 0) {
								dialog.dismiss();
			        			if (myNextStep == null) {
			        				return;
			        			}
								onNewKidInfoReceived(myNextStep);
								initKidFields();
								return;
							} else {
								url += "&removeparentid=" + sendRemoveSelf;
								sendRemoveSelf = -1;
							}
						}  else 	{
							if (!addRooms.isEmpty()) {
								Iterator<Long> itP = addRooms.iterator();
								long next = itP.next();
								url += "&addparentid=" + next;
								itP.remove();
							}
							if (!removeRooms.isEmpty()) {
								Iterator<Long> itP = removeRooms.iterator();
								long next = itP.next();
								url += "&removeparentid=" + next;
								itP.remove();
							}
						}

						// An error shows the message and ends the chain, so later rooms stay
						// unsent and the dialog stays open.
						BCConnect.asynchCommandRequest(KidSettingsActivity.this, R.string.savingPleaseWait, url, new BCConnectAsynchResult() {
							@Override
							public void onError(String msg, int responseCode) {
								BCUtils.showError(KidSettingsActivity.this, msg);
							}
							@Override
							public void redirectToLogin() {
								dialog.dismiss();
								startActivity(new Intent(KidSettingsActivity.this, LoginActivity.class));
							}
							@Override
							public void onSuccess(JSONObject json) throws JSONException {
								doIt(json);
							}
						}, null);
					}
				}
				// The user's own room only sets or clears sendRemoveSelf, with a warning when
				// unchecked. For other rooms, toggling back cancels the pending opposite change,
				// so checking and then unchecking room 5 leaves both sets empty.
				@Override
				public void onItemClick(int position, boolean hasBeenChecked) {
					BCChildCareRoomInfo chosenRoom = rooms.get(position);
					if (chosenRoom.userId == user.userId) {
						sendRooms.sendRemoveSelf = hasBeenChecked ? 0 : chosenRoom.userId;
						if (!hasBeenChecked) {
		        			String msg = BCUtils.getLabel(R.string.childcare_room_remove_warning).replace("%KID_NAME%", kid.name);
		        			BCUtils.showAlert(KidSettingsActivity.this, msg);
						}
					} else if (hasBeenChecked) {
						if (sendRooms.removeRooms.contains(chosenRoom.userId)) {
							sendRooms.removeRooms.remove(chosenRoom.userId);
						} else {
							sendRooms.addRooms.add(chosenRoom.userId);
						}
					} else {
						if (sendRooms.addRooms.contains(chosenRoom.userId)) {
							sendRooms.addRooms.remove(chosenRoom.userId);
						} else {
							sendRooms.removeRooms.add(chosenRoom.userId);
						}
					}
				 }
				// Initialised when the listener is built, before any callback can use it.
				SendRooms sendRooms = new SendRooms();
				@Override
				public void onOkButtonClick() {
					sendRooms.handleDialogOk();
				 }
				@Override
				public void onCancelButtonClick() {
				}
			};

			dialog = new MultiChoiceDialog(this, roomNames, checked, BCUtils.getLabel(R.string.SelectClassroom), true, kidRoomsListener);
			dialog.show();
			return true;
		default: break;
		}
		return false;
	}

	private ActivityResultLauncher<Void> createAccountAction;

	/**
	 * Guests must create an account first; the launcher's callback then continues to
	 * openAddCargiver.
	 */
	private void checkCanAddCargiver() {
		if (user.isGuest()) {
			createAccountAction.launch(null);
			return;
		}
		openAddCargiver();
	}

	/**
	 * With the new invite feature, AddNewParentActivity gets the kidId and ccid extras; otherwise
	 * RegisterNewKid2Activity gets a "noskip" Uri carrying the kid id.
	 */
	private void openAddCargiver() {
		if (BCPreferences.isNewInviteParentFeatureAvailable()) {
			Intent addNewParentIntent = new Intent(this, AddNewParentActivity.class);
			addNewParentIntent.putExtra("kidId", kid.kidId);
			addNewParentIntent.putExtra("ccid", ccId);
			startActivity(addNewParentIntent);
			return;
		}
		Intent editKidIntent = new Intent(this, RegisterNewKid2Activity.class);
		editKidIntent.setData(Uri.parse("content://noskip?kid=" + kid.kidId));
		startActivity(editKidIntent);
	}

	/**
	 * Set by remove() and read in its confirmation callback.
	 */
	BCUser userToRemove;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK results are handled. A photo result is scaled within MAXIMAGE_SIZE; a
		// null result leaves the photo unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case BCImagePicker.SELECT_IMAGE:
			case BCImagePicker.CAPTURE_PICTURE:
				imageToSend = BCImagePicker.handleActivityResult(this, MAXIMAGE_SIZE, requestCode, resultCode, intent, false);
				if (imageToSend == null) {
					break;
				}
				ImageButton photo = (ImageButton) findViewById(R.id.photo);
				photo.setVisibility(View.VISIBLE);
				photo.setImageBitmap(imageToSend);
				findViewById(R.id.nophoto).setVisibility(View.GONE);
				break;
			case WITHINGS_AUTH:
				// Sends the WeightUnit setting (default "0"), the app language and the time-zone
				// id, e.g. "Europe/Paris" encoded as "Europe%2FParis".
				String url = "KidSetInfo&kid=" + kid.kidId + "&withingsUnit=" + BCPreferences.getStringSettings("WeightUnit", "0");
				url += "&lg=" + BCPreferences.lg;
				TimeZone tz = TimeZone.getDefault();
				if (tz != null) {
					url += "&tz=" + URLEncoder.encode(tz.getID());
				}
				BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, url, new BCConnectAsynchResult() {
					@Override
					public void redirectToLogin() {
						startActivity(new Intent(KidSettingsActivity.this, LoginActivity.class));
					}
					@Override
					public void onSuccess(JSONObject json) throws JSONException {
						// Stores the returned user data and refreshes the form, then offers an
						// import; a yes sends "WithingsImportAll" and shows the "Msg" from the
						// response, or routes "Error" to onError with -1 when "Msg" is absent.
						onNewKidInfoReceived(json);
						initKidFields();
						String msg = BCUtils.getLabel(R.string.Withings_import).replace("%APP_NAME%", BCPreferences.getAppName());

	           			BCUtils.showYesNoAlert(KidSettingsActivity.this, msg, BCUtils.getLabel(R.string.Withings_account), (dialog,id) -> {
							dialog.cancel();
		            		if (id == DialogInterface.BUTTON_POSITIVE) {
								BCConnect.asynchCommandRequest(KidSettingsActivity.this, R.string.savingPleaseWait, "WithingsImportAll&kid=" + kid.kidId, new BCConnectAsynchResult() {
									@Override
									public void onError(String msg, int responseCode) {
										BCUtils.showError(KidSettingsActivity.this, msg);
									}
									@Override
									public void redirectToLogin() {
										startActivity(new Intent(KidSettingsActivity.this, LoginActivity.class));
									}
									@Override
									public void onSuccess(JSONObject json) {
										String msg = json.optString("Msg");
										if (!json.has("Msg")) {
											onError(json.optString("Error"), -1);
											return;
										}
										BCUtils.showAlert(KidSettingsActivity.this, msg, BCUtils.getLabel(R.string.Withings_account), null);
									}
								}, null);
		            		}
						});
					}
					@Override
					public void onError(String msg, int responseCode) {
						BCUtils.showError(KidSettingsActivity.this, msg);
					}

				}, null);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Default callback for save, delete and deactivation requests: opens LoginActivity without
	 * finishing this screen.
	 */
	@Override
	public void redirectToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}
	@Override
	public void onError(String msg, int responseCode) {
		BCUtils.showError(this, msg);
	}
	/**
	 * Stores the returned user data. A disabled kid keeps its object and stops here. A missing
	 * newKidId (the saved kid's id, new or edited) gives 0. Without a room, the kid is added to hiddenKids before becoming the active
	 * kid, and kid is then replaced by the user's active kid.
	 */
	public void onNewKidInfoReceived(JSONObject json) throws JSONException {
		BCUser.setAndSaveActiveUser(json);
		user = BCUser.getActiveUser();
		if (kid != null && kid.isDisable()) {
			return;
		}
		long newKidId = json.optLong("newKidId", 0);
		kid.kidId = newKidId;
		if (roomId == 0) {
			user.hiddenKids = user.hiddenKids == null ? new ArrayList<>() : user.hiddenKids;
			user.hiddenKids.add(kid);
			BCUser.getActiveUser().setActiveUser();
		}
		// The kid is re-read from the refreshed user, so fields set on the form are replaced by
		// the server's copy.
		user.setActiveKid(newKidId);
		kid = user.getActiveKid();
		BCUser.getActiveUser().setActiveUser();
	}
	/**
	 * After storing the response, a first save in wizard mode finishes for guests; otherwise it
	 * opens AddNewParentActivity with showSkip, or RegisterNewKid2Activity. Every path ends this
	 * screen.
	 */
	@Override
	public void onSuccess(JSONObject json) throws JSONException {
		onNewKidInfoReceived(json);

		if (newKidWizard) {
			if (user.isGuest()) {
				finish();
				return;
			}
			if (BCPreferences.isNewInviteParentFeatureAvailable()) {
				Intent addNewParentIntent = new Intent(this, AddNewParentActivity.class);
				BCKid kid = this.kid;
				if (kid != null) {
					addNewParentIntent.putExtra("kidId", kid.kidId);
				}
				addNewParentIntent.putExtra("showSkip", true);
				startActivity(addNewParentIntent);
			} else {
				startActivity(new Intent(this, RegisterNewKid2Activity.class));
			}
		}
		finish();
	}

	/**
	 * A null name is replaced by an empty string in "%1"; the answer arrives in
	 * onClick(DialogInterface, int).
	 */
	public void removeChild() {
		String msg = BCUtils.getLabel(R.string.kidRemoveConfirm).replace("%1", kid.name == null ? "" : kid.name);
		BCUtils.showYesNoAlert(this, msg, BCUtils.getLabel(R.string.Confirm), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		if (id == DialogInterface.BUTTON_POSITIVE) {
			// When the kid is among the user's active or disabled kids, the user is removed as its
			// parent. Otherwise the first child-care room whose kid ids contain the kid is removed
			// as parent, and the method returns right after that request.
			if (user == null || user.getIndexOfKid(kid.kidId) >= 0 || user.getIndexOfDisabledKid(kid.kidId) >= 0) {
				BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo&kid=" + kid.kidId + "&removeparentid=" + user.userId, this, null);
			} else {
				List<BCChildCare> cclist = user.getCcl();
				if (cclist != null) {
					for (BCChildCare childCare : cclist) {
						for (BCChildCareRoomInfo room : childCare.rooms) {
							if (room.getKidIds().contains(kid.kidId)) {
								BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo&kid=" + kid.kidId + "&removeparentid=" + room.userId, this, null);
								return;
							}
						}
					}
				}
			}
			// Reached after the direct removal request, or when no room holds the kid.
			kid.killAlarm(this);
		}
	}

	/**
	 * Parents with roomccid 0 and ccId 0; the adapter and remove(position) index this same list,
	 * and each reset builds a new list together with a new adapter.
	 */
	ArrayList<BCUser> nonRoomCaregiverList;
	NonScrollListView listCaregivers;
	/**
	 * Called from onResume and after a caregiver is removed or invited.
	 */
	protected void resetCaregiverList() {
		nonRoomCaregiverList = new ArrayList<>();
		if (kid != null) {
			for (BCUser caregiver : kid.getAllParents()) {
				if (caregiver.roomccid == 0 && caregiver.ccId == 0) {
					nonRoomCaregiverList.add(caregiver);
				}
			}
		}

		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return nonRoomCaregiverList.size(); }

			@Override
			public Object getItem(int position) {
				return nonRoomCaregiverList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				BCUser caregiver = (BCUser)getItem(position);
				View vi = convertView;
				LazyAdapter.ViewHolder holder;
				// New rows are inflated and tagged with a holder; recycled rows reuse the tag,
				// while the other views are still looked up on each bind.
				if (convertView == null) {
					vi = getLayoutInflater().inflate(R.layout.listitem_caregivers, null);
					holder = new LazyAdapter.ViewHolder();
					holder.text = (TextView) vi.findViewById(R.id.text);
					holder.image = (ImageView) vi.findViewById(R.id.image);
					vi.setTag(holder);
				} else {
					holder = (LazyAdapter.ViewHolder) vi.getTag();
				}

				ImageView subIndicator = vi.findViewById(R.id.sub_indicator);
				String newSub = caregiver.getSub();
				// A subscription starting "PF" gives 1 and shows sub_indicator_f, one starting
				// "PP" gives 2 and shows sub_indicator_p, and any other value or null hides the
				// indicator.
				int sub = 0;
				if (newSub != null) {
					if (newSub.startsWith("PF")) {
						sub = 1;
					} else if (newSub.startsWith("PP")) {
						sub = 2;
					}
				}
				subIndicator.setVisibility(sub == 0 ? View.GONE : View.VISIBLE);
				subIndicator.setImageResource(sub == 1 ? R.drawable.sub_indicator_f : R.drawable.sub_indicator_p);

				if (caregiver.getCustomFields() != null && !caregiver.getCustomFields().isEmpty()) {
					TextView customFieldsWidget = vi.findViewById(R.id.customFields);
					customFieldsWidget.setVisibility(View.VISIBLE);
					String fieldsText = ParentKt.display(caregiver.getCustomFields());
					customFieldsWidget.setText(fieldsText);
				} else {
					vi.<TextView>findViewById(R.id.customFields).setVisibility(View.GONE);
				}
				if (caregiver.name != null) {
					vi.findViewById(R.id.nameLayout).setVisibility(View.VISIBLE);
					vi.<TextView>findViewById(R.id.name).setText(caregiver.name == null ? "" : caregiver.name);
				} else {
					vi.findViewById(R.id.nameLayout).setVisibility(View.GONE);
				}
				// Empty emails and those starting "noemailcontact" hide the row; addresses in the
				// three listed domains keep the row but show empty text.
				if (caregiver.email != null && !caregiver.email.isEmpty() && !caregiver.email.startsWith("noemailcontact")) {
					vi.findViewById(R.id.emailLayout).setVisibility(View.VISIBLE);
					String email = caregiver.email;
					if (email.endsWith("@service-a.example") || email.endsWith("@service-b.example") || email.endsWith("@service-c.example")) {
						email = null;
					}
					vi.<TextView>findViewById(R.id.email).setText(email == null ? "" : email);
				} else {
					vi.findViewById(R.id.emailLayout).setVisibility(View.GONE);
				}
				if (caregiver.phone != null && !caregiver.phone.getPhone().isEmpty()) {
					vi.findViewById(R.id.phoneLayout).setVisibility(View.VISIBLE);
					vi.<TextView>findViewById(R.id.phone).setText(caregiver.phone.national());
				} else {
					vi.findViewById(R.id.phoneLayout).setVisibility(View.GONE);
				}
				// Relationship appears only when isDailyConnect is set and the caregiver is not a
				// room or child-care user and has no ccId.
				if (caregiver.relationship != null && BCPreferences.isDailyConnect() && caregiver.userType != BCUser.USERTYPE_ROOM && caregiver.userType != BCUser.USERTYPE_CHILDCARE && caregiver.ccId == 0) {
					vi.findViewById(R.id.relationshipLayout).setVisibility(View.VISIBLE);
					vi.<TextView>findViewById(R.id.relationship).setText(caregiver.buildRelationShipText());
				} else {
					vi.findViewById(R.id.relationshipLayout).setVisibility(View.GONE);
				}

				// Caregivers other than the current user can be removed, and only with both edit
				// rights.
				boolean allowRemove = caregiver.userId != user.userId && canEditChildInfo && canEditParents;
				ImageButton btnRemove = vi.findViewById(R.id.delete);
				btnRemove.setVisibility(allowRemove ? View.VISIBLE : View.GONE);
				btnRemove.setOnClickListener(v -> remove(position));

				ImageButton btnSendMessage = vi.findViewById(R.id.sendButton);
				btnSendMessage.setVisibility(View.GONE);

				Button btnInvite = vi.findViewById(R.id.invite);
				btnInvite.setVisibility(View.GONE);

				// For caregivers with pickup, edit or view rights: an uninvited caregiver with a
				// real email gets the invite button when the user can edit; otherwise one with
				// userId 0 and a real email gets the send icon. Both open openSendInvitation.
				if (caregiver.hasPermissionPickup || caregiver.canEditChildInfo || caregiver.canViewChildInfo) {
					if (!caregiver.invited && canEditChildInfo && caregiver.email != null && !caregiver.email.isEmpty() && !caregiver.email.startsWith("noemailcontact")) {
						btnInvite.setVisibility(View.VISIBLE);
						btnInvite.setOnClickListener(v -> openSendInvitation(caregiver));
					} else if ((caregiver.userId == 0 && canEditChildInfo) && (caregiver.email != null && !caregiver.email.startsWith("noemailcontact"))) {
						btnSendMessage.setImageResource(isNightMode ? R.drawable.forward_mail_white : R.drawable.forward_mail);
						btnSendMessage.setVisibility(View.VISIBLE);
						btnSendMessage.setOnClickListener(v -> openSendInvitation(caregiver));
					}
				}
				return vi;
			}
		};
		listCaregivers.setAdapter(adapter);
	}

	/**
	 * Asks with the caregiver's name, or the email when the name is null. A positive userId with
	 * an email removes by id, an email alone removes by address, and no email sends removeccid
	 * with the userId.
	 */
	public void remove(int position) {
		BCUser caregiver = nonRoomCaregiverList.get(position);
		String name = BCUtils.getLabel(R.string.kidRemoveCargiverConfirm);
		name = name.replace("%1", caregiver.name == null ? caregiver.email : caregiver.name);
		userToRemove = caregiver;
		BCUtils.showYesNoAlert(this, name, BCUtils.getLabel(R.string.Confirm), (dialog,id) -> {
				dialog.cancel();
				if (id == DialogInterface.BUTTON_POSITIVE) {
					String url = "KidSetInfo&kid=" + kid.kidId;
					if (userToRemove.userId > 0 && userToRemove.email != null) {
						url +="&removeparentid=" + userToRemove.userId;
					} else if (userToRemove.email != null) {
						url += "&removeparentemail=" + URLEncoder.encode(userToRemove.email);
					} else {
						url += "&removeccid=" + userToRemove.userId;
					}
					BCConnect.asynchCommandRequest(KidSettingsActivity.this, R.string.savingPleaseWait, url, new BCConnectAsynchResult() {
						@Override
						public void onError(String msg, int responseCode) {
							BCUtils.showError(KidSettingsActivity.this, msg);
						}
						@Override
						public void redirectToLogin() {
							startActivity(new Intent(KidSettingsActivity.this, LoginActivity.class));
						}
						@Override
						public void onSuccess(JSONObject json) throws JSONException {
							// Success stores the user data, then reloads kid and rebuilds the list
							// so the removed row disappears.
							BCUser.setAndSaveActiveUser(json);
							kid = initKid();
							resetCaregiverList();
						}
					}, null);
				}
		});
	}

	/**
	 * The parameter shadows the user field, so this method acts on the caregiver. isNotDeployed
	 * chooses the invitation command.
	 */
	private void openSendInvitation(BCUser user) {
		String msg = BCUtils.getLabel(R.string.cargivers_mail_send_invitation);
		msg = msg.replace("%USER_EMAIL%", user.email);

		BCUtils.showYesNoAlert(this, msg, BCUtils.getLabel(R.string.Confirm), (dialog,id) -> {
				dialog.cancel();
				if (id == DialogInterface.BUTTON_POSITIVE) {
					String command = user.isNotDeployed() ? "sendInvitationForNotDeployedUser" : "sendInvitationForKid";
					String url = "InvitationCode&command=" + command + "&kidId=" + kid.kidId + "&email=" + URLEncoder.encode(user.email);
					BCConnect.asynchCommandRequest(KidSettingsActivity.this, R.string.savingPleaseWait, url, new BCConnectAsynchResult() {
						@Override
						public void onError(String msg, int responseCode) {
							BCUtils.showError(KidSettingsActivity.this, msg);
						}
						@Override
						public void redirectToLogin() {
							startActivity(new Intent(KidSettingsActivity.this, LoginActivity.class));
						}
						@Override
						public void onSuccess(JSONObject json) throws JSONException {
							// Marks the caregiver deployed and invited locally and saves the
							// active user, so the rebuilt list hides the invite button.
							user.setNotDeployed(false);
							user.setInvited(true);
							BCUser.getActiveUser().Save();
							BCUtils.showAlert(KidSettingsActivity.this, json.getString("Msg"));
							resetCaregiverList();
						}
					}, null);
				}
		});
	}

}
