/*
 * Hosts one settings activity whose content depends on the launching intent's data string:
 * "account", "prefs", "custodiapers", "notifications", "adminNotifications", no data (the main
 * settings list), or "customize", which only onResume handles. onCreate loads the matching
 * preference XML, removes entries the active user or build may not use, and registers the activity
 * as a shared-preference listener. onSharedPreferenceChanged turns each stored edit into fields of
 * one "UserSetInfo" request sent through BCConnect. The server reply comes back to onSuccess or
 * onError, and both call resetAccountInfoValues. That method rewrites the stored values from the
 * active user while the listener is detached. The mode flag set in onCreate decides which branch
 * of the change handler and of the reset runs.
 */
package com.ralmelor.bc.ui.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.childcares.model.GenericPhone;
import com.ralmelor.bc.business.childcares.model.IPhone;
import com.ralmelor.bc.business.childcares.model.Phone;
import com.ralmelor.bc.business.user.PrivilegesBridgeKt;
import com.ralmelor.bc.business.user.UpdateUserStatusTranslationLanguageUseCaseKt;
import com.ralmelor.bc.business.user.model.Privilege;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.ShowUpgradeAccountActivity;
import com.ralmelor.bc.ui.UIUtilsKt;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.monthlysummary.BCMonthlySummaryPreferences;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own callback for three things: BCConnect replies (redirectToLogin, onError,
 * onSuccess), shared-preference edits, and the result of the vibrate permission request.
 */
public class Preferences extends PreferenceActivity implements
	BCConnectAsynchResult, SharedPreferences.OnSharedPreferenceChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Maps each checkbox key on the admin notification screen to the numeric category passed to
	 * BCUser.enableNotification and isNotificationEnableByCategory. The same map fills the
	 * checkboxes in onCreate and routes their edits in onSharedPreferenceChanged, so a new admin
	 * checkbox needs only a new entry here. Categories 1 and 2 are also the ids the regular
	 * notifications screen uses for the ratio and parent-message keys.
	 */
	private static final Map<String, Integer> ADMIN_NOTIF_KEY_TO_ID = new HashMap<>();
	static {
		// Map preference keys to BC admin notification IDs
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsRatio", 1);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsMessageFromParents", 2);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsStaffCommunication", 7);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsEnrollmentForm", 8);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsStaffScheduleRequest", 9);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsStaffCertification", 10);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsStaffClock", 11);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsAbsenceSaved", 12);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsImmunization", 13);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsApprovalPhoto", 14);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsApprovalMessage", 15);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsApprovalIncident", 16);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsApprovalObservation", 17);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingPayment", 20);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingRefund", 21);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingFailed", 22);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingScheduled", 23);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingSent", 24);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsBillingOverdue", 25);
		ADMIN_NOTIF_KEY_TO_ID.put("NotificationsAutopayDisabled", 26);
	}

	/**
	 * Screen mode flags. Each onCreate branch sets at most one of them, and the main list sets
	 * none. onSharedPreferenceChanged tests them in this order: account, notifications, admin
	 * notifications, then prefs or custo.
	 */
	boolean isAccountInfo = false;
	boolean isNotifications = false;
	boolean isAdminNotifications = false;
	/**
	 * Keys of the notification preferences, shared between the XML screens, the change handler and
	 * resetAccountInfoValues.
	 */
	static public final String PREFKEY_NOTIFICATIONS_USER = "NotificationUser";
	static public final String PREFKEY_NOTIFICATIONS_RATIO = "NotificationsRatio";
	static public final String PREFKEY_ADMIN_NOTIFICATIONS = "AdminNotifications";
	static public final String PREFKEY_NOTIFICATIONS_MESSAGE_PARENTS = "NotificationsMessageFromParents";
	static public final String PREFKEY_NOTIFICATIONS_PLANNER = "NotificationsPlanner";
	static public final String PREFKEY_NOTIFICATIONS_LIKES = "NotificationsLikes";
	static public final String PREFKEY_NOTIFICATIONS_COMMENTS = "NotificationsComments";
	static public final String PREFKEY_NOTIFICATIONS_LIKES_COMMENTS = "NotificationsLikesComments";
	static public final String PREFKEY_NOTIFICATIONS_CATEGORIES = "NotificationCategories";
	static public final String PREFKEY_NOTIFICATIONS_PARAMS = "NotificationParams";
	static public final String PREFKEY_NOTIFICATIONS_SOUND = "NotificationsSound";
	static public final String PREFKEY_NOTIFICATIONS_VIBRATE = "NotificationsVibrate";

	boolean isPreferences = false;
	boolean isCusto = false;
	/**
	 * Only shown and dismissed around the Amazon device messaging registration in
	 * onSharedPreferenceChanged.
	 */
	ProgressDialog progressdialog;
	/**
	 * Theme state returned by setPreferenceTheme in onCreate. onStart compares it with the current
	 * ThemeUtils state and recreates the activity when the two differ.
	 */
	boolean isNightMode;

	/**
	 * Runs on every start, including returns from other screens. It first rewrites the account and
	 * notification values from the active user, then refreshes the summaries. In prefs or custo
	 * mode, each key from getPrefKeyToShowInSummary shows its value. On other screens only the
	 * language entry gets a summary.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		resetAccountInfoValues();

		String[] prefKeys = getPrefKeyToShowInSummary();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		if(!isPreferences && !isCusto) {
			Preference p = findPreference("PrefsLanguage");
			if(p != null) {
				if(ListPreference.class.isInstance(p)) {
					// A list preference shows the human-readable label of its selected value, not
					// the stored value, for example a label instead of the raw code.
					p.setSummary(((ListPreference)p).getEntry());
				}
				else {
					p.setSummary(settings.getString("PrefsLanguage", ""));
				}
			}
		}
		else {
			for(String prefKey : prefKeys) {
				Preference p = findPreference(prefKey);
				if(p != null) {
					if(ListPreference.class.isInstance(p)) {
						p.setSummary(((ListPreference)p).getEntry());
					}
					else {
						p.setSummary(settings.getString(prefKey, ""));
					}
				}
			}
		}

		// The long-click listener is attached only when this screen holds the support entry or the
		// language entry. Otherwise the list keeps its default long-click behaviour.
		if(findPreference("PrefsSupportRequest") != null || findPreference("PrefsLanguage") != null) {
			ListView listView = getListView();
			if(listView != null) {
				// Long press: toggles debug mode on the support entry, shows the extended language list on the language entry
				listView.setOnItemLongClickListener((parent, view, position, id) -> {
					Object item = listView.getItemAtPosition(position);
					if(item instanceof PreferenceScreen) {
						PreferenceScreen screen = (PreferenceScreen) item;
						if(screen.getKey() != null && screen.getKey().equalsIgnoreCase("PrefsSupportRequest")) {
							BCUtils.toggleDebugMode(Preferences.this);
							return true;
						}
					}
					if(item instanceof ListPreference) {
						ListPreference languagePref = (ListPreference) item;
						if(languagePref.getKey() != null && languagePref.getKey().equalsIgnoreCase("PrefsLanguage")) {
							// Swaps in the alternate language arrays. The longer list is offered
							// the next time the language dialog opens. Returning false leaves the
							// long click unconsumed.
							languagePref.setEntries(R.array.PrefsLanguage2);
							languagePref.setEntryValues(R.array.PrefsLanguageValues2);
						}
					}
					return false;
				});
			}
		}

		// The night mode checkbox sits inside the "prefNightMode" group. On phones the main screen
		// removes that group, so this block is skipped there.
		PreferenceGroup prefNightModeGroup = (PreferenceGroup)findPreference("prefNightMode");
		CheckBoxPreference nightModePref = prefNightModeGroup == null ? null : (CheckBoxPreference)prefNightModeGroup.findPreference("PrefsNightMode");
		if(nightModePref != null) {
			// When the theme changed since onCreate applied it, the activity is recreated so the
			// screen picks up the new theme.
			if(isNightMode != ThemeUtils.getInstance().isNightModeEnabled()) {
				recreate();
			}
			nightModePref.setChecked(ThemeUtils.getInstance().isNightModeEnabled());
			// Returns false, so the checkbox does not store the value itself. ThemeUtils holds the
			// state, and the recreated activity reads it back through setChecked above.
			nightModePref.setOnPreferenceChangeListener((preference, newValue) -> {
				ThemeUtils.getInstance().setNightMode(((Boolean)newValue) ? 1 : 0);
				recreate();
				return false;
			});
		}
	}

	/**
	 * Sets the language and theme before super.onCreate and before any preference XML is inflated,
	 * so titles and styles load with them. It then branches on the intent data to build one of the
	 * screens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String lg = BCPreferences.getLanguageFromPrefs();
		if(lg != null)
			BCActivity.setLanguage(this, lg);

		isNightMode = ThemeUtils.getInstance().setPreferenceTheme(this);

		var content = findViewById(android.R.id.content);
		content.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

		// Pads the content by the status bar height at the top and by the navigation bar height at
		// the bottom. A bottom inset below 30 dp is treated as 0: a 20 dp inset gives no bottom
		// padding, while a 48 dp inset gives 48 dp of padding.
		ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
			int navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
			// Ignore small bottom insets
			if (navBarHeight < BCUtils.dpToPixel(30)) {
				navBarHeight = 0;
			}

			v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, navBarHeight);

			return insets;
		});

		// Make the navigationBar transparent
		getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

		// The preference XML for the chosen screen is loaded after this call, in the branch that
		// matches the data string.
		super.onCreate(savedInstanceState);

		// The data string picks the screen. An unknown value other than "customize" falls into the
		// final else and builds the main settings list.
		String data = getIntent().getDataString();
		if(data != null && data.equals("account")){
			isAccountInfo = true;

			BCUser user = BCUser.getActiveUser();
			UIUtilsKt.setBCPreferences(this, R.xml.preferences_account);
			// Room users and users with a nonzero clccid never see the user type entry. Email and
			// password are also hidden when clccid is set and that child care has more than one
			// room. After a removal the index steps back by one, so the entry that shifts into the
			// freed slot is still checked. For example, removing index 2 sets i to 1, and the ++i
			// returns it to 2.
			if(user != null && (user.userType == BCUser.USERTYPE_ROOM || user.clccid != 0)) {
				PreferenceScreen preferenceScreen = getPreferenceScreen();
				int i = 0;
				while (preferenceScreen != null && i < preferenceScreen.getPreferenceCount()) {
					Preference preference = preferenceScreen.getPreference(i);
					String key = preference == null ? null : preference.getKey();
					if (key != null) {
						if (key.equalsIgnoreCase("AccountUserType")) {
							preferenceScreen.removePreference(preference);
							--i;
						} else if (user.clccid != 0 && (key.equalsIgnoreCase("AccountEmail") || key.equalsIgnoreCase("AccountPassword"))) {
							BCChildCare cc = user.getChildCare(user.clccid);
							if (cc != null && cc.rooms != null && cc.rooms.size() > 1) {
								preferenceScreen.removePreference(preference);
								--i;
							}
						}
					}
					++i;
				}
			}

			// The automatic summary email checkbox stays only when the feature is available and
			// the user has a non-empty child care name from getHasEmFromCC. The name replaces
			// %DAYCARE_NAME% in the title and summary. The box is checked when the emails are not
			// disabled. The loop stops at the first match.
			PreferenceScreen preferenceScreen = getPreferenceScreen();
			for(int i = 0; preferenceScreen != null && i < preferenceScreen.getPreferenceCount(); i++) {
				Preference preference = preferenceScreen.getPreference(i);
				if(preference != null && preference.getKey() != null && preference.getKey().equalsIgnoreCase("automaticSummaryEmail")) {
					if (!BCPreferences.isSendAutomaticEmailSettingAvailable())
						preferenceScreen.removePreference(preference);
					else {
						String ccName = null;
						if (user != null)
							ccName = user.getHasEmFromCC();
						if (ccName == null || ccName.length() == 0)
							preferenceScreen.removePreference(preference);
						else {
							CheckBoxPreference cbPref = (CheckBoxPreference)preference;
							cbPref.setSummary(BCUtils.getLabel(R.string.settingsAccountAutomaticSummaryEmailSummary).replace("%DAYCARE_NAME%", ccName));
							cbPref.setTitle(BCUtils.getLabel(R.string.settingsAccountAutomaticSummaryEmailTitle).replace("%DAYCARE_NAME%", ccName));
							cbPref.setChecked(!BCUser.getActiveUser().isEmDisable());
						}
					}
					break;
				}
			}
		}
		else if(data != null && data.equals("prefs")){
			isPreferences = true;
			UIUtilsKt.setBCPreferences(this, R.xml.preferences_prefs);

			Preference prefCusto = findPreference("prefEnableCustomization");
			if(prefCusto != null) {
				// The customization sync entry is removed when the new customization is on or
				// customization sync is unavailable.
				if(BCPreferences.hasNewCustomizationEnable() || !BCPreferences.isCustoSynchronizationAvailable())
					getPreferenceScreen().removePreference(prefCusto);
			}

			Preference prefPincode = findPreference("prefPinCode");
			if(prefPincode != null && !BCPreferences.isPincodeAvailable())
				getPreferenceScreen().removePreference(prefPincode);

			PreferenceGroup prefGrp = (PreferenceGroup)findPreference("prefSynchCategoryKey");
			Preference prefSyncTimer = prefGrp == null ? null : prefGrp.findPreference("PrefsSyncTimers2");
			Preference prefDefaultMode = prefGrp == null ? null : prefGrp.findPreference("PrefsSaveStartSleeping2");
			// The sync timer entry and the default mode entry are removed together, and only when
			// the timer entry exists in the group.
			if(prefSyncTimer != null && !BCPreferences.isSyncTimerFeatureAvailable()){
				prefGrp.removePreference(prefSyncTimer);
				prefGrp.removePreference(prefDefaultMode);
			}

			// The translation group is shown only when BCPreferences.isDailyConnect is true.
			// "original" is prepended to both the labels and the values, so each label still
			// matches the value at the same index.
			var translationGroup = (PreferenceGroup)findPreference("TranslationGroup");
			var preferenceTranslation = findPreference("TranslationStatus");
			if (translationGroup != null && preferenceTranslation != null) {
				if (!BCPreferences.isDailyConnect()) {
					getPreferenceScreen().removePreference(translationGroup);
				} else if (preferenceTranslation instanceof ListPreference) {
					var listPreferenceTranslation = (ListPreference) preferenceTranslation;
					var activeUser = BCUser.getActiveUser();

					// Add "Original" language option at the start
					var newEntries = new ArrayList<CharSequence>();
					newEntries.add(getString(R.string.prefLanguageOriginal));
					Collections.addAll(newEntries, listPreferenceTranslation.getEntries());
					listPreferenceTranslation.setEntries(newEntries.toArray(new CharSequence[0]));

					var newEntryValues = new ArrayList<CharSequence>();
					newEntryValues.add("original");
					Collections.addAll(newEntryValues, listPreferenceTranslation.getEntryValues());
					listPreferenceTranslation.setEntryValues(newEntryValues.toArray(new CharSequence[0]));

					// Load current status preference value
					var savedTranslatedLanguage = (activeUser == null || activeUser.getTranslationLanguage() == null) ?
						"original" :
						activeUser.getTranslationLanguage().getLanguage();

					listPreferenceTranslation.setValue(savedTranslatedLanguage);
					preferenceTranslation.setTitle(listPreferenceTranslation.getEntry());
					// The explanatory summary appears only while a real language is chosen. The
					// same rule is repeated in onSharedPreferenceChanged when the value changes.
					if ("original".equals(savedTranslatedLanguage)) {
						listPreferenceTranslation.setSummary(null);
					} else {
						listPreferenceTranslation.setSummary(
							getString(R.string.prefStatusTranslationExplanation, listPreferenceTranslation.getEntry())
						);
					}
				}
			}

			// The monthly summary category is removed when the option is unavailable. Otherwise
			// its age-mode checkbox is synced from BCMonthlySummaryPreferences, not from the
			// stored preference.
			var monthlySummaryCategory = findPreference("prefMonthlySummaryCategory");
			if (monthlySummaryCategory != null) {
				if (!BCMonthlySummaryPreferences.isOptionAvailable()) {
					getPreferenceScreen().removePreference(monthlySummaryCategory);
				} else {
					var useChildAgePreference = findPreference("MonthlySummaryUseChildAge");
					if (useChildAgePreference instanceof CheckBoxPreference) {
						((CheckBoxPreference) useChildAgePreference).setChecked(BCMonthlySummaryPreferences.isAgeMode());
					}
				}
			}
		}
		else if(data != null && data.equals("custodiapers")){
			isCusto = true;
			UIUtilsKt.setBCPreferences(this, R.xml.preferences_custodiapers);
		}
		else if(data != null && data.equals("notifications")){
			isNotifications = true;

			// Users without access are sent to the upgrade screen. This activity then loads no
			// preference XML and keeps isNotifications set.
			if(BCPreferences.DailyConnect_hasNoAccesNeedToBuy()){
				Intent intent = new Intent(this, ShowUpgradeAccountActivity.class);
				startActivity(intent);
			}else {
				UIUtilsKt.setBCPreferences(this, R.xml.preferences_notifications);

				boolean needRequestPermission = true;

				// The vibrate option is kept only on non-Amazon devices whose vibrator service
				// exists and reports vibrator hardware. In every other case it is removed straight
				// away.
				var vibrateService = BCApplication.isAmazonDevice()? null: getSystemService(VIBRATOR_SERVICE);
				if(vibrateService == null ||
						!(vibrateService instanceof Vibrator) ||
						!((Vibrator)vibrateService).hasVibrator())
					needRequestPermission = false;


				if(needRequestPermission){
					// Check if checkSelfPermission return ok
					if((ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) &&
							(ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED )){
						// The outcome arrives in onRequestPermissionsResult, which removes the
						// vibrate option unless the permission was granted.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.VIBRATE}, MY_PERMISSIONS_REQUEST_VIBRATE);
						//do not set VIBRATE yet, wait for the callback
					}
				}
				if(!needRequestPermission)
					removeVibratorOption();

				BCUser activeUser = BCUser.getActiveUser();
				// For non-admins the admin notification entry is removed. For admins the
				// categories heading gets the admin title.
				if(!activeUser.isAdminChildCare()) {
					removeTopLevelPreference(PREFKEY_ADMIN_NOTIFICATIONS);
				} else {
					changeCategoryTitle(PREFKEY_NOTIFICATIONS_CATEGORIES, R.string.NotificationAdminCategories);

					Preference adminNotifs = findPreference(PREFKEY_ADMIN_NOTIFICATIONS);
					if(adminNotifs != null) {
						// Opens this same activity with "adminNotifications" data, which builds
						// the admin screen in the branch below.
						adminNotifs.setOnPreferenceClickListener(preference -> {
							Intent intentNotifications = new Intent(this, Preferences.class);
							intentNotifications.setData(Uri.parse("adminNotifications"));
							startActivity(intentNotifications);
							return true; // Consume the click event
						});
					}
				}
			}
		}
		else if(data != null && data.equals("adminNotifications")){
			// Each admin checkbox is set from the user's flag for its mapped category. The staff,
			// enrollment, immunization and billing sections are then removed inside the privileges
			// callback when the user lacks the matching privilege. Without a current child care id
			// above 0, no privileges are fetched and every section stays.
			isAdminNotifications = true;
			UIUtilsKt.setBCPreferences(this, R.xml.preferences_admin_notifications);

			BCUser activeUser = BCUser.getActiveUser();
			if(activeUser != null) {
				// Checkbox values
				for (var entry : ADMIN_NOTIF_KEY_TO_ID.entrySet()) {
					var notifPref = (CheckBoxPreference) findPreference(entry.getKey());
					if (notifPref != null) {
						notifPref.setChecked(activeUser.isNotificationEnableByCategory(entry.getValue()));
					}
				}

				// Hide sections based on user privileges
				long curCCId = activeUser.getChildCare() != null ? activeUser.getChildCare().ccId : 0;
				if (curCCId > 0) {
					PrivilegesBridgeKt.fetchUserPrivileges(this, curCCId, privileges -> {
						if (!privileges.has(Privilege.ACCESS_STAFF)) {
							removeTopLevelPreference("AdminNotifSectionStaff");
						}
						if (!privileges.has(Privilege.ACCESS_ENROLLMENT)) {
							removeTopLevelPreference("AdminNotifSectionEnrollment");
						}
						if (!privileges.has(Privilege.ACCESS_IMMUNIZATION)) {
							removeTopLevelPreference("AdminNotifSectionImmunization");
						}
						if (!privileges.has(Privilege.ACCESS_PARENT_BILLING)) {
							removeTopLevelPreference("AdminNotifSectionBilling");
						}
					});
				}
			}
		}
		else {
			// In order to know if we should show custo option,
			// first have to check if activity if for a ChildCare or a parent
			BCUser activeUser = BCUser.getActiveUser();
			// Works out whether home customization is allowed before the main list is built.
			BCChildCare childcare = null;
			if(activeUser != null)
				childcare = activeUser.getChildCare();

			boolean canCustomize = false;
			// Without a child care, the user is a parent, who may customize when at least one kid
			// has no forced home page customization. For example, with two kids and only one
			// forced, canCustomize becomes true. With a child care, admins may always customize,
			// and other staff may unless teachers are barred.
			if(childcare == null) {
				if(activeUser != null) {
					// Customization is possible if at least one kid has no forced home page custo
					var hc_sl = activeUser.getAllKids();
					for (var hc : hc_sl)
						if(!activeUser.hasForcedHomePageCusto(hc)) {
							canCustomize = true;
							break;
						}
				}
			}
			else
				canCustomize = childcare.isAdmin() || !childcare.teachersCannotCustomize();

			UIUtilsKt.setBCPreferences(this, R.xml.preferences);

			// Define getUserType to hide part of setting screen (in explorer app)
			int userType = BCUser.USERTYPE_PARENT;
			if(activeUser != null)
				userType = activeUser.userType;
			if(activeUser != null && (activeUser.getSub() != null || activeUser.getChildCare() != null))
				userType = BCUser.USERTYPE_CHILDCARE;


			boolean hasFacebook = BCPreferences.getFacebookPageId() != null;
			boolean hasTwitter = BCPreferences.getTwitterId() != null;
			boolean hasCusto = BCPreferences.isDashboardCustomizationFeatureAvailable() && (userType == BCUser.USERTYPE_CHILDCARE || userType == BCUser.USERTYPE_ROOM) && canCustomize;
			boolean hasSummaryEmail = BCPreferences.isSummaryEmailFeatureAvailable() && (userType == BCUser.USERTYPE_CHILDCARE || userType == BCUser.USERTYPE_ROOM);

			// One pass removes every entry that does not apply. The whole pass is skipped when
			// every feature is present, the language is "en" and customization is allowed. Inside
			// the ContactUs category only the Facebook and Twitter entries whose ids are missing
			// are dropped. Each removal steps the index back by one, so no entry is skipped.
			if (!hasFacebook || !hasTwitter || !BCPreferences.lg.equals("en") || !hasCusto || !hasSummaryEmail || !canCustomize) {
				PreferenceScreen preferenceScreen = getPreferenceScreen();
				for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
					Preference preference = preferenceScreen.getPreference(i);
					if (preference.getKey() != null) {
						if ((!hasFacebook || !hasTwitter) && preference.getKey().equalsIgnoreCase("ContactUs") &&
								preference instanceof PreferenceCategory) {
							PreferenceCategory subPreferenceCategory = (PreferenceCategory) preference;
							for (int k = 0; k < subPreferenceCategory.getPreferenceCount(); k++) {
								Preference subPreference = subPreferenceCategory.getPreference(k);
								if (subPreference.getKey() != null && !hasFacebook && subPreference.getKey().equalsIgnoreCase("FollowUsFacebook")) {
									subPreferenceCategory.removePreference(subPreference);
									k--;
								} else if (subPreference.getKey() != null && !hasTwitter && subPreference.getKey().equalsIgnoreCase("FollowUsTwitter")) {
									subPreferenceCategory.removePreference(subPreference);
									k--;
								}
							}
						} else if (!BCPreferences.lg.equals("en") && preference.getKey().equalsIgnoreCase("settingsAboutUs")) {
							preferenceScreen.removePreference(preference);
							i--;
						} else if (!hasCusto && preference.getKey().equalsIgnoreCase("CustomizeDashboard")) {
							preferenceScreen.removePreference(preference);
							i--;
						} else if (!canCustomize && preference.getKey().equalsIgnoreCase("CustomizeHomeKidSelect")) {
							preferenceScreen.removePreference(preference);
							i--;
						} else if (childcare != null && childcare.labelsCustomizationBlockedForTeacher() && preference.getKey().equalsIgnoreCase("CustomizeCategories")) {
							preferenceScreen.removePreference(preference);
							i--;
						} else if (!hasSummaryEmail && preference.getKey().equalsIgnoreCase("SummaryEmail")) {
							preferenceScreen.removePreference(preference);
							i--;
						}
					}
				}
			}

			// Exactly one of the two account groups stays: "prefsAccount" when the user photo
			// feature is available, otherwise "prefsAccountOld".
			if(BCPreferences.isUserPhotoFeatureAvailable()){
				PreferenceGroup prefGroup = (PreferenceGroup)findPreference("prefsAccountOld");
				getPreferenceScreen().removePreference(prefGroup);
			} else {
				PreferenceGroup prefGroup = (PreferenceGroup) findPreference("prefsAccount");
				getPreferenceScreen().removePreference(prefGroup);
			}
			
			// Night mode, documents and calendar appear only on tablets. Documents and calendar
			// also need their feature flags.
			PreferenceGroup prefNightMode = (PreferenceGroup)findPreference("prefNightMode");
			if(!BCUtils.isTablet(this)){
				getPreferenceScreen().removePreference(prefNightMode);
			}

			PreferenceScreen prefDocuments = (PreferenceScreen)findPreference("PrefDocuments");
			if(!BCUtils.isTablet(this) || !BCPreferences.isDocumentsFeatureAvailable()){
				getPreferenceScreen().removePreference(prefDocuments);
			}

            PreferenceScreen prefCalendar = (PreferenceScreen)findPreference("PrefCalendar");
            if(!BCUtils.isTablet(this) || !BCPreferences.isCalendarFeatureAvailable()){
                getPreferenceScreen().removePreference(prefCalendar);
            }

            // BC admins get an extra "Admin Login As" entry. It asks for an email and sends
            // AdminLoginAs with that email and m=1. On success it turns on the debug flag and
            // stores the returned email as the user name, with the old email in the second
            // argument. It clears the uuid and then saves the returned user through the normal
            // onSuccess.
            if(activeUser != null && activeUser.isBCAdmin()) {
				Preference loginAs = new Preference(this);
				loginAs.setTitle("Admin Login As");
				loginAs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference arg0) {
						BCUtils.showInputAlert(Preferences.this, "Email Address", "", "Login As", new BCUtils.InputAlertListener() {
							@Override
							public void onOkPressed(String result) {
								HashMap<String, String> params = new HashMap<>();
								params.put("email", result);
								params.put("m", "1");
								BCConnect.asynchCommandRequest(Preferences.this, R.string.pleaseWait, "AdminLoginAs", new BCConnectAsynchResult() {

									@Override
									public void redirectToLogin() {
										Preferences.this.redirectToLogin();
									}

									@Override
									public void onError(String errorMessage, int code) {
										Preferences.this.onError(errorMessage, code);
									}

									@Override
									public void onSuccess(JSONObject jsonObject) throws JSONException {
										BCPreferences.s_xavDebug = true;
										
										BCUser activeUser = BCUser.getActiveUser();
										String oldEmail = activeUser.email;

										String newEmail = jsonObject.optString("Email", "");

										BCPreferences.setUserName(newEmail, "Admin!@#$^&*():" + oldEmail);
										BCPreferences.setUuid(null);
										Preferences.this.onSuccess(jsonObject);
									}
								}, params);
							}

							@Override
							public void onCancelPressed() {}
						});
						return true;
					}
				});
				
				getPreferenceScreen().addPreference(loginAs);
			}

			// On the Amazon store build, the rate entry in the share category gets its Amazon
			// title. The inner loop stops at the first match.
			if(BCApplication.isAmazonMarket()) {
				PreferenceScreen preferenceScreen = getPreferenceScreen();
				for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
					Preference preference = preferenceScreen.getPreference(i);
					if (preference.getKey() != null && preference.getKey().equalsIgnoreCase("settingsShare") &&
							preference instanceof PreferenceCategory) {
						PreferenceCategory subPreferenceCategory = (PreferenceCategory) preference;
						for (int k = 0; k < subPreferenceCategory.getPreferenceCount(); k++) {
							Preference subPreference = subPreferenceCategory.getPreference(k);
							if (subPreference.getKey() != null && subPreference.getKey().equalsIgnoreCase("settingsRate")) {
								subPreference.setTitle(R.string.settingsShareRateAmazonTitle);
								break;
							}
						}
					}
				}
			}
		}
		// Registered last, so the edits made while building the screen above do not reach
		// onSharedPreferenceChanged. onDestroy unregisters it.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Searches one level deep, in the categories of the screen, and removes the first vibrate
	 * entry found in each category. Entries placed directly on the screen are not searched.
	 */
	public void removeVibratorOption() {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		for(int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			Preference preference = preferenceScreen.getPreference(i);
			if(preference instanceof PreferenceCategory) {
				PreferenceCategory subPreferenceCategory = (PreferenceCategory) preference;

				for(int j = 0; j < subPreferenceCategory.getPreferenceCount(); j++) {
					Preference subPreference = subPreferenceCategory.getPreference(j);
					if(subPreference.getKey() != null && subPreference.getKey().equalsIgnoreCase("NotificationsVibrate")) {
						subPreferenceCategory.removePreference(subPreference);
						break;
					}
				}
			}
		}
	}

	/**
	 * Matches keys without regard to case, only among the screen's direct children, and removes
	 * the first match. Callers that pass a missing key change nothing.
	 */
	public void removeTopLevelPreference(String prefKey) {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		for(int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			Preference preference = preferenceScreen.getPreference(i);
			if(preference.getKey() != null && preference.getKey().equalsIgnoreCase(prefKey)) {
				preferenceScreen.removePreference(preference);
				break;
			}
		}
	}

	/**
	 * Removes every entry with the given key, without regard to case, from each category of the
	 * screen, one level deep.
	 */
	public void removeNoAdminOption(String prefKey) {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		for(int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			Preference preference = preferenceScreen.getPreference(i);
			if(preference instanceof PreferenceCategory) {
				PreferenceCategory subPreferenceCategory = (PreferenceCategory) preference;

				for(int j = 0; j < subPreferenceCategory.getPreferenceCount(); j++) {
					Preference subPreference = subPreferenceCategory.getPreference(j);
					if(subPreference.getKey() != null && subPreference.getKey().equalsIgnoreCase(prefKey)) {
						subPreferenceCategory.removePreference(subPreference);
					}
				}
			}
		}
	}

	/**
	 * The first argument is compared with preference keys, not titles, without regard to case. The
	 * first match at the top level, or one level down inside a category, gets the new title, and
	 * then the method returns.
	 */
	public void changeCategoryTitle(String initialTitle, int newTitle) {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		for(int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			Preference preference = preferenceScreen.getPreference(i);
			if(preference.getKey() != null && preference.getKey().equalsIgnoreCase(initialTitle)) {
				preference.setTitle(newTitle);
				return;
			} else if(preference instanceof PreferenceCategory) {
				PreferenceCategory subPreferenceCategory = (PreferenceCategory) preference;
				for (int j = 0; j < subPreferenceCategory.getPreferenceCount(); j++) {
					Preference subPreference = subPreferenceCategory.getPreference(j);
					if (subPreference.getKey() != null && subPreference.getKey().equalsIgnoreCase(initialTitle)) {
						subPreference.setTitle(newTitle);
						return;
					}
				}
			}
		}
	}

	/**
	 * Request code for the vibrate permission request in onCreate, checked again in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_VIBRATE  = 4; // UNIQUE number for *each* request
	/**
	 * Only a grant for this request code keeps the vibrate option. A denial, an empty result or
	 * any other request code removes it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED &&
				requestCode == MY_PERMISSIONS_REQUEST_VIBRATE) {

		} else {
			removeVibratorOption();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, so a late preference write cannot call into a
		// destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Gathers server fields for the current screen into bndlAddData and sends them in one
	 * "UserSetInfo" request at the end. Error branches return early and send nothing. The
	 * translation key is handled first, whatever the screen mode. Its update is made through the
	 * translation use case, not through bndlAddData.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		String lang = null;

		// Create a new instance of the Bundle object.
		HashMap<String,String> bndlAddData = new HashMap<String,String>();

		BCUser activeUser = BCUser.getActiveUser();


		if ("TranslationStatus".equals(key)) {
			// Apply the selected language choice
			lang = sharedPreferences.getString(key, null);
			Preference p = findPreference("TranslationStatus");
			if (p != null && p instanceof ListPreference) {
				var languageListPreference = (ListPreference) p;
				p.setTitle(languageListPreference.getEntry());
				if ("original".equals(languageListPreference.getValue())) {
					languageListPreference.setSummary(null);
				} else {
					languageListPreference.setSummary(getString(R.string.prefStatusTranslationExplanation, languageListPreference.getEntry()));
				}
			}

			// A missing value or "original" clears the translation (null). Any other value becomes
			// a locale, for example "es" gives the Spanish locale.
			var translationLanguage = (lang == null || "original".equals(lang)) ? null : Locale.forLanguageTag(lang);
			UpdateUserStatusTranslationLanguageUseCaseKt.updateUserStatusTranslationLanguage(this, translationLanguage);
		}

		if(isAccountInfo) {
			// The email is sent only when it differs from the current one. An empty value shows an
			// error and restores the stored fields, and the early return means nothing is sent.
			if(key.equals("AccountEmail")) {
				String value = sharedPreferences.getString(key, "");
				if(value.equals(activeUser.getEmailForSettings()) == false) {
					bndlAddData.put("email", value);
					if(value == null || value.length() == 0) {
						BCUtils.showError(this, R.string.errorEmail);
						resetAccountInfoValues();
						return;
					}
				}
			}
			else if(key.equals("AccountName")) {
				// An empty name is rejected before comparing. A valid name is sent only when it
				// differs from the user's current name.
				String value = sharedPreferences.getString(key, "");
				if(value == null || value.length() == 0) {
					BCUtils.showError(this, R.string.errorName);
					resetAccountInfoValues();
					return;
				}
				if(activeUser != null && value.equals(activeUser.getNameForSettings()) == false) {				
					bndlAddData.put("name", value);
				}
			}			
			else if(key.equals("AccountPhone") || key.equals("AccountPhoneCountry")) {
				String value = sharedPreferences.getString("AccountPhone", null);
				String value2 = sharedPreferences.getString("AccountPhoneCountry", null);

				if(value != null) {
					IPhone phone;
					if (value2 != null) {
						phone = new Phone(value2, value);
					} else {
						phone = new GenericPhone(value);
					}
					if(phone.equals(activeUser.getPhoneForSettings()) == false){				
						bndlAddData.put("phone", phone.getPhone());
						if (phone.getCountry() != null) {
							bndlAddData.put("country", phone.getCountry()) ;
						}
					}
				}			
			}
			else if(key.equals("AccountPassword")) {
				// Any non-empty password is sent. The stored field is cleared again by
				// resetAccountInfoValues after the reply.
				String value = sharedPreferences.getString(key, "");
				bndlAddData.put("password", value);
				if(value == null || value.length() == 0) {
					BCUtils.showError(this, R.string.errorPasswordEmpty);
					resetAccountInfoValues();
					return;
				}
			}
			else if(key.equals("AccountUserType")) {
				// The stored value is the user type as a string, for example "2", parsed and sent
				// only when it differs.
				String value = sharedPreferences.getString(key, "0");
				int newValue = Integer.valueOf(value);
				if(newValue != activeUser.userType){
					bndlAddData.put("ut", value);
				}
			}else if(key.equals("automaticSummaryEmail")){
				// The server flag means opted out, so a checked box sends "0" and an unchecked box
				// sends "1".
				boolean isSubscribedToEmails = sharedPreferences.getBoolean(key, false);
				bndlAddData.put("emO", !isSubscribedToEmails ? "1" : "0");
			}
		}
		else if(isNotifications) {
			// The master switch enables or disables the categories and parameters groups and sets
			// category 0. When turned on, it writes the sound and vibrate values back explicitly,
			// defaulting to true, and registers for push messages. When turned off, it clears the
			// push id.
			if(key.equals("Notifications")) {
				boolean allNotificationsOn = sharedPreferences.getBoolean(key, false);
				Preference notifCat = findPreference(PREFKEY_NOTIFICATIONS_CATEGORIES);
				notifCat.setEnabled(allNotificationsOn);
				findPreference(PREFKEY_NOTIFICATIONS_PARAMS).setEnabled(allNotificationsOn);
				activeUser.enableNotification(0, allNotificationsOn);

				if(allNotificationsOn) {
					// These writes reach this listener again with the sound and vibrate keys,
					// which return early below without sending anything.
					boolean playSound   = sharedPreferences.getBoolean(PREFKEY_NOTIFICATIONS_SOUND, true);
					boolean vibrate     = sharedPreferences.getBoolean(PREFKEY_NOTIFICATIONS_VIBRATE, true);
					SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
					prefEditor.putBoolean(PREFKEY_NOTIFICATIONS_SOUND, playSound);
					prefEditor.putBoolean(PREFKEY_NOTIFICATIONS_VIBRATE, vibrate);
					prefEditor.apply();

					// Enable push notifications
					if(BCApplication.isAmazonDevice())
					{
						// The dialog is shown and dismissed within this same call. startRegister
						// only starts the registration. When a registration id already exists and
						// differs from androidapid, it is sent with the current flags.
						progressdialog = ProgressDialog.show(this, "", BCUtils.getLabel(R.string.pleaseWait), true);
						if(BCPreferences.isADMAvailable()) {
							ADM adm = new ADM(this);
							String registrationId = adm.getRegistrationId();
							if (registrationId == null) {
								// initiate a request to register the account on ADM.
								BCUtils.log(Level.INFO, "ADM register");
								adm.startRegister();
							} else {
								// ADM is enabled already
								if(registrationId.equals(activeUser.androidapid) == false) //register if new regid
								{
									bndlAddData.put("amzRegid", registrationId);
									bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
								}
							}
						}
						if (progressdialog != null)
							progressdialog.dismiss();
						progressdialog = null;
					} else {
						// The token arrives in a callback, after this method has already finished.
						// So the Firebase id and the flags go in a separate UserSetInfo request
						// built inside the callback. A failed task sends nothing.
						FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
							@Override
							public void onComplete(Task<String> task) {
								if (!task.isSuccessful()) {
									BCUtils.log(Level.INFO, "Installations: Unable to get Installation ID");
								} else {
									String token = task.getResult();

									BCUtils.log(Level.INFO, "Firebase New Token:" + token);
									HashMap<String, String> bndlAddData = new HashMap<String, String>();
									if (token == null)
										token = "";
									bndlAddData.put("androidFirebaseId", token);
									bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
									BCConnect.asynchCommandRequest(Preferences.this, R.string.pleaseWait, "UserSetInfo", Preferences.this, bndlAddData);
								}
							}
						});
					}
				}
				else
				{
					// Because androidapid was just set to null, the id sent below is the empty
					// string. Nothing is sent while the debug flag is on.
					activeUser.androidapid = null;
					
					// Remove push notifications only if no debug mode is used
					if(!BCPreferences.s_xavDebug) {
						bndlAddData.put("androidFirebaseId", activeUser.androidapid != null? activeUser.androidapid: "");
						bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
					}
				}
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_RATIO)) {
				// Each category key maps to a fixed flag index: ratio 1, parent messages 2,
				// planner 3, comments 5, likes 6. The full flag string is sent after each change.
				activeUser.enableNotification(1, sharedPreferences.getBoolean(key, false));
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_MESSAGE_PARENTS)) {
				activeUser.enableNotification(2, sharedPreferences.getBoolean(key, false));
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_PLANNER)) {
				activeUser.enableNotification(3, sharedPreferences.getBoolean(key, false));
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_COMMENTS)) {
				activeUser.enableNotification(5, sharedPreferences.getBoolean(key, false));
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_LIKES)) {
				activeUser.enableNotification(6, sharedPreferences.getBoolean(key, false));
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
			else if(key.equals(PREFKEY_NOTIFICATIONS_SOUND) || key.equals(PREFKEY_NOTIFICATIONS_VIBRATE)) {
				// Sound and vibrate are local settings only, so the method returns before any
				// request.
				return;
			}
		}
		else if (isAdminNotifications) {
			// Keys that are not in the map, such as section entries, are ignored.
			var notificationId = ADMIN_NOTIF_KEY_TO_ID.get(key);
			if (notificationId != null) {
				boolean isEnabled = sharedPreferences.getBoolean(key, false);
				activeUser.enableNotification(notificationId, isEnabled);
				bndlAddData.put("notifflagsnew", activeUser.getNotificationFlagsString());
			}
		}
		else if(isPreferences || isCusto) {
			// Refreshes the summary of the changed key when it is one of the summary keys. It then
			// tells BCPreferences whether a general preference or a customization value changed.
			if("MonthlySummaryUseChildAge".equals(key)) {
				BCMonthlySummaryPreferences.onModeChangedExternally();
			}

			String[] prefKeys = getPrefKeyToShowInSummary();
			for(String prefKey : prefKeys) {
				if(key != null && key.equals(prefKey)) {
					Preference p = findPreference(key);
					if(p != null) {
						if(ListPreference.class.isInstance(p)) {
							p.setSummary(((ListPreference)p).getEntry());
						}
						else{
							String value = sharedPreferences.getString(key, "");
							p.setSummary(value);
						}
					}
				}
			}

			if(isPreferences)
				BCPreferences.onPreferenceChanged();
			else if(isCusto)
				BCPreferences.onCustoChanged();
		}
		else {
			// On the main list, a new language is applied and the activity is recreated, so every
			// title loads again in that language.
			if(key != null && key.equals("PrefsLanguage")) {
				if(sharedPreferences != null) {
					String value = sharedPreferences.getString(key, "");
					BCPreferences.changeLanguage(value);
					recreate();
				}
			}
		}
		
		// Nothing is sent when no branch added a field. For example, a planner toggle sends only
		// the flag string.
		if(bndlAddData.size() > 0)
				BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserSetInfo", this, bndlAddData);
	}

	public void redirectToLogin() {
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Restores the stored values from the unchanged user, so a rejected edit does not stay on
	 * screen, and then shows the server's message.
	 */
	public void onError(String errorMessage, int code) {
		resetAccountInfoValues();

		BCUtils.showError(this, errorMessage);
	}

	/**
	 * Saves the user returned by the server, then rewrites the stored values and summaries from
	 * it.
	 */
	public void onSuccess(JSONObject jsonObject) throws JSONException {
		BCUser.setAndSaveActiveUser(jsonObject);
		resetAccountInfoValues();
	}

	/**
	 * Detaches the listener while it writes, so these writes do not come back through
	 * onSharedPreferenceChanged and get sent again. It attaches the listener again at the end.
	 * Only the account and notification screens get their stored values rewritten. Summaries and
	 * the enabled state of the groups are refreshed whenever the matching entries exist.
	 */
	public void resetAccountInfoValues() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings.unregisterOnSharedPreferenceChangeListener(this);

		BCUser activeUser = BCUser.getActiveUser();
		if((isAccountInfo || isNotifications) && activeUser != null) {
			SharedPreferences.Editor editor = settings.edit();
			
			if(isAccountInfo){
				editor.putString("AccountEmail", activeUser.getEmailForSettings());
				editor.putString("AccountName", activeUser.getNameForSettings());
				if (activeUser.getPhoneForSettings() != null) {
					editor.putString("AccountPhone", activeUser.getPhoneForSettings().getPhone());
					IPhone phone = activeUser.getPhoneForSettings();
					if (phone instanceof Phone) {
						editor.putString("AccountPhoneCountry", ((Phone) phone).getCountry());
					}
				}
				// The password is never kept. Its field is blanked so the next edit starts empty.
				editor.putString("AccountPassword", "");
				editor.putString("AccountUserType", Integer.toString(activeUser.userType));
			}

			if(isNotifications){
				// Notifications count as on only when a push id is stored and category 0 is set.
				boolean notificationsEnabled = activeUser.androidapid != null && activeUser.isNotificationEnableByCategory(0);
				editor.putBoolean("Notifications", notificationsEnabled);
				if (activeUser.isAdminChildCare()) {
					// Ratio and parent-message values are written only for child care admins.
					editor.putBoolean(PREFKEY_NOTIFICATIONS_RATIO, activeUser.isNotificationEnableByCategory(1));
					editor.putBoolean(PREFKEY_NOTIFICATIONS_MESSAGE_PARENTS, activeUser.isNotificationEnableByCategory(2));
				}
				editor.putBoolean(PREFKEY_NOTIFICATIONS_PLANNER, activeUser.isNotificationEnableByCategory(3));
				// Migrate the combined likes/comments flag to the separate flags
				if(activeUser.isNotificationEnableByCategory(4)) {
					activeUser.enableNotification(6, true);
					activeUser.enableNotification(5, true);
					activeUser.enableNotification(4, false);
					editor.putBoolean(PREFKEY_NOTIFICATIONS_LIKES, true);
					editor.putBoolean(PREFKEY_NOTIFICATIONS_COMMENTS, true);
				}
				else
				{
					editor.putBoolean(PREFKEY_NOTIFICATIONS_LIKES, activeUser.isNotificationEnableByCategory(6));
					editor.putBoolean(PREFKEY_NOTIFICATIONS_COMMENTS, activeUser.isNotificationEnableByCategory(5));
				}

				var categoryPreference = findPreference(PREFKEY_NOTIFICATIONS_CATEGORIES);
				if (categoryPreference != null) {
					categoryPreference.setEnabled(notificationsEnabled);
				}
				var parametersPreference = findPreference(PREFKEY_NOTIFICATIONS_PARAMS);
				if (parametersPreference != null) {
					parametersPreference.setEnabled(notificationsEnabled);
				}

				if (notificationsEnabled) {
					var notificationDetailsPreference = findPreference("NotificationDetails");
					if (notificationDetailsPreference != null) {
						notificationDetailsPreference.setSummary(NotificationDetails.getEnabledLabels());
					}
				}

			}
			// apply updates the in-memory values at once, so the read of "Notifications" below
			// already sees the value written here.
			editor.apply();
		}
		
    	// The account summaries are filled only on the account screen, the only screen that has
    	// "AccountEmail". The phone summary uses the national form of the number.
    	Preference p = findPreference("AccountEmail");
    	if(p != null && activeUser != null) {
    		p.setSummary(activeUser.getEmailForSettings());
    		p = findPreference("AccountName");
    		p.setSummary(activeUser.getNameForSettings());
    		
    		p = findPreference("AccountPhone");
    		p.setSummary(activeUser.getPhoneForSettings() != null? activeUser.getPhoneForSettings().national(): null);
    		
    		p = findPreference("AccountUserType");
			if(p != null)
    			p.setSummary(((ListPreference)p).getEntry());
    	}		

		// The categories and parameters groups follow the stored master switch, which defaults to
		// off when it was never set.
		boolean notificationsEnabled = settings.getBoolean("Notifications", false);

		Preference preference = findPreference(PREFKEY_NOTIFICATIONS_CATEGORIES);
		if (preference != null) {
			preference.setEnabled(notificationsEnabled);
			findPreference(PREFKEY_NOTIFICATIONS_PARAMS).setEnabled(notificationsEnabled);
		}

		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the logout item does something, but every item is reported as handled.
		if(item.getItemId() == R.id.menuLogout) {
			ChildMenuAbstractActivity.logout(this);
		}
		return true;
	}

	/**
	 * Runs on every resume, so labels follow changes made on other screens. On the customize
	 * screen, each status entry takes its category label from BCStatus. Food type, observation and
	 * custom observation entries are removed when their feature is off. The assessment entry is
	 * removed when the observation feature is on, so only one of them shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		String data = getIntent().getDataString();
		if(data != null && data.equals("customize")) {
			PreferenceScreen preferenceScreen = getPreferenceScreen();

			findPreference("bibPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BIB));
			findPreference("cupPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_CUP));

			findPreference("solidPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_EATING));
			findPreference("moodPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MOOD));
			findPreference("activityPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ACTIVITIES));
			findPreference("milestonePreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MILESTONE));
			findPreference("sleepPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SLEEP));
			findPreference("dropOffPickUpPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP));
			findPreference("healthPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_SICKNESS));
			findPreference("medicinePreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICINE));
			findPreference("vaccinePreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_VACCINE));
			findPreference("diaperPreference").setTitle(BCPreferences.getDiaperLabel(true, false));
			findPreference("pottyPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY));
			findPreference("needPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED));

			findPreference("behaviorPreference").setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BEHAVIOR));

			Preference pref = findPreference("solidFoodTypePreference");
			if(pref != null) {
				pref.setTitle(BCUtils.getLabel(R.string.solid_food_type));
				if(BCPreferences.isSolidFoodTypeFeatureAvailable() == false)
	    			preferenceScreen.removePreference(pref);
			}
			pref = findPreference("solidFoodUnitPreference");
			if(pref != null) {
				pref.setTitle(BCUtils.getLabel(R.string.solid_food_unit));
			}
			pref = findPreference("milkStashPreference");
			if(pref != null)
				pref.setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MILK_STASH));
			pref = findPreference("observationCustomPreference");
			if(pref != null){
				pref.setTitle(BCUtils.getLabel(R.string.Assessment));
				if(BCPreferences.isObservationFeatureAvailable() == false)
					preferenceScreen.removePreference(pref);
			}
			pref = findPreference("observationPreference");
			if(pref != null){
				pref.setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_OBSERVATION));
				if(BCPreferences.isObservationFeatureAvailable() == false)
					preferenceScreen.removePreference(pref);
			}
			pref = findPreference("assessmentPreference");
			if(pref != null){
				pref.setTitle(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_ASSESSMENT));
				if(BCPreferences.isObservationFeatureAvailable() == true)
					preferenceScreen.removePreference(pref);
			}
		}
		else if(data != null && data.equals("prefs")) {
			BCUser activeUser = BCUser.getActiveUser();
			if(activeUser != null) {
				Preference syncTimer = findPreference("PrefsSleepTimeActivity") ;
				if (syncTimer != null) {
					// Shows the night sleep window as its label, the start time, the word for
					// until, and the end time, for example "Night sleep   <start>  Until  <end>"
					// with the user's stored times.
					syncTimer.setTitle(String.format("%1$s   %2$s  %3$s  %4$s", 
							BCUtils.getLabel(R.string.NightSleep),
							BCDateUtils.formatTime(activeUser.getSleepNightStart()),
							BCUtils.getLabel(R.string.Until),
							BCDateUtils.formatTime(activeUser.getSleepNightEnd())));
				}
			}
		}
		else if(data == null) {
			// Hide the planner item when every kid is in a childcare
			BCUser activeUser = BCUser.getActiveUser();
			PreferenceScreen preferenceScreen = getPreferenceScreen();
			Preference prefPlanner = findPreference("Planner");
			// Removal happens at most once, because later resumes no longer find the planner
			// entry.
			if(activeUser != null && activeUser.getKidsNotInChildcareCount() == 0
					&& preferenceScreen != null && prefPlanner != null) {
				preferenceScreen.removePreference(prefPlanner);
			}
		}
	}

	/**
	 * When opened from "dc_admin_home", back behaves normally. When there is no data (the main
	 * list), back starts HomeActivity instead of closing this activity. Every other screen goes
	 * back normally.
	 */
	@Override
	public void onBackPressed() {
		String data = getIntent().getDataString();
		String callSource = getIntent().getStringExtra("origin");

		if("dc_admin_home".equals(callSource) ){

			super.onBackPressed();
		}else if (data == null ){
			startActivity(new Intent(getBaseContext(), HomeActivity.class));
		}else {
			super.onBackPressed();
		}

	}

	/**
	 * Lazily built, shared list of keys whose current value is shown as the summary on the prefs
	 * and custo screens. onStart and onSharedPreferenceChanged both use it.
	 */
	static String[] s_showValueInSummary = null;
	static protected String[] getPrefKeyToShowInSummary()
	{
		if(s_showValueInSummary == null) {
			s_showValueInSummary = new String[]{
					"BottleUnit",
					"WeightUnit",
					"HeightUnit",
					"HeadSizeUnit",
					"Temperature",
					"GrowthPercentile",
					"DateForPercentile",
					"PrefsReportTimeActivity",
					"PrefsReportTimeSleep",
					"PrefsReportTimeFeed",
					"PrefsEmailSortOrder",
					"PrefsSynchSchedule",
					"PrefsIntervalCalc",
					"PrefsSyncTimers2",

					"Prefs2020IconStyle",
					"CustoDiaperLabel",
					"CustoPoopyLabel",
					"CustoPoopyPottyLabel",
			};
		}
		return s_showValueInSummary;
	}
}
