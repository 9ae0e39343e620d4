/*
 * Keeps the app's settings in one SharedPreferences file and caches many of them in static fields,
 * so most getters read the file once and then answer from memory until a reset method such as
 * onPreferenceChanged, onCustoChanged or resetLastDateOfCustomization clears the cache.
 * initPreferences must run first at start-up: it fixes the language in lg, which many feature
 * checks read, and migrates older settings. Beside plain key-value helpers, the class picks the
 * build flavour, colours per child, feature access from subscriptions, and child quotas. It also
 * keeps a per-owner customization JSON document in a private file, which the get and set helpers
 * load lazily and rewrite after each change. Photos for a category are saved on one background
 * thread.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.BuildConfig;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.ui.post.PostGenericLayout2;
import com.ralmelor.bc.ui.purchases.SubscribeBC2Activity;
import com.ralmelor.bc.ui.purchases.SubscribeFreemiumActivity;
import com.ralmelor.bc.ui.purchases.SubscribePromoActivity;
import com.ralmelor.bc.ui.screens.account.BCAccountSubscriptionInfoActivity;
import com.ralmelor.bc.ui.settings.CustomCategoryLabel;
import com.ralmelor.bc.ui.settings.CustomizeHome;
import com.ralmelor.bc.ui.settings.SupportRequest;
import com.ralmelor.bc.ui.settings.TypeBackgroundColor;
import com.ralmelor.bc.ui.settings.TypeButtonColor;
import com.ralmelor.bc.ui.solidfoods.SolidFoodHelper;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.SimpleCrypto;
import com.ralmelor.bc.utils.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every cache below is a single process-wide copy shared by all callers
 * and threads; getUuid is the only synchronized method.
 */
public class BCPreferences {

    public static boolean XavIsDebugging;

    /**
     * Codes that checkLanguageIsSupported accepts besides the Japanese and Korean pair; the match
     * ignores case and returns the caller's spelling.
     */
    private static String[] _languages = { "en", "de", "fr", "it", "de", "es", "pt", "ru", "nl", "pl", "sv", "nb", "zh" };

    private static final int JELLY_BEAN_4_2     = 17;

    /**
     * Written to PREFS_LASTLAUNCH_VERSION on every start and parsed as a Double by the next start,
     * so it must stay a plain decimal number; getAppVersion appends build suffixes to it.
     */
    private static String VERSION = "10.43";            // ----------------------------      VERSION of the APP

    /**
     * Adds the "z" suffix in getAppVersion instead of "a", and makes
     * DailyConnect_hasNoAccesNeedToBuy return false.
     */
    public static boolean s_isAmazon = BuildConfig.AMAZON; // Amazon build

    /**
     * Index values of the weight unit setting; the setting is stored as the string of the index,
     * e.g. "2" for kilograms, which initPreferences writes for non-US locales.
     */
    public static final int WEIGHT_UNIT_LBS             = 0;
    public static final int WEIGHT_UNIT_LBSOZ           = 1;
    public static final int WEIGHT_UNIT_KG              = 2;

    public static final int HEIGHT_UNIT_FTIN            = 0;            // used FT but anwsered FT+IN
    public static final int HEIGHT_UNIT_IN              = 1;
    public static final int HEIGHT_UNIT_CM              = 2;

    /**
     * Head size index; initPreferences stores "1" (centimetres) for non-US locales.
     */
    public static final int HEADSIZE_UNIT_IN            = 0;
    public static final int HEADSIZE_UNIT_CM            = 1;

    /**
     * Tri-state cache for isDailyConnect: -1 not decided yet, 1 for the package it checks, 0 for
     * any other.
     */
    public static int s_isDailyConnect = -1;            // Daily Connect
    @Deprecated
    public static  boolean useAlternateSecuredUrl       = false;
    @Deprecated
    public static final boolean MODE_DEBUG              = false;

    /**
     * Current language code, set by initPreferences or changeLanguage. Many checks call equals or
     * indexOf on it, so it must be non-null before they run; a non-null value also makes
     * initPreferences return at once.
     */
    public static String lg = null;

    private static String s_deviceUUID = null;
    /**
     * -1 means not read yet; otherwise the cached index of PREFS_SYNCH_SCHEDULE, cleared by
     * onPreferenceChanged.
     */
    private static int  synchSchedule = -1;
    private static int  s_intervalCalc = -1;
    /**
     * -1 until isTrial has decided; 1 for the trial package, 0 otherwise.
     */
    public static int   s_isTrialApp = -1;           // Trial = BabyConnect marketing trial app
    /**
     * Both -1 until first read; initPreferences may set them directly while migrating the old
     * timer setting.
     */
    public static int   s_timerSync = -1;
    public static int   s_saveStartSleeping = -1;

    /**
     * In-memory copies of the login data; the password field holds clear text once getPassword or
     * setUserName has run, while the stored value is encrypted.
     */
    static String s_username = null;
    static String s_password = null;
    static String s_uuid = null;
    static String s_appName = null;
    static String s_appVersion = null;
    /**
     * Three flags filled by reportOnStartTime in the order sleep, feeding, activity; null means
     * they must be read again.
     */
    static boolean[] s_reportOnStart;
    static String  s_lastDisplayedHome = null;
    /**
     * Kept only in memory by setLastSynch, so it is null after each process start until something
     * sets it.
     */
    private static Date lastSynch;

    private static String DOMAIN_URL_BABYCONNECT = "primary-app.example";
    private static String DOMAIN_URL_DAILYCONNECT = "secondary-app.example";


    /**
     * Values compared with priceM of users and kids in the premium and quota checks near the end
     * of the class.
     */
    public static int PRICEMODEL_FREE               = 0;
    public static int PRICEMODEL_INTRIAL            = 1;
    public static int PRICEMODEL_NEED_SUBSCRIPTION  = 2;
    public static int PRICEMODEL_FREE_NOKIDLIMIT    = 3;
    public static int PRICEMODEL_MORE_THAN_15_CHILDREN = 4;
    public static int PRICEMODEL_FREEMIUM           = 5;

    public static String GOOGLE_SIGNUP_ACCOUNT = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";


    /**
     * Drawables for button backgrounds; entry i matches row i of BACKGROUND_BUTTON_COLOR, eleven
     * of each.
     */
    public static final int BACKGROUND_BUTTON_ID[] = new int[]{
            R.drawable.button_bgnd_bordeau,
            R.drawable.button_bgnd_blue,
            R.drawable.button_bgnd_brown,
            R.drawable.button_bgnd_dark,
            R.drawable.button_bgnd_green,
            R.drawable.button_bgnd_orange,
            R.drawable.button_bgnd_pink,
            R.drawable.button_bgnd_purple,
            R.drawable.button_bgnd_red,
            R.drawable.button_bgnd_yellow,
            R.drawable.button_bgnd_white };

    /**
     * RGB rows read by getColorButton, which wraps the index with modulo, e.g. index 12 gives row
     * 1.
     */
    public static final int BACKGROUND_BUTTON_COLOR[][] = new int[][]{
            {237, 149, 133},  // bordeau
            {176, 219, 255}, // blue
            {175, 172, 103}, // brown
            {95, 137, 177}, // dark
            {201, 242, 138}, // green
            {255, 191, 119}, // orange
            {247, 202, 200}, // pink
            {224, 173, 223}, // purple
            {232, 112, 112}, // red
            {254, 228, 125},  // yellow
            {240,240,240}, // white
    };

    /**
     * Eleven RGB rows indexed by the palette index from getColorIndexForKid, which falls back to 0
     * for boys, 1 for other set genders and 6 when there is no kid or the gender is undefined.
     * COLOR_STATUS_BAR, COLOR_BUTTON_TEXT and COLOR_BACKGROUND also hold eleven rows in the same
     * order, so one index picks matching rows from each.
     */
    public static final int COLOR_NAV_BAR[][] = new int[][]{
            {186, 222, 252},  // blue
            { 249,186,208 }, // female
            { 255,205,209 }, // female_2
            {225, 190, 233}, // male
            {241, 154,153}, // mal, 2
            { 255, 237, 176}, // orange
            { 207, 216, 220 }, // grey
            { 199, 231, 200 }, // green
            {255, 205, 122}, // yellow
            {241, 154,153}, // mal, 2
            {186, 222, 252},  // blue
    };

    /**
     * Darker rows for the system status bar, read by getColorStatusBar with the same wrap-around.
     */
    public static final int COLOR_STATUS_BAR[][] = new int[][]{
            { 137, 172, 201}, // bleu
            { 197, 138, 159}, // female
            { 204, 156, 161 }, // female_2
            { 175, 142, 183 }, // male
            { 188, 106, 107 }, // mal, 2
            { 204, 187, 128 }, // orange
            { 158, 167, 170 }, // grey
            { 150, 181, 151 }, // green
            { 203, 156, 76 }, // yellow
            { 188, 106, 107 }, // mal, 2
            { 137, 172, 201}, // bleu
    };

    public static final int COLOR_BUTTON_TEXT[][] = new int[][]{
            { 90, 152, 200 }, // bleu
            { 249, 186, 208 }, // female
            { 204, 156, 161 }, // female_2
            { 175, 142, 183 }, // male
            { 188, 106, 107 }, // mal, 2
            { 204, 187, 128 }, // orange
            { 158, 167, 170 }, // grey
            { 150, 181, 151 }, // green
            { 203, 156, 76 }, // yellow
            { 188, 106, 107 }, // mal, 2
            { 90, 152, 200 }, // bleu
    };

    /**
     * Page background rows read by getColorBgnd, wrapped modulo eleven like the others.
     */
    public static final int COLOR_BACKGROUND[][] = new int[][]{
            { 227, 235, 255 }, // bleu
            { 247, 230, 230 }, // female
            { 227, 209, 209 }, // female_2
            {224, 215, 224}, // male
            { 242, 230, 230 }, // mal
            {250, 249, 237}, // orange
            {255,255,255}, // grey
            {236,252,232}, // green
            {245,238,218}, // yellow
            { 250, 237, 235 },
            { 237, 246, 252 },
    };

    public static final int COLOR_CONSISTENCY[][] = new int[][]{
            { 110,60,15 }, // VERY DRY
            { 178,103,70 }, // DRY
            { 196,155,100 }, // BRITTLE_LUMPY
            {165,164,103}, // SOCK_SOFT
            { 255,0,0 }, // VERY_DRY RED
            {255,127,0}, // DRY ORANGE
            {255,255,0}, // BRITTLE YELLOW
            {255,255,255}, // WHITE
            {0,0,0}, // BLACK
    };

    /**
     * Seventeen colours read by getEventColor without wrap-around, so an index must lie in 0..16;
     * getEventColorCount gives the bound.
     */
    public static final String  EVENT_COLORS[] = new String[] {
        "#6eb185",
        "#ffc04a",
        "#b16e92",
        "#86A7CF",
        "#FD5656",
        "#FD56B6",
        "#D056FD",
        "#8956FD",
        "#5669FD",
        "#6DCC99",
        "#2FF4E4",
        "#56D0FD",
        "#4CF7A1",
        "#7DD645",
        "#D6C045",
        "#D67745",
        "#D64545",
    };

    public static final String[] OBSERVATION_COLORS = new String[] {
        "#D53838",
        "#066F2D",
        "#DE7500",
        "#177DD5",
        "#953FFA",
        "#01A5AF",
        "#CBA504",
        "#AF15AD",
        "#E01E8B"
    };

    /**
     * In-memory copy of the owner's customization JSON. Top-level "labels" maps a category number
     * to an object with "labels", "texts" and "title". "home" holds the "same" flag and one
     * "kid-<id>" object per child with "categories", "nb_of_rows", "background_color" and
     * "buttons_color". getCustomization loads it from the file and saveCustomization writes it
     * back.
     */
    static JSONObject  customization = null;
    /**
     * Label caches cleared by onCustoChanged.
     */
    static String s_diaperLabel  = null;
    static String s_poopyDiaperLabel  = null;
    static String s_poopyPottyLabel  = null;
    /**
     * Handle cached by the first getSharedPreferences call; reportOnStartTime reads it directly,
     * so that call must have happened first.
     */
    static SharedPreferences _sharedPreferences = null;

    public static boolean s_xavDebug = false;

    public static final String PREFS_NAME                                            = "BabyConnectPrefs";
    public static final String PREFS_FIRSTTIME                                       = "FirstTime";
    public static final String PREFS_FIRSTLAUNCH_VERSION                             = "FirstLaunchVersion";
    public static final String PREFS_FIRSTLAUNCH_COMPAT_VERSION                      = "FirstLaunchCompatVersion";
    public static final String PREFS_LASTLAUNCH_VERSION                              = "LastLaunchVersion";
    public static final String PREFS_WIZARD_IN_PROGRESS                              = "WizardInProgress";

    public static final String PREFS_DISABLE_AUTO_LOCK                               = "PrefsDisableAutoLock";
    public static final boolean PREFS_DISABLE_AUTO_LOCK_DEFAULT                      = false;

    public static final String PREFS_DISABLE_SOCIAL                                  = "PrefsDisableSocial";
    public static final boolean PREFS_DISABLE_SOCIAL_DEFAULT                         = false;

    public static final String PREFS_PERCENTILE_DATE                                 = "DateForPercentile";
    public static final String PREFS_PERCENTILE_DATE_DEFAULT                         = "0";

    public static final String PREFS_PERCENTILE_UNIT                                 = "GrowthPercentile";
    public static final String PREFS_PERCENTILE_UNIT_DEFAULT                         = "1";

    public static final String PREFS_UNIT_WEIGHT                                     = "WeightUnit";
    public static final String PREFS_UNIT_WEIGHT_DEFAULT                             = "0";

    public static final String PREFS_TEMPERATURE                                     = "Temperature";

    public static final String PREFS_UNIT_HEIGHT                                     = "HeightUnit";
    public static final String PREFS_UNIT_HEIGHT_DEFAULT                             = "0";

    public static final String PREFS_UNIT_HEADSIZE                                   = "HeadSizeUnit";
    public static final String PREFS_UNIT_HEADSIZE_DEFAULT                           = "0";

    public static final String PREFS_SOLIDFOOD_UNIT                                  = "SolidFoodUnit";

    public static final String PREFS_TRIAL_DATE                                      = "PrefsTrialExpire";

    public static final String PREFS_PINCODE                                         = "PrefsPinCode";
    public static final boolean PREFS_PINCODE_DEFAULT                                = true;
    public static final String PREFS_PINCODE_LOCKED                                  = "pincodeLocked";

    public static final String PREFS_SYNCH_SCHEDULE                                  = "PrefsSynchSchedule";
    public static final String PREFS_SYNCH_SCHEDULE_DEFAULT                          = "0";

    public static final String PREFS_INTERVAL_CALC                                   = "PrefsIntervalCalc";
    public static final String PREFS_INTERVAL_CALC_DEFAULT                           = "0";

    public static final String PREFS_BOTTLEUNIT                                      = "BottleUnit";
    public static final String PREFS_EMAIL_SORTORDER                                 = "PrefsEmailSortOrder";
    public static final String PREFS_EMAIL_SORTORDER_DEFAULT                         = "0";
    public static final String PREFS_PASSWORD                                        = "Password";
    /**
     * Holds the SimpleCrypto mode used for Password, so getPassword decrypts with the same mode;
     * an absent key reads as 0.
     */
    public static final String PREFS_PASSWORD_ENCRYPTMODE                            = "PasswordEncryptMode";
    public static final String PREFS_PASSWORD_MASTERKEY                              = "MASTER_KEY_PLACEHOLDER";
    public static final String PREFS_UUID                                            = "UserUuid";
    /**
     * An absent key or 0 means UserUuid holds plain text; getUuid decrypts only when this is above
     * 0.
     */
    public static final String PREFS_UUID_ENCRYPTMODE                                = "UuidEncryptMode";
    public static final String PREFS_USERNAME                                        = "UserName";
    public static final String PREFS_LAST_DISPLAYED_HOME                             = "LstDspHome";
    public static final String PREFS_NOTIFICATIONS                                   = "Notifications";
    public static final boolean PREFS_NOTIFICATIONS_DEFAULT                          = false;

    public static final String PREFS_REPORTTIME_SLEEP                                = "PrefsReportTimeSleep";
    public static final String PREFS_REPORTTIME_FEED                                 = "PrefsReportTimeFeed";
    public static final String PREFS_REPORTTIME_ACTIVITY                             = "PrefsReportTimeActivity";
    /**
     * In reportOnStartTime a stored "0" means report at start time, so the default "1" leaves
     * sleep and activity off, while feeding defaults to "0", which is on.
     */
    public static final String PREFS_REPORTTIME_DEFAULT                              = "1";
    public static final String PREFS_REPORTTIME_FEED_DEFAULT                         = "0";

    public static final String PREFS_SHOWTIMESINCELASTONHOME                         = "PrefsShowTimeSinceLastOnHome";      // boolean
    public static final boolean PREFS_SHOWTIMESINCELASTONHOME_DEFAULT                = true;
    public static final String PREFS_SAVESTARTSLEEPING_TIMERS2                       = "PrefsSaveStartSleeping2";      // boolean

    public static final String PREFS_SYNC_TIMERS                                     = "PrefsSyncTimers";      // deprecated. Keep for backward compatibility
    public static final String PREFS_SYNC_TIMERS2                                    = "PrefsSyncTimers2";      // string 0 no, 1 yes

    public static final String PREFS_LAST_INOUT_SELECTED                             = "PrefsLastInOutSelected";
    public static final String PREFS_LAST_GRAPH_CATEGORY_SELECTED                    = "PrefsLastGraphCategorySelected";
    public static final String PREFS_LAST_CLASSROOM_SELECTED                         = "PrefsLastClassroomSelectedId";
    public static final String PREFS_LAST_MULTIPLEKIDS_INOUT_SELECTED                = "PrefsLastInOutSelected";
    public static final String PREFS_LAST_TIMEPICKER_USED                            = "LastTimePickerUsed";
    public static final String PREFS_LAST_DATE_LIST_ACTIVITY                         = "LastDateListActivity";

    public static final String PREFS_LAST_MESSAGES                                   = "LastMessages";
    static Date s_trialExpiredDate = null;

    public static final String PREFS_HOME_CUSTO_NR_OF_ROWS                           = "HomeCustoNrOfRows";
    public static final String PREFS_HOME_CUSTO_DIFF_FOR_EACH_KID                    = "HomeCustoDiffForEachKid";
    public static final String PREFS_HOME_CUSTOMIZATION                              = "HomeCustomization";
    public static final String PREFS_HOME_CUSTOMIZATION_BACKGROUND_COLOR             = "HomeCustoBackground";
    public static final String PREFS_HOME_CUSTOMIZATION_BUTTON_COLOR                 = "HomeCustoButton";
    public static final String PREFS_CUSTO_LABEL                                     = "CustomLabel";
    public static final String PREFS_CUSTO_DIAPER_LABEL                              = "CustoDiaperLabel";
    public static final String PREFS_CUSTO_POOPY_DIAPER_LABEL                        = "CustoPoopyLabel";
    public static final String PREFS_CUSTO_POOPY_POTTY_LABEL                         = "CustoPoopyPottyLabel";
    public static final String PREFS_CUSTO_DROPOFF                                   = "CustomDropOff";
    public static final String PREFS_DASHBOARD_CUSTOMIZATION_ITEMS                   = "DashboardCustomizationItems";
    public static final String PREFS_DASHBOARD_CUSTOMIZATION_ENABLE                  = "DashboardCustomizationEnable";

    public static final String NIGHT_MODE                                            = "NightMode";
    public static final String NIGHT_MODE_SETTINGS                                   = "NightModeSettings";

    /**
     * User id whose date lastDateOfCustomization holds; asking for a different id forces a
     * re-read.
     */
    static long userIdOfCustomization;          // la derniere parsee
    /**
     * -1 means not cached. resetLastDateOfCustomization sets every one of these dates back to -1
     * except firstEventDate.
     */
    static long lastDateOfCustomization = -1;

    /**
     * Id string from getIdOfEventSynch that lastDateOfEventSynch belongs to.
     */
    static String userIdOfEventSynch = null;
    static long lastDateOfEventSynch = -1;
    static long lastDateOfFoodSynch = -1;
    static long firstEventDate = -1;

    static long lastDateOfLessonSynch = -1;
    static long ccIdOfLessonSynch = -1;

    static long lastDateOfStatusRoomSynch = -1;
    static long lastDateOfStatusComSynch = -1;


    /**
     * Base key names. Most are stored with "-" and an owner id appended, e.g.
     * "LastDateOfEventSynch-123"; the lesson key is also used bare when no classroom id applies.
     */
    public static final String PREFS_LESSON_LAST_DATE =  "LastDateOfLessonSynch";
    public static final String PREFS_EVENT_LAST_DATE = "LastDateOfEventSynch";
    public static final String PREFS_FOOD_LAST_DATE = "LastDateOfFoodSynch";
    public static final String PREFS_STATUS_ROOM_LAST_DATE = "LastDateOfStatusRoomSynch";
    public static final String PREFS_STATUS_COM_LAST_DATE = "LastDateOfStatusComSynch";
    public static final String PREFS_EVENT_FIRST_DATE = "FirstEventDate";
    public static final String PREFS_CUSTOMIZATION_LAST_DATE = "LastDateOfCustomization";
    /**
     * Prefix of the private file name; the file for an owner is "Customization-<owner id>".
     */
    public static final String PREFS_CUSTOMIZATION_FILENAME="Customization";

    /**
     * Re-entry guard for changeLanguage.
     */
    static boolean s_changing = false;

    /**
     * One worker thread, so photo saves run one after another in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static List<String> features = null;

    /**
     * A stored "0" means automatic. The value is cached in synchSchedule until
     * onPreferenceChanged; Integer.valueOf throws NumberFormatException if the stored string is
     * not a number.
     */
    public static boolean isSynchAutomatic() {
        if (synchSchedule == -1) {
            int idx = Integer.valueOf(getStringSettings(PREFS_SYNCH_SCHEDULE, PREFS_SYNCH_SCHEDULE_DEFAULT));
            synchSchedule = idx;
        }
        return synchSchedule == 0;
    }

    public static Date getLastSynch() {
        return lastSynch;
    }

    public static void setLastSynch(Date lastSynch) {
        BCPreferences.lastSynch = lastSynch;
    }

    /**
     * Call after settings change: drops the cached schedule, interval mode and report-on-start
     * flags so the next getters read the file again, and clears enabled_buttons on the home
     * activity when one exists. s_timerSync, s_saveStartSleeping and the label caches are left as
     * they are.
     */
    public static void onPreferenceChanged() {
        synchSchedule = -1;
        s_intervalCalc = -1;
        s_reportOnStart = null;

        if(HomeActivity.gMainActivity != null)
            HomeActivity.gMainActivity.enabled_buttons = null;
    }

    /**
     * getPoopyDiaperLabel and getPoopyPottyLabel recompute their value on each call, while
     * getDiaperLabel reloads from resources only while s_diaperLabel is null, so clearing it
     * matters most there.
     */
    public static void onCustoChanged() {
        s_diaperLabel = null;
        s_poopyDiaperLabel = null;
        s_poopyPottyLabel = null;
    }

    /**
     * Only Japanese and Korean, compared without case.
     */
    public static boolean isAsianLanguage( String lang ) {
        return "ja".equalsIgnoreCase(lang) || "ko".equalsIgnoreCase(lang);
    }

    /**
     * Returns the argument unchanged, keeping its case, when it is Japanese or Korean and
     * isAsianLanguageOk allows them, or when it appears in _languages; anything else becomes "en".
     * Examples: "PT" gives "PT", "ja" on an install whose stored compatibility code is 3 or more
     * gives "en", "xx" gives "en"; null stays null.
     */
    public static String checkLanguageIsSupported(String lang) {
        if (lang == null)
            return null;

        if( isAsianLanguage(lang) && isAsianLanguageOk() )
            return lang;

        for( String l : _languages ) {
            if( l.equalsIgnoreCase(lang))
                return lang;
        }

        return "en";
    }

    /**
     * Sets lg and persists it under PrefsLanguage, then drops language-dependent caches and tells
     * BCDateUtils. Japanese and Korean skip the isAsianLanguageOk check here, unlike in
     * initPreferences, so an explicit choice is kept. While s_changing is set, a nested call
     * returns at once without changing anything.
     */
    public static void changeLanguage(String newlg) {
        if(s_changing)
            return;

        s_changing = true;

        // if asian language and the "no asian language ?" flag is not on, see if it s available
        lg = isAsianLanguage( newlg ) ? newlg : checkLanguageIsSupported(newlg);
        setStringSettings("PrefsLanguage", lg);

        // getAppName reads the localized name again on its next call.
        BCPreferences.s_appName = null;

        onCustoChanged();
        // update change to date utils
        BCDateUtils.changeLanguage();
        s_changing = false;
        BCUtils.log(Level.INFO, "Change Language to " + newlg + ": " + lg );
    }

    /****************************************************************************************************************/
    /************************************************ NEW FEATURE          ******************************************/
    /****************************************************************************************************************/

    public static Boolean hasDisplayedNewFeature(String nf) {
        // Key "NF_<name>"; false until setDisplayedNewFeature marks the feature as shown.
        return BCPreferences.getBooleanSettings("NF_" + nf , false);
    }

    public static void setDisplayedNewFeature(String nf ) {
        setBooleanSettings("NF_" + nf , true);
    }

    public static void setHideNewFeatureBar(String nf ) {
        // Stores false under "NFB_<name>", which displayNewFeatureBar returns; with no key the bar
        // is shown.
        setBooleanSettings("NFB_" + nf , false);
    }

    public static Boolean displayNewFeatureBar(String nf ) {
        return BCPreferences.getBooleanSettings("NFB_" + nf , true);
    }

    /****************************************************************************************************************/
    /************************************************ SETTINGS INFO        ******************************************/
    /****************************************************************************************************************/

    public static String getLanguageFromPrefs() {
        // An empty stored string counts as no choice, so initPreferences falls back to the device
        // locale.
        String ret = BCPreferences.getStringSettings("PrefsLanguage", null);
        if (ret == null ||  ret.length() == 0)
            return null;
        return ret;
    }

    /**
     * Runs its body once per process, as a non-null lg marks it done; a changeLanguage call before
     * it would therefore skip the migrations below. The previous launch version and the first-time
     * flag are read before PREFS_LASTLAUNCH_VERSION is overwritten at the end, because the one-off
     * steps depend on the old values.
     */
    public static void initPreferences(Context context) {
        if(BCPreferences.lg != null)
            return;

        BCPreferences.lg = getLanguageFromPrefs();
        Locale locale = Locale.getDefault();
        // Falls back to the device locale, then checkLanguageIsSupported maps unsupported codes to
        // "en", e.g. a device language "tr" gives lg "en".
        if (BCPreferences.lg == null ||  BCPreferences.lg.length() == 0)
            BCPreferences.lg = locale == null ? "en" : locale.getLanguage();
        String old = BCPreferences.lg;
        BCPreferences.lg = checkLanguageIsSupported(old);
        BCUtils.log(Level.INFO, "Init language " + old + ": " + BCPreferences.lg );

        // without a locale the US units are kept
        boolean isUS = true;
        if (locale != null) {
            // getISO3Country throws MissingResourceException when no three-letter code exists;
            // such locales count as non-US and get metric defaults below.
            try {
                isUS = locale.getISO3Country().equals("USA");
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "", e);
                isUS = false;
            }
        }

        String olderVersion = getStringSettings(PREFS_LASTLAUNCH_VERSION, null);

        boolean isFirstTime = getBooleanSettings(PREFS_FIRSTTIME, true);

        // When no previous version is stored but this is not the first launch, a US install
        // without a percentile choice gets "0", which isPercentilesCDC treats as CDC; otherwise
        // the default "1" keeps applying.
        if( olderVersion == null && !isFirstTime && isUS &&
            !hasSettings(PREFS_PERCENTILE_UNIT) )
            setStringSettings( PREFS_PERCENTILE_UNIT, "0");

        // A previous version strictly between 9.162 and 9.173 has each kid of the active user
        // reset to the date that BCDateUtils builds from the fixed day timestamp. A stored version
        // that is not a number throws inside the try and is only logged.
        if(olderVersion != null ) {
            try {
                Double ver = Double.valueOf(olderVersion);
                if(ver > 9.162 && ver < 9.173 ) {
                    BCUtils.log(Level.INFO, "Previous version: " + ver );
                    Date date = BCDateUtils.getDateWithDayTimeStamp(240926);
                    BCUser user = BCUser.getActiveUser();
                    List<BCKid> allkids = user != null ? user.getAllKids() : null;
                    if (allkids != null && allkids.size() > 0) {
                        for( BCKid kid : allkids ) {
                            BCUtils.log(Level.INFO, "Reset kid " + kid.kidId +" timestamp to 240926 - "  + date.getTime() );
                            kid.getLocalInfo().resetToDate(date);
                        }
                    }
                }
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Exception parsing "+ "version " + olderVersion , e);
            }
        }

        // Non-US locales get kilograms, centimetres, head size in cm, temperature "1" (which
        // isFarenheit reads as not Fahrenheit) and bottles in ml. This runs only while the
        // percentile key is absent.
        if(!isUS){
            SharedPreferences prefs = getSharedPreferences(context);
            if(prefs != null && !prefs.contains(PREFS_PERCENTILE_UNIT) ) {
                SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
                prefsEditor.putString(PREFS_UNIT_WEIGHT, "2");
                prefsEditor.putString(PREFS_UNIT_HEIGHT, "2");

                prefsEditor.putString(PREFS_UNIT_HEADSIZE, "1");
                prefsEditor.putString(PREFS_TEMPERATURE, "1");
                prefsEditor.putString(PREFS_BOTTLEUNIT, "ml");
                prefsEditor.apply();
            }
        }

        // Moves the old single timer option to the two newer settings when only the old key
        // exists. Old 0 becomes no timer sync with start-sleeping saved, 1 becomes neither, and
        // any other value becomes timer sync without start-sleeping; e.g. old "2" stores
        // PrefsSyncTimers2 "1" and PrefsSaveStartSleeping2 false. The old key is kept.
        if( !hasSettings(PREFS_SYNC_TIMERS2) && hasSettings(PREFS_SYNC_TIMERS) ) {
            int idx = Integer.valueOf(getStringSettings(PREFS_SYNC_TIMERS, getDefaultTimerSynchro()));
            if( idx == 0 ) {
                s_timerSync =  0;
                s_saveStartSleeping = 1;
            }
            else if( idx == 1 ) {
                s_timerSync = 0;
                s_saveStartSleeping = 0;
            }
            else {
                s_timerSync =  1;
                s_saveStartSleeping = 0;
            }
            setStringSettings(PREFS_SYNC_TIMERS2, Integer.toString(s_timerSync));
            setBooleanSettings(PREFS_SAVESTARTSLEEPING_TIMERS2, s_saveStartSleeping != 0 );
        }

        // Written after the checks above so that they saw the value from the previous launch.
        setStringSettings(PREFS_LASTLAUNCH_VERSION, VERSION);

        // First launch records the version and the current compatibility code;
        // getCodeCompatVersion later compares against that code, so installs first started under
        // lower codes keep the older behaviour.
        if(isFirstTime) {
            setStringSettings(PREFS_FIRSTLAUNCH_VERSION, VERSION);
            setLongSettings(PREFS_FIRSTLAUNCH_COMPAT_VERSION, APP_COMPATIBILITY_CODE);
        }
    }

    public static SharedPreferences getSharedPreferences(){
        // Uses the application context held by BCApplication.
        return getSharedPreferences(BCApplication.getContext());
    }

    /**
     * Opens the file once and caches it; only the first call's context matters. The name
     * packageName + "_preferences" is the one Android uses for default shared preferences, so
     * screens built on the default preferences read the same values. Returns null while no context
     * exists, and the get and set helpers below then fail with NullPointerException.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if(_sharedPreferences == null) {
            Context ctx = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : BCApplication.getContext();
            _sharedPreferences = ctx == null ? null : ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        return _sharedPreferences;
    }

    /****************************************************************************************************************/
    /************************************************ SENSITIVE DATA       ******************************************/
    /****************************************************************************************************************/

    public static void setUserName(String username, String password) {
        // Keeps both values in memory, stores the user name in clear and the password encrypted by
        // SimpleCrypto under PREFS_PASSWORD_MASTERKEY with mode 2. The mode is written first so
        // that getPassword can decrypt with the matching mode. Exceptions are logged, not thrown.
        try {
            s_password = password;
            s_username = username;
            setStringSettings(PREFS_USERNAME, username);

            final long encryptMode = 2;
            setLongSettings(PREFS_PASSWORD_ENCRYPTMODE, encryptMode);
            String what = SimpleCrypto.encrypt(PREFS_PASSWORD_MASTERKEY, password, encryptMode);
            setStringSettings(PREFS_PASSWORD, what);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "Exception when saving password", e);
        }
    }

    /**
     * Changes only the user name; the stored password stays.
     */
    public static void setUserName(String username) {
        try {
            s_username = username;
            setStringSettings(PREFS_USERNAME, username);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "Exception when saving username", e);
        }
    }

    /**
     * Cached and persisted; getLastDisplayedHome reads the file only while the cache is null.
     */
    public static void setLastDisplayedHome(String lastHome) {
        try {
            s_lastDisplayedHome = lastHome;
            setStringSettings(PREFS_LAST_DISPLAYED_HOME, lastHome);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "Exception when saving last displayed home", e);
        }
    }

    /**
     * A null result is not cached, so the file is read again on the next call.
     */
    public static String getUserName() {
        if( s_username == null )
            s_username = getStringSettings(PREFS_USERNAME, null);

        return s_username;
    }

    public static String getLastDisplayedHome() {
        if( s_lastDisplayedHome == null )
            s_lastDisplayedHome = getStringSettings(PREFS_LAST_DISPLAYED_HOME, null);

        return s_lastDisplayedHome;
    }

    /**
     * Decrypts lazily with the stored mode (0 when the mode key is absent) and caches the clear
     * text. On failure it logs, shows an error-report prompt against HomeActivity.gMainActivity
     * and returns null, and the next call tries again.
     */
    public static String getPassword() {
        if( s_password == null ) {
            try {
                String password = getStringSettings(PREFS_PASSWORD, null);
                if(password != null){
                    long x = getLongSettings(PREFS_PASSWORD_ENCRYPTMODE, 0);
                    s_password = SimpleCrypto.decrypt(PREFS_PASSWORD_MASTERKEY, password, x);
                }
            } catch (Exception e) {
                BCUtils.log( Level.SEVERE, "cannot decrypt password", e);
                BCUtils.showErrorAndAskToSendReport("Error when loading login information.", HomeActivity.gMainActivity, e );
            }
        }

        return s_password;
    }

    /**
     * Synchronized, so callers that race on the first call see one decrypted value. A stored mode
     * above 0 means the value is encrypted; a mode of 0 or no mode means it is returned as stored.
     * An exception leaves s_uuid null, so later calls retry.
     */
    synchronized public static String getUuid() {
        if( s_uuid == null ) {
            try {
                String what = getStringSettings(PREFS_UUID, null);
                long x = getLongSettings(PREFS_UUID_ENCRYPTMODE, 0);

                if( what != null && x > 0 )
                    s_uuid = SimpleCrypto.decrypt(PREFS_PASSWORD_MASTERKEY, what, x);
                else
                    s_uuid = what;
            } catch (Exception e) {
                BCUtils.log( Level.SEVERE, "Exception getting uuid", e);
            }
        }

        return s_uuid;
    }

    /**
     * Updates memory first, then stores mode 2 and the encrypted value. A null uuid is written as
     * null, which SharedPreferences treats as removing the key, so getUuid later finds nothing to
     * decrypt.
     */
    public static void setUuid(String uuid) {
        s_uuid = uuid;

        final long encryptMode = 2;
        setLongSettings(PREFS_UUID_ENCRYPTMODE, encryptMode);
        try {
            String what = uuid == null ? null : SimpleCrypto.encrypt(PREFS_PASSWORD_MASTERKEY, uuid, encryptMode);
            setStringSettings(PREFS_UUID, what);
        } catch (Exception e) {
            BCUtils.log(Level.SEVERE, "Exception when saving uuid", e);
        }
    }

    /****************************************************************************************************************/
    /************************************************ STATE MANAGEMENT     ******************************************/
    /****************************************************************************************************************/

    public static boolean getBooleanSettings(String key, boolean  defaultValue) {
        // Thin wrappers over the shared file with a caller-supplied default for a missing key.
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a get
     * right after the set already sees the new value.
     */
    public static void setBooleanSettings(String key, boolean value){
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public static boolean isWizardInProgress() {
        return getBooleanSettings(PREFS_WIZARD_IN_PROGRESS, false);
    }

    public static void setWizardInProgress(boolean value) {
        setBooleanSettings(PREFS_WIZARD_IN_PROGRESS,value);
    }

    /**
     * Most option settings here are strings of digits that callers parse with Integer.valueOf or
     * compare with "0" or "1".
     */
    public static String getStringSettings(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void setStringSettings(String key, String value){
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public static long getLongSettings(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public static void setLongSettings(String key, long value){
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(key,value);
        prefsEditor.apply();
    }

    /**
     * Removing a missing key is harmless; the getters then return their defaults.
     */
    public static void removeSettings(String key){
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        prefsEditor.apply();
    }

    /**
     * Removes the stored event dates and then has CalendarHelper reload every event.
     */
    public static void removeCalendarSettings() {
        removeSettings(PREFS_EVENT_LAST_DATE);
        removeSettings(PREFS_EVENT_FIRST_DATE);

        CalendarHelper.getInstance().reloadAllEvent();
    }

    public static void removeFoodsSettings() {
        removeSettings(PREFS_FOOD_LAST_DATE);

        SolidFoodHelper.getInstance().reloadAllFoods();
    }

    /**
     * Besides the stored key, clears the in-memory lesson date and owner, so the next
     * getLastDateOfLessonSynch reads the file again.
     */
    public static void removeLessonSettings() {
        removeSettings(PREFS_LESSON_LAST_DATE);
        lastDateOfLessonSynch = -1;
        ccIdOfLessonSynch = -1;

        LessonHelper.getInstance().reloadAllLessons();
    }

    /**
     * Writes only when the key is absent, so the first colour assigned to a label sticks and later
     * calls are ignored. The label text is itself the key, in the same namespace as every other
     * setting.
     */
    public static void setColorForLabel(String label, int color) {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        if(!hasSettings(label)) {
            prefsEditor.putInt(label, color);
            prefsEditor.apply();
        }
    }

    /**
     * -1 when no colour was stored for the label.
     */
    public static int getColorForLabel(String label) {
        SharedPreferences prefs = getSharedPreferences();
        return prefs.getInt(label, -1);
    }

    public static boolean hasSettings(String key) {
        SharedPreferences prefs = getSharedPreferences();
        return prefs.contains(key);
    }

    /**
     * A stored "0", also the default, means intervals count from the start; cached until
     * onPreferenceChanged.
     */
    public static boolean isIntervalCalcFromStart() {
        if( s_intervalCalc == -1 ) {
            int idx = Integer.valueOf(getStringSettings(PREFS_INTERVAL_CALC, PREFS_INTERVAL_CALC_DEFAULT));
            s_intervalCalc = idx;
        }

        return s_intervalCalc == 0;
    }

    /**
     * The default "0" means Fahrenheit; initPreferences stores "1" for non-US locales.
     */
    public static boolean isFarenheit() {
        return getStringSettings(PREFS_TEMPERATURE, "0").equals("0");
    }

    /**
     * "0" means CDC; the default "1" gives false.
     */
    public static boolean isPercentilesCDC() {
        return getStringSettings(PREFS_PERCENTILE_UNIT, PREFS_PERCENTILE_UNIT_DEFAULT).equals("0");
    }

    /**
     * "1" means percentiles by due date; the default "0" gives false.
     */
    public static boolean isPercentilesDueDate() {
        return getStringSettings(PREFS_PERCENTILE_DATE, PREFS_PERCENTILE_DATE_DEFAULT).equals("1");
    }

    /**
     * Per-category key "IsTimerView-<category>"; categories 1 and 2 default to the timer view, all
     * others to off.
     */
    public static boolean isTimerView(long category){
        boolean defaultValue = category == 2 || category == 1;
        return getBooleanSettings("IsTimerView-" + category, defaultValue);
    }

    public static void setIsTimerView(long category, boolean isTimer) {
        setBooleanSettings("IsTimerView-" + category, isTimer);
    }

    public static int getBibUnit() {
        // Only the exact string "oz", also the default, gives 0; any other stored string, such as
        // "ml", gives 1.
        return getStringSettings(PREFS_BOTTLEUNIT, "oz").equals("oz") ? 0 : 1;
    }

    public static void setBibUnit(int type) {
        setStringSettings(PREFS_BOTTLEUNIT, type == 0 ? "oz" : "ml");
    }

    //------------------------------------------------------------------------
    public static boolean reportOnStartTime(int category) {
        // Builds the three flags on first use from the raw _sharedPreferences handle, so
        // getSharedPreferences must have run before. A stored "0" means report at start time.
        if(s_reportOnStart == null) {
            s_reportOnStart = new boolean[3];
            s_reportOnStart[0] = _sharedPreferences.getString(PREFS_REPORTTIME_SLEEP, PREFS_REPORTTIME_DEFAULT).compareTo("0") == 0;
            s_reportOnStart[1] = _sharedPreferences.getString(PREFS_REPORTTIME_FEED, PREFS_REPORTTIME_FEED_DEFAULT).compareTo("0") == 0;
            s_reportOnStart[2] = _sharedPreferences.getString(PREFS_REPORTTIME_ACTIVITY, PREFS_REPORTTIME_DEFAULT).compareTo("0") == 0;
        }

        // The category is normalized before grouping: sleep has its own flag; nursing, pumping,
        // SCSTATUS_BIB, eating and cup share the feeding flag; activities, mood and milestone
        // share the activity flag; every other category returns false.
        category = BCStatus.normalizeCategory(category);
        if( category == BCStatus.SCSTATUS_SLEEP )
            return s_reportOnStart[0];

        if( category == BCStatus.SCSTATUS_NURSING || category == BCStatus.SCSTATUS_PUMPING ||
            category == BCStatus.SCSTATUS_BIB || category == BCStatus.SCSTATUS_EATING ||
            category == BCStatus.SCSTATUS_CUP )
            return s_reportOnStart[1];

        if( category == BCStatus.SCSTATUS_ACTIVITIES || category == BCStatus.SCSTATUS_MOOD || category == BCStatus.SCSTATUS_MILESTONE )
            return s_reportOnStart[2];
        return false;
    }

    public static String getDiaperLabel(boolean capitalize, boolean pluralize) {
        // A label from CustomCategoryLabel wins and replaces the cache; otherwise the cached value
        // stays, or on first use entry 0 or 1 of prefCustoDiaper is taken depending on whether
        // CustoDiaperLabel is "0".
        String label = CustomCategoryLabel.getInstance().getCustomLabel(BCStatus.SCSTATUS_DIAPERS);
        if(label != null)
            s_diaperLabel = label;
        if( s_diaperLabel == null )  {
            int idx =  getStringSettings(PREFS_CUSTO_DIAPER_LABEL, "0").equals("0") ? 0 : 1;
            s_diaperLabel = BCApplication.getContext().getResources().getTextArray(R.array.prefCustoDiaper)[idx].toString();
        }

        return s_diaperLabel;
    }

    public static String getPoopyDiaperLabel(boolean capitalize) {
        // Recomputed on each call: with synced customization it takes the first custom diaper
        // label, or entry 0 of prefCustoPoopyDiaper when there is none; otherwise the entry at the
        // stored index.
        if(hasNewCustomizationEnable()) {
            String[] labels = getCustoLabelsForCategory(BCStatus.SCSTATUS_DIAPERS);
            if(labels != null)
                s_poopyDiaperLabel = labels[0];
            else
                s_poopyDiaperLabel = BCApplication.getContext().getResources().getTextArray(R.array.prefCustoPoopyDiaper)[ 0 ].toString();
        } else {
            int idx = Integer.valueOf(getStringSettings(PREFS_CUSTO_POOPY_DIAPER_LABEL, "0"));
            s_poopyDiaperLabel = BCApplication.getContext().getResources().getTextArray(R.array.prefCustoPoopyDiaper)[ idx ].toString();
        }

        // Lower-cased unless capitalize is set or the label equals "BM" in any case, e.g. "Dirty"
        // gives "dirty" while "BM" stays "BM".
        return capitalize || s_poopyDiaperLabel.equalsIgnoreCase("BM") ? s_poopyDiaperLabel : s_poopyDiaperLabel.toLowerCase();
    }

    public static String getPoopyPottyLabel() {
        // Only English uses the customizable label; other languages get the localized Poo string.
        // lg must be set, as equals is called on it.
        if(!lg.equals("en"))
            return BCUtils.getLabel(R.string.Poo);

        if(hasNewCustomizationEnable()) {
            String[] labels = getCustoLabelsForCategory(BCStatus.SCSTATUS_POTTY);
            if(labels != null)
                s_poopyPottyLabel = labels[0];
            else
                s_poopyPottyLabel = BCApplication.getContext().getResources().getTextArray(R.array.prefCustoPoopyPotty)[0].toString();
        } else {
            int idx = Integer.valueOf(getStringSettings(PREFS_CUSTO_POOPY_POTTY_LABEL, "0"));
            s_poopyPottyLabel = BCApplication.getContext().getResources().getTextArray(R.array.prefCustoPoopyPotty)[idx].toString();
        }

        return s_poopyPottyLabel;
    }

    public static String getPoopyEmptyLabel() {
        // English only. With synced customization the second potty label is used when at least two
        // exist, else the localized Empty; without it, the setting under CustoPoopyPottyLabel2
        // gives Empty for "0" and the fixed word "Tried" for any other value.
        if(!lg.equals("en"))
            return BCUtils.getLabel(R.string.Empty);

        if(hasNewCustomizationEnable()) {
            String[] labels = getCustoLabelsForCategory(BCStatus.SCSTATUS_POTTY);
            if(labels != null && labels.length > 1)
                return labels[1];
            else
                return BCUtils.getLabel(R.string.Empty);
        } else {
            int idx = Integer.valueOf(getStringSettings(PREFS_CUSTO_POOPY_POTTY_LABEL + "2", "0"));
            if (idx == 0)
                return BCUtils.getLabel(R.string.Empty);
            else
                return "Tried";
        }
    }

    /**
     * Decides the build from the package name and caches the answer. While the context or package
     * name is unavailable it returns false without caching, so a later call can still find true.
     */
    public static boolean isDailyConnect() {
        if(s_isDailyConnect == -1) {
            Context context = BCApplication.getContext();

            ApplicationInfo info = context == null ? null : context.getApplicationInfo();
            String name = info == null ? null : info.packageName;
            if( name == null )
                return false;

            s_isDailyConnect = name.equalsIgnoreCase("com.ralmelor.dc") ? 1 : 0;
        }

        return  s_isDailyConnect != 0;
    }

    public static boolean isBabyConnect() {
        return !isDailyConnect();
    }

    public static boolean isTrial() {
        // Same pattern as isDailyConnect, for the trial package.
        if(s_isTrialApp == -1) {
            Context context = BCApplication.getContext();

            ApplicationInfo info = context == null ? null : context.getApplicationInfo();
            String name = info == null ? null : info.packageName;
            if( name == null )
                return false;

            s_isTrialApp = name.equalsIgnoreCase("com.ralmelor.bct") ? 1 : 0;
        }

        return  s_isTrialApp != 0;
    }

    public static String getUrlDomain() {
        return isDailyConnect() ? DOMAIN_URL_DAILYCONNECT : DOMAIN_URL_BABYCONNECT;
    }

    public static String getAppName() {
        // Cached until changeLanguage clears it, because the label is localized.
        if(BCPreferences.s_appName == null) {
            BCPreferences.s_appName = BCUtils.getLabel(isDailyConnect() ? R.string.app_name_dc : R.string.app_name);
        }
        return BCPreferences.s_appName;
    }

    public static String getAppVersion() {
        // Built once per process from VERSION, then "t" for the trial package, "d" for
        // isDailyConnect, and "z" or "a" from s_isAmazon; e.g. "10.43da" for the isDailyConnect
        // package without the s_isAmazon flag.
        if(s_appVersion == null) {
            s_appVersion = VERSION + (isTrial() ? "t" : "") + (isDailyConnect() ? "d" : "") + (s_isAmazon ? "z" : "a") /* a = apk*/;
        }

        return s_appVersion;
    }

    /**
     * The public web site, in plain http (the e-mail footer's link).
     */
    public static String getNonSecuredServerUrl() {
        return "http://www." + getUrlDomain() + "/";
    }

    /**
     * The backend address, ending with "/". The system property "bc.server.url" (set by the start
     * command and the tests) points the app at another server, such as the local stand-in.
     */
    public static String getAppServerUrl() {
        return System.getProperty("bc.server.url", "https://app.primary-app.example/");
    }

    /**
     * The isDailyConnect package takes precedence over the trial check.
     */
    public static String getAppID() {
        if(isDailyConnect())
            return "com.ralmelor.dc";
        else if(isTrial())
            return "com.ralmelor.bct";

        return "com.ralmelor.bc";
    }

    public static String getUserAgent() {
        return (isDailyConnect() ? "Daily Connect" : "Baby Connect") + (isTrial() ? " Trial" : "") + " for Android";
    }

    /**
     * Ordered codes. A new install stores the highest, APP_COMPATIBILITY_CODE, at first launch,
     * and checks such as isAsianLanguageOk compare the stored code with one of these so that older
     * installs keep older behaviour. A new code goes above the current highest, and
     * APP_COMPATIBILITY_CODE must then point to it.
     */
    static final int APP_COMPATIBILITY_CODE_HOMEPAGE_CUSTO      = 1;
    static final int APP_COMPATIBILITY_CODE_TIMER_SYNCHRO       = 2;
    static final int APP_COMPATIBILITY_CODE_NOMORE_ASIAN        = 3;
    static final int APP_COMPATIBILITY_CODE_NIGHTMODE           = 4;
    static final int APP_COMPATIBILITY_CODE_2020_ICONDESIGN     = 5;
    static final int APP_COMPATIBILITY_CODE_MILK_STASH          = 6;
    static final int APP_COMPATIBILITY_CODE_OBSERVATION         = 7;
    static final int APP_COMPATIBILITY_CODE                     = APP_COMPATIBILITY_CODE_OBSERVATION;

    /**
     * -1 until first read, then cached for the life of the process.
     */
    static int s_codeCompat = -1;
    static int s_ADMAvailable = -1;

    public static int getCodeCompatVersion() {
        // Installs that never stored the key read 0, so they pass every "below code" test; e.g.
        // isAsianLanguageOk is true for them.
        if( s_codeCompat == -1)
            s_codeCompat = (int) getLongSettings(PREFS_FIRSTLAUNCH_COMPAT_VERSION, 0);

        return s_codeCompat;
    }

    public static boolean isAsianLanguageOk() {
        // True only for installs whose stored code is below 3.
        return getCodeCompatVersion() < APP_COMPATIBILITY_CODE_NOMORE_ASIAN;
    }

    public static boolean isNewHomePageCusto() {
        // Any stored code of 1 or more.
        return getCodeCompatVersion() >= APP_COMPATIBILITY_CODE_HOMEPAGE_CUSTO;
    }

    public static String getDefaultTimerSynchro() {
        // Default of the old timer setting: "1" from code 2 upward, "0" below; initPreferences
        // uses it as the fallback while migrating.
        return getCodeCompatVersion() >= APP_COMPATIBILITY_CODE_TIMER_SYNCHRO ? "1" : "0";
    }

    public static String getFacebookPageId() {
        // Returns one of three page ids chosen by build and language, and null for all other
        // combinations, so callers must handle null; lg must be set.
        String ret = null;
        if(isDailyConnect() ) {
            if(lg.equals("en") )
                ret = "FACEBOOK_PAGE_ID_1";
        } else {
            if(lg.equals("en") )
                ret = "FACEBOOK_PAGE_ID_2";
            else if(lg.equals("fr"))
                ret = "FACEBOOK_PAGE_ID_3";
        }

        return ret;
    }

    public static String getTwitterId() {
        // Non-null only outside the isDailyConnect build in English, which is exactly what
        // isTwitterFeatureAvailable tests.
        String ret = null;
        if(!isDailyConnect()  && lg.equals("en"))
                ret = "example_handle";
        return ret;
    }

    /**
     * Trial installs only. The first call with no stored date stores today as a string and returns
     * false. Later calls parse that string with the Date(String) constructor and add two days with
     * setDate, which rolls into the next month, e.g. a start on 30 April expires on 2 May. An
     * unparsable value counts as starting today. The expiry is cached for the process.
     */
    public static boolean hasTrialExpired() {
        if(!isTrial())
            return false;

        if( s_trialExpiredDate == null ) {
            String str = getStringSettings(PREFS_TRIAL_DATE, null);
            if( str == null ) {
                BCPreferences.s_trialExpiredDate = new Date();
                setStringSettings(PREFS_TRIAL_DATE, BCPreferences.s_trialExpiredDate.toString());
                BCPreferences.s_trialExpiredDate.setDate(BCPreferences.s_trialExpiredDate.getDate() + 2);
                return false;
            }

            try{
                BCPreferences.s_trialExpiredDate = new Date(str);
            } catch (Exception e){
                BCPreferences.s_trialExpiredDate = new Date(); // consider today
            }

            BCPreferences.s_trialExpiredDate.setDate( s_trialExpiredDate.getDate() + 2);
        }

        return s_trialExpiredDate.before(new Date());
    }

    public static void setTrialExpired() {
        // Date months start at 0, so this is 1 February 2000; the cached date is already in the
        // past, and after a restart the two days added by hasTrialExpired still leave it there.
        s_trialExpiredDate = new Date(100,1,1); // 1900 + 100 = 2000
        BCPreferences.setStringSettings(PREFS_TRIAL_DATE, s_trialExpiredDate.toString());
    }


    /******************************************************************************************************************/
    /****************************************************** ICONS VERSION 2 *******************************************/
    /******************************************************************************************************************/
    public static int getHeaderBackgroundColor(BCKid kid) {
        // Night mode replaces the child's colour with a fixed dark grey.
        return ThemeUtils.getInstance().isNightModeEnabled() ? Color.rgb(100, 100, 100) : getNavBarColor(kid);
    }

    public static int getTintColor(BCKid kid) {
        // The blue of the isDailyConnect build outside night mode; in all other cases the other
        // blue.
        return isDailyConnect() && !ThemeUtils.getInstance().isNightModeEnabled() ? getDailyConnectBlueColor() : getBabyConnectBlueColor();
    }

    public static int getDailyConnectBlueColor()  {
        return Color.rgb(102, 147, 246);
    }

    public static int getBabyConnectBlueColor() {
        return Color.rgb(125, 156, 229);
    }

    public static int getWheelPickerSelectedBgndColor() {
        // The tint with alpha 196 of 255 in night mode and 64 otherwise; e.g. (125,156,229) at
        // alpha 64 is about a quarter opaque.
        return ColorUtils.setAlphaComponent(getTintColor(null), ThemeUtils.getInstance().isNightModeEnabled() ? 196 : 64);
    }

    public static int getPopupTitleBackgroundColor() {
        return getWheelPickerSelectedBgndColor();
    }

    public static int getButtonColor(BCKid kid) {
        return getTintColor(null);
    }

    public static int getColorButtonTextForKid(BCKid kid) {
        return getTintColor(null);
    }

    public static int getNavBarColor(BCKid kid) {
        return getColorForKid(kid);
    }

    public static int getColorForKid(BCKid kid) { return getColorNavBar(getColorIndexForKid(kid)); }

    /**
     * Resolves the palette index; a null kid means the active kid. When CustomizeHome reports one
     * customization for all kids, the lookup uses owner id 0, but the gender fallback still uses
     * the real kid. The index comes from the synced JSON or from the older per-kid long setting,
     * and -1 from either means none stored. Example: a girl with nothing stored gets 1, and
     * getColorNavBar(1) is (249,186,208).
     */
    public static int getColorIndexForKid( BCKid kid ) {
        if(kid == null)
            kid = BCKid.getActiveKid();

        int ret;
        // the customization is looked up without kid when shared, but the gender fallback still uses the kid
        BCKid custoKid = kid;
        if(CustomizeHome.isSameCustoForAllKids())
            custoKid = null;

        if(hasNewCustomizationEnable())
            ret = getCustoBackgroundColorForKid(custoKid != null ? custoKid.kidId : 0L);
        else
            ret = (int) CustomizeHome.getLongSettingsForKid(PREFS_HOME_CUSTOMIZATION_BACKGROUND_COLOR, custoKid != null ? custoKid.kidId : 0,  -1L);
        if( ret == -1 ) {
            if(kid == null || kid.gender == BCKid.GENDER_UNDEFINED)
                ret = 6; 		// default kid
            else if(kid.gender == BCKid.GENDER_BOY)
                ret = 0; 		// bleue
            else
                ret = 1; 	// rose
        }

        return ret;
    }

    public static int getColorNavBar(int index) {
        // Wraps with modulo eleven, e.g. 13 gives row 2. Java keeps the sign of a negative
        // remainder, so the index must not be negative.
        index %= COLOR_NAV_BAR.length;

        int[] colorRGB = COLOR_NAV_BAR[index];
        return Color.rgb(colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static String getEventColor(int index){
        // No wrap-around: index must be below getEventColorCount().
        return EVENT_COLORS[ index  ];
    }

    public static int getEventColorCount(){
        return EVENT_COLORS.length;
    }

    public static int getLightColorNavBarForKid ( BCKid kid ) {
        int ret = getColorIndexForKid( kid );
        int[] colorRGB = COLOR_NAV_BAR[ ret % COLOR_NAV_BAR.length ];
        // The nav bar colour at alpha 150 of 255, about 59 % opaque.
        return Color.argb(150,  colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static int getExtraLightColorNavBarForKid ( BCKid kid ) {
        int ret = getColorIndexForKid( kid );
        int[] colorRGB = COLOR_NAV_BAR[ ret % COLOR_NAV_BAR.length ];
        // The nav bar colour at alpha 70 of 255, about 27 % opaque.
        return Color.argb(70,  colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static int getColorStatusBar(int index) {
        index %= COLOR_STATUS_BAR.length;

        int[] colorRGB = COLOR_STATUS_BAR[index];
        return Color.rgb(colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static int getColorStatusBarForKid ( BCKid kid ) {
        // Uses the same index as the nav bar so that both bars match, e.g. index 0 gives
        // (137,172,201).
        int ret = getColorIndexForKid( kid );
        return getColorStatusBar( ret );
    }

    public static int getColorButtonText(int index) {
        index %= COLOR_BUTTON_TEXT.length;

        int[] colorRGB = COLOR_BUTTON_TEXT[index];
        return Color.rgb(colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static int getColorNavBarCount() {
        return COLOR_NAV_BAR.length;
    }

    public static int getColorButton(int index) {
        index %= BACKGROUND_BUTTON_COLOR.length;

        int[] colorRGB = BACKGROUND_BUTTON_COLOR[index];
        return Color.rgb(colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    public static int getColorBgndForKid (BCKid kid) {
        // Substitutes the active kid for null before the lookup.
        return getColorBgnd( getColorBgndIndexForKid(kid != null ? kid : BCKid.getActiveKid() ));
    }

    /**
     * Like getColorIndexForKid, but it always looks up the given kid's own id, even when all kids
     * share one customization. A null kid here means id 0 and the fallback 6, with no active-kid
     * substitution.
     */
    public static int getColorBgndIndexForKid(BCKid kid) {
        int ret;
        if(hasNewCustomizationEnable()) {
            ret = getCustoBackgroundColorForKid(kid != null ? kid.kidId : 0L);
        } else {
            ret = (int) CustomizeHome.getLongSettingsForKid(PREFS_HOME_CUSTOMIZATION_BACKGROUND_COLOR, kid != null ? kid.kidId : 0, -1L);
        }
        if (ret == -1) {
            if (kid == null || kid.gender == BCKid.GENDER_UNDEFINED)
                ret = 6; 		// default kid
            else if (kid.gender == BCKid.GENDER_BOY)
                ret = 0; 		// bleue
            else
                ret = 1; 	// rose
        }
        return ret;
    }

    public static int getColorBgnd(int index) {
        index %= COLOR_BACKGROUND.length;

        int[] colorRGB = COLOR_BACKGROUND[index];
        return Color.rgb(colorRGB[0], colorRGB[1], colorRGB[2]);
    }

    /******************************************************************************************************************/
    /******************************************************CUSTOMIZATION**********************************************/
    /******************************************************************************************************************/

    public static Integer[] getDashBoardCustomizationItems() {
        // Reads the ';'-separated list for the current owner (classroom or user), then the older
        // global key, and falls back to the built-in order. e.g. "400;-500;600" yields [400, -500,
        // 600]; only the positive entries count for getSelectedDashBoardCustomizationItems. An
        // entry that is not a number throws NumberFormatException.
        Integer[] list = { -2400, -400, -500, -600, -700, -1100, -1300, -2600, -900, -200, -300, -350, -2200, -2500
                , -2700, -800, -1400, -1500, -1600, -1700, -1800, -1900, -3600, -2000, -3000, -3100, -3400, -2900
                , -3300, -3500};
        String value = getStringSettings(PREFS_DASHBOARD_CUSTOMIZATION_ITEMS + "-" + getUserIdForCustomization(), null);

        if( value == null )
            value = getStringSettings(PREFS_DASHBOARD_CUSTOMIZATION_ITEMS, null);

        if( value == null )
            return list;

        String[] items = value.split(";");
        list = new Integer[items.length];

        for(int i = 0; i < items.length; ++i ) {
            list[i] = Integer.valueOf(items[i]);
        }

        return list;
    }

    public static void setDashBoardCustomizationItems(Integer[]  items) {
        // Joins with ';' in array order and stores under the owner key only. An empty array leaves
        // value null, which removes the owner key, so reads fall back to the global key or the
        // built-in list.
        String value = null;
        for( Integer item : items ) {
            if( value == null )
                value = item.toString();
            else
                value += ";" + item.toString();
        }

        setStringSettings(PREFS_DASHBOARD_CUSTOMIZATION_ITEMS + "-" + getUserIdForCustomization(), value);
    }

    public static List<Integer>getSelectedDashBoardCustomizationItems() {
        // Keeps only the positive entries in stored order; returns null when nothing is stored or
        // none is positive, e.g. "-400;-500" gives null.
        List<Integer> list = new ArrayList<Integer>();
        String value = getStringSettings(PREFS_DASHBOARD_CUSTOMIZATION_ITEMS + "-" + getUserIdForCustomization(), null);

        if( value == null )
            value = getStringSettings(PREFS_DASHBOARD_CUSTOMIZATION_ITEMS, null);

        if( value == null )
            return null;

        String[] items = value.split(";");
        for(int i = 0; i < items.length; ++i ) {
            if( Integer.valueOf(items[i]) > 0 )
                list.add(Integer.valueOf(items[i]));
        }

        return list.isEmpty() ? null : list;
    }

    public static void setDashBoardCustomizationEnable(boolean enable) {
        setBooleanSettings(PREFS_DASHBOARD_CUSTOMIZATION_ENABLE + "-" + getUserIdForCustomization(), enable);
    }

    public static boolean isDashBoardCustomizationEnable() {
        // The owner-specific flag wins whenever present, even when false; otherwise the global
        // flag, default false.
        if(hasSettings(PREFS_DASHBOARD_CUSTOMIZATION_ENABLE + "-" + getUserIdForCustomization()))
            return getBooleanSettings(PREFS_DASHBOARD_CUSTOMIZATION_ENABLE + "-" + getUserIdForCustomization(), false);

        return getBooleanSettings(PREFS_DASHBOARD_CUSTOMIZATION_ENABLE , false);
    }

    public static String getDeviceUUID(){
        // A random UUID generated once and persisted, so it stays the same across restarts while
        // the app data is kept.
        if( s_deviceUUID == null ) {
            s_deviceUUID = getStringSettings("DeviceUUID", null);

            if(s_deviceUUID == null) {
                s_deviceUUID = UUID.randomUUID().toString();
                setStringSettings("DeviceUUID", s_deviceUUID);
            }
        }
        return s_deviceUUID;
    }

    public static boolean isSaveStartSleeping() {
        // Older data may hold this key as a string; getBoolean then throws ClassCastException, and
        // the handler reads the string, treats "1" as true and rewrites the key as a boolean so
        // later reads succeed.
        if(s_saveStartSleeping == -1) {
            try {
                s_saveStartSleeping = getBooleanSettings(PREFS_SAVESTARTSLEEPING_TIMERS2, false) ? 1 : 0;
            } catch (ClassCastException e){
                String str = getStringSettings(PREFS_SAVESTARTSLEEPING_TIMERS2, "0");
                s_saveStartSleeping = str != null && str.equals("1") ? 1 : 0;
                setBooleanSettings(PREFS_SAVESTARTSLEEPING_TIMERS2, s_saveStartSleeping != 0);
            }
        }
        return s_saveStartSleeping != 0;
    }

    public static boolean isSynchronizeTimers(int category) {
        // True when timer sync is on, when category is -1, or when the normalized category is
        // sleep, so sleep timers sync even with the setting off. The cached value is not cleared
        // by onPreferenceChanged.
        if(s_timerSync == -1) {
            int i = Integer.valueOf(getStringSettings(PREFS_SYNC_TIMERS2, "0"));
            s_timerSync = i;
        }

        return s_timerSync != 0 || category == -1 || BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_SLEEP;
    }

    public static boolean isExplainStoragePermissionAvailable() {
        // Substring test on the literal, so lg must be non-null, as indexOf(null) throws.
        return "en".indexOf(lg) >= 0;
    }

    public static boolean isDashboardCustomizationFeatureAvailable() {
        // True when lg occurs in the dash-separated list, e.g. "sv" matches while "pl" and "zh" do
        // not; the checks below use the same test with their own lists.
        return "en-fr-nl-sv-pt-nb-es-ru-de-it".indexOf(lg) >= 0;
    }

    public static boolean isDisableKidFeatureAvailable() {
        return "en-fr-nl-sv-pt-nb-es-ru-de-it".indexOf(lg) >= 0;
    }

    public static boolean isDisableKidWarningAvailable() {
        return "en-fr-de-pt-ru-es-nl-sv-pl-nb-it".indexOf(lg) >= 0;
    }

    public static boolean isSummaryEmailFeatureAvailable() {
        // English only. In the isDailyConnect build any signed-in user qualifies; otherwise the
        // user also needs a non-empty subscription or at least one entry in getCcl.
        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        boolean noPlan = user != null && ((user.getSub() == null || user.getSub().isEmpty()) && (user.getCcl() == null || user.getCcl().size() == 0));
        if( isDailyConnect())
            return lg.equalsIgnoreCase("en");

        if(noPlan)
            return false;
        else
            return lg.equalsIgnoreCase("en");
    }

    public static boolean isBodyMapAvailable() {
        return BCPreferences.isDailyConnect();
    }

    public static boolean isSendAutomaticEmailSettingAvailable() {
        return "en-pt-fr-es".indexOf(lg) >= 0;
    }

    public static boolean isEmailEmbedOptionAvailable() {
        return "en-fr".indexOf(lg) >= 0;
    }

    public static boolean isCustoSynchronizationAvailable() {
        return "en-fr-de-pt-ru-es-nl-sv-pl-nb-it".indexOf(lg) >= 0;}

    /**
     * The alarm row of the timer screens; the newer timer screen always shows it.
     */
    public static boolean isAlarmFeatureAvailable() {
        return true;
    }

    public static boolean isNewShareFeatureAvailable() {
        return true;
    }

    /**
     * Only where the app has a Twitter account (getTwitterId).
     */
    public static boolean isTwitterFeatureAvailable() {
        return getTwitterId() != null;
    }

    public static boolean isSyncTimerFeatureAvailable() {
        return "en-fr-de-pt-ru-es-nl-sv-pl-nb-it".indexOf(lg) >= 0;
    }

    public static boolean isListActivityShowMoreAvailable() {
        return "en-fr-nl-sv-pt-nb-es-ru-de-it".indexOf(lg) >= 0;
    }

    public static boolean isNewHomeTabletteFeatureAvailable(Activity activity) {
        return BCUtils.isTablet(activity);
    }

    public static boolean isPhotoTagFeatureAvailable() {
        return "en-fr-nl-sv-pt-nb-es-ru-de-it".indexOf(lg) >= 0;
    }

    public static boolean isDocumentsFeatureAvailable() {
        // Granted by a positive plusParam, or by a subscription of exactly "P2" or "F2", taken
        // from the user or, when the user has none, from the user's childcare.
        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        if(user != null && user.plusParam() > 0)
            return true;

        String sub = user.getSub();
        if(sub == null) {
            BCChildCare ccp = user.getChildCare();
            sub = ccp != null ? ccp.sub : null;
        }

        return sub != null && ( sub.equals("P2") || sub.equals("F2"));
    }

    public static boolean isCalendarFeatureAvailable() {
        // Same rule as documents, plus one more grant: any parent of the active kid whose
        // subscription starts with "P1".
        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        if(user != null && user.plusParam() > 0)
            return true;

        String sub = user.getSub();
        if(sub == null) {
            BCChildCare ccp = user.getChildCare();
            sub = ccp != null ? ccp.sub : null;
        }

        if(sub != null && ( sub.equals("P2") || sub.equals("F2"))) {
            return true;
        }
        else {
            BCKid kid = user.getActiveKid();
            if( kid != null && kid.parents != null ) {
                for (BCUser parent : kid.parents) {
                    if (parent.getSub() != null && parent.getSub().startsWith("P1")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isSolidFoodLibraryAvailable() {
        // Outside the isDailyConnect build, in English, and only while FeatureFlipping reports
        // "solidfoods" enabled.
        return !isDailyConnect() && lg.equals("en") && FeatureFlipping.isFeatureEnabled("solidfoods");
    }

    public static boolean isSolidFoodTypeFeatureAvailable() {
        // isDailyConnect build only, then the same plusParam, "P2" and "F2" rule as documents.
        if(!isDailyConnect())
            return false;

        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        if(user != null && user.plusParam() > 0)
            return true;

        String sub = user.getSub();
        if(sub == null) {
            BCChildCare ccp = user.getChildCare();
            sub = ccp != null ? ccp.sub : null;
        }

        return sub != null && ( sub.equals("P2") || sub.equals("F2"));
    }

    // no portfolio for Baby Connect
    public static boolean isPortfolioFeatureAvailable() {
        // Feature follows the build alone.
        return BCPreferences.isDailyConnect();
    }
    public static boolean canViewPortfolioButton() {
        // isDailyConnect build and a user with a subscription or a childcare.
        if(!isPortfolioFeatureAvailable())
            return false;

        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        return user.getSub() != null || user.getChildCare() != null;
    }

    public static boolean canAddToPortfolio() {
        // canViewPortfolioButton already required an active user. A P2 or F2 subscription is
        // enough; otherwise a classroom must be selected (classroomSelectedCCid not 0) and resolve
        // to one of the user's childcares.
        if(!canViewPortfolioButton() )
            return false;

        BCUser user = BCUser.getActiveUser();
        if(user.isP2orF2Subscription() )
            return true;

        BCChildCare ccp = HomeActivity.classroomSelectedCCid == 0 ? null : user.getChildCare(HomeActivity.classroomSelectedCCid);
        return ccp != null;
    }

    public static boolean canAddAbsence() {
        // Requires a childcare. The "--canaddabsence--" marker in the user's featureAccess grants
        // it directly; otherwise the marker must be in the featureAccess of the selected
        // classroom's childcare.
        BCUser activeUser = BCUser.getActiveUser();
        if(activeUser == null)
            return false;

        if(activeUser.getChildCare() == null)
            return false;

        if(activeUser.featureAccess != null && activeUser.featureAccess.contains("--canaddabsence--"))
            return true;

        BCChildCare ccp = HomeActivity.classroomSelectedCCid == 0 ? null : activeUser.getChildCare(HomeActivity.classroomSelectedCCid);
        return ccp != null && ccp.featureAccess != null && ccp.featureAccess.contains("--canaddabsence--");
    }

    // no new invite for Baby Connect
    public static boolean isNewInviteParentFeatureAvailable() {
        return BCPreferences.isDailyConnect();
    }

    public static boolean isVideoFeatureAvailable() {
        // isDailyConnect build only. A non-admin is refused when the childcare blocks video for
        // staff, and that check comes before any grant; then a P2 or F2 subscription, or a
        // "--videos--" marker on the user or the childcare, grants access.
        if (BCPreferences.isDailyConnect()) {
            BCUser activeUser = BCUser.getActiveUser();
            if (activeUser == null)
                return false;

            BCChildCare ccp = activeUser.getChildCare();
            if (ccp != null && ccp.noVideoAccessForStaff && !ccp.isAdmin())
                return false;

            if (activeUser.isP2orF2Subscription())
                return true;

            if (activeUser.featureAccess != null && activeUser.featureAccess.contains("--videos--"))
                return true;

            if (ccp != null && ccp.featureAccess != null && ccp.featureAccess.contains("--videos--"))
                return true;
        }

        return false;
    }

    public static boolean shouldShowTakeVideoButton() {
        BCUser user = BCUser.getActiveUser();
        if( user == null)
            return false;

        // isP1orP1PSubscription users see the button even where isVideoFeatureAvailable is false,
        // e.g. outside the isDailyConnect build.
        return user.isP1orP1PSubscription() || isVideoFeatureAvailable();
    }

    public static boolean isNameToFaceFeatureAvailable() {
        BCUser user = BCUser.getActiveUser();
        if(user == null)
            return false;

        return user.isP2orF2Subscription();
    }

    public static boolean isShow2020DesignWarning() {
        // Returns true on the first call only, for installs whose stored code is below 5, and
        // records that it was shown; installs with higher codes never see it. The call writes, so
        // make it only when the warning is actually displayed.
        if( getCodeCompatVersion() < APP_COMPATIBILITY_CODE_2020_ICONDESIGN) {
            boolean ret = getBooleanSettings("2020IconDesignWarningShown", false);
            if( ret )
                return false;

            setBooleanSettings("2020IconDesignWarningShown", true);
            return true;
        }

        return false;
    }


    public static boolean isEventNotificationEnableForType(int type) {
        // Key "EventNotificationEnable-<type>"; only type 1 is on by default.
        return getBooleanSettings("EventNotificationEnable-" + type, type == 1);
    }

    public static void setEventNotificationEnableForType(boolean enable, int type) {
        setBooleanSettings("EventNotificationEnable-" + type, enable);
    }

    /**
     * A non-admin childcare user is refused when the room has the sign-in kiosk off. For the four
     * listed childcare ids only the in/out module flag counts; every other childcare also needs
     * subscription "F2". Users without a childcare need their own "P2" subscription and the in/out
     * module.
     */
    public static boolean isPincodeAvailable() {
        BCUser activeUser = BCUser.getActiveUser();

        if (activeUser == null)
            return false;

        BCChildCare ccbs = activeUser.getChildCare();

        if (ccbs != null) {
            //si l'admin a désactivé le kiosk, le niveau 3 ne doit 
            //pas avoir accès au pin code
            if (!ccbs.isAdmin() && ccbs.noSignInKioskForRoom())
                return false;

            if (ccbs.ccId == 5598961472372736L     ||
                    ccbs.ccId == 6523942670696448L ||
                    ccbs.ccId == 5829591601774592L ||
                    ccbs.ccId == 6107915951538176L) {
                return ccbs.isInOutModuleEnable();
            }
            else {
                return ccbs.sub != null && ccbs.sub.equals("F2") && ccbs.isInOutModuleEnable();
            }
        }
        else {
            return activeUser.getSub() != null && activeUser.getSub().equals("P2") && activeUser.isInOutModuleEnable();
        }
    }

    /**
     * Same shape as isPincodeAvailable without the listed ids: "F2" plus a QR code for a
     * childcare, "P2" plus a QR code otherwise.
     */
    public static boolean isQRCodeEntryAvailable() {
        BCUser activeUser = BCUser.getActiveUser();

        if(activeUser == null)
            return false;

        BCChildCare ccbs = activeUser.getChildCare();
        if(ccbs != null) {
            if( !ccbs.isAdmin() && ccbs.noSignInKioskForRoom())
                return false;

            return ccbs.sub != null && ccbs.sub.equals("F2") && ccbs.hasQRCode();
        }

        return activeUser.getSub() != null && activeUser.getSub().equals("P2") && activeUser.hasQRCode();
    }

    /**
     * Forgets every cached sync date except firstEventDate, and the customization document, so the
     * next getters reload from the stored keys and file; the stored values stay as they are.
     */
    public static void resetLastDateOfCustomization() {
        lastDateOfCustomization = -1;
        lastDateOfEventSynch = -1;
        lastDateOfFoodSynch = -1;
        lastDateOfStatusComSynch = -1;
        lastDateOfLessonSynch = -1;
        lastDateOfStatusRoomSynch = -1;

        customization = null;
    }

    public static long getLastDateOfCustomization(long userId) {
        // Reads "LastDateOfCustomization-<userId>" when nothing is cached or the id differs from
        // the cached owner; -1 means no date stored.
        if(lastDateOfCustomization ==  -1 ||  userId != userIdOfCustomization ) {
            lastDateOfCustomization = getLongSettings(PREFS_CUSTOMIZATION_LAST_DATE + "-" + userId, -1);
            userIdOfCustomization = userId;
        }

        return lastDateOfCustomization;
    }

    /**
     * Writes through and updates the cache, so a get for the same id needs no file read.
     */
    public static void setLastDateOfCustomization(long userId, long date) {
        setLongSettings(PREFS_CUSTOMIZATION_LAST_DATE + "-" + userId, date);
        userIdOfCustomization = userId;
        lastDateOfCustomization = date;
    }

    public static void resetCustomization() {
        // Nothing happens when the owner id is 0. Otherwise it removes the owner's date, so
        // getLastDateOfCustomization returns -1, deletes the owner's customization file and drops
        // the in-memory document.
        long id = getUserIdForCustomization();
        if(id == 0)
            return;

        removeSettings(PREFS_CUSTOMIZATION_LAST_DATE + "-" + id);
        lastDateOfCustomization = -1;
        userIdOfCustomization = id;

        BCApplication.getContext().deleteFile(PREFS_CUSTOMIZATION_FILENAME + "-" + id);
        customization = null;
    }

    public static boolean hasNewCustomizationEnable() {
        // Decided by isCustoSynch on the active user; false without a user.
        BCUser user = BCUser.getActiveUser();
        return user != null ? user.isCustoSynch() : false;
    }

    static long getUserIdForCustomization() {
        // A selected classroom id takes precedence over the user id, so each classroom has its own
        // customization and dashboard keys. With no classroom an active user must exist, as its
        // userId is read without a null check.
        long id = HomeActivity.classroomSelectedId;
        if(id != 0)
            return id;

        return BCUser.getActiveUser().userId;
    }

    public static void initCustomisation() {
        customization = null;
    }

    public static JSONObject getCustomization() {
        // Only for users with custo sync: reads and parses the owner's file on every call and
        // replaces the cached document. If the file is missing or invalid, the previous cached
        // document is returned. For other users it returns null and leaves the cache alone.
        JSONObject ret = null;
        BCUser user = BCUser.getActiveUser();
        if(user != null && user.isCustoSynch()) {
            String str = (String) BCUtils.readFromFile(PREFS_CUSTOMIZATION_FILENAME + "-" + getUserIdForCustomization());
            if(str != null) {
                try {
                    customization = new JSONObject(str );
                } catch (JSONException e) {
                    BCUtils.log(Level.SEVERE, "Error when loading customization file : " + e.getMessage());
                }
            }

            return customization;
        }

        return ret;
    }

    public static void saveCustomization() {
        // Writes the whole document as one JSON string; does nothing without a document or when
        // the owner id is 0.
        if( customization != null ) {
            long id = getUserIdForCustomization();
            if(id != 0)
                BCUtils.writeToFile(PREFS_CUSTOMIZATION_FILENAME + "-" + id, customization.toString());
        }
    }

    public static HashMap<Integer, String[]> getCustoLabelsTexts() {
        // Maps each category number under "labels" to its custom strings. A category with both
        // "labels" and "texts" ends up with the texts, because that put comes second. Returns null
        // when there is no "labels" section or the map stays empty.
        HashMap<Integer, String[]> map = new HashMap<Integer, String[]>();
        try {
            if (customization == null)
                getCustomization();

            if( customization != null && customization.has("labels")) {
                Iterator<String> keys	= customization.getJSONObject("labels").keys();

                while(keys.hasNext()) {
                    String key = keys.next();
                    int category = Integer.valueOf(key);

                    JSONObject 	jObj 	= customization.getJSONObject("labels").getJSONObject(key);
                    if( jObj.has("labels") )
                        map.put(category, getCustoLabelsForCategory(category));
                    if( jObj.has("texts") )
                        map.put(category, getCustoTextsForCategory(category));
                }
            }
            else
                return null;

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoLabelsTexts : " +  e.getMessage());
        }

        if(map.isEmpty())
            return null;
        return map;
    }

    public static String[] getCustoLabelsForCategory(int category) {
        // Null when there is no document, no "labels" section or no entry for the category. An
        // entry without its own "labels" array makes getJSONArray throw, which is logged and also
        // yields null.
        try {
            if(customization == null)
                getCustomization();

            JSONObject labels =  customization == null ? null : customization.optJSONObject("labels");
            if(labels == null)
                return null;

            JSONObject o = labels.optJSONObject(String.valueOf(category)); // return null instead of exception
            if(o == null)
                return null;

            JSONArray jArray = o.getJSONArray("labels");
            return (jArray == null) ? null : BCUtils.getStringArray(jArray);
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoLabelsForCategory : " +  e.getMessage());
        }

        return null;
    }

    public static void setCustoLabelsForCategory(int category, String[] labels, boolean save) {
        // initCategoryCustomization builds the path first so the put finds its parent; save false
        // lets a caller batch several edits and save once. Null labels are ignored.
        if( labels != null ) {
            try {
                initCategoryCustomization(category);

                customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).put("labels", new JSONArray(Arrays.asList(labels)));
                if( save )
                    saveCustomization();
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error setCustoLabelsForCategory : " +  e.getMessage());
            }
        }
    }

    public static String[] getCustoTextsForCategory(int category) throws JSONException {
        // Unlike the other getters, this lets JSONException reach the caller; returns null when
        // any level is missing.
        String[] ret = null;

        if(customization == null)
            getCustomization();

        if( customization != null && customization.has("labels") &&
            customization.getJSONObject("labels").has(String.valueOf(category)) &&
            customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).has("texts")) {
            JSONArray jArray = (JSONArray) customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).get("texts");
            ret = BCUtils.getStringArray(jArray);
        }

        return ret;
    }

    public static void removeCustoTextsForCategory(int category) {
        // Works on the entry keyed by the negated category, e.g. category 300 touches entry
        // "-300", and saves only when that entry exists; the positive-numbered entry is still
        // created in memory by initCategoryCustomization.
        try {
            initCategoryCustomization(category);

            if( customization.getJSONObject("labels").has(String.valueOf(-category))) {
                customization.getJSONObject("labels").getJSONObject(String.valueOf(-category)).remove("texts");
                saveCustomization();
            }
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error removeCustoTextsForCategory : " +  e.getMessage());
        }
    }

    public static void setCustoTextsForCategory(int category, String[] texts, boolean save) {
        // Same steps as setCustoLabelsForCategory, stored under "texts"; null texts are ignored.
        if( texts != null ) {
            try {
                initCategoryCustomization(category);

                customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).put("texts", new JSONArray(Arrays.asList(texts)));
                if( save )
                    saveCustomization();
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error setCustoTextsForCategory : " +  e.getMessage());
            }
        }
    }

    public static String getCustoTitleForCategory(int category) {
        // Null when the category has no "title"; JSON errors are logged and also give null.
        String ret = null;
        try {
            if(customization == null)
                getCustomization();

            if( customization != null && customization.has("labels") &&
                customization.getJSONObject("labels").has(String.valueOf(category)) &&
                customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).has("title")) {
                ret = customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).getString("title");
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoTitleForCategory : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoTitleForCategory(int category, String title, boolean save) {
        if( title != null ) {
            try {
                initCategoryCustomization(category);

                customization.getJSONObject("labels").getJSONObject(String.valueOf(category)).put("title", title);
                if(save)
                    saveCustomization();
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error setCustoTitleForCategory : " +  e.getMessage());
            }
        }
    }

    public static String getCustoCategoriesForKid(long id) {
        // Reads the "categories" string of "kid-<id>", e.g. id 42 uses "kid-42"; null when any
        // level is missing.
        String ret = null;
        try {
            if(customization == null)
                getCustomization();

            if( customization != null && customization.has("home") &&
                customization.getJSONObject("home").has(String.format("kid-%d", id)) &&
                customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).has("categories")) {
                ret = customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).getString("categories");
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoCategoriesForKid : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoCategoriesForKid(String categories, long id) {
        // Null categories are ignored; otherwise the value is stored and the document is saved at
        // once.
        if( categories == null )
            return;

        try {
            initKidCustomization(id);

            customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).put("categories", categories);
            saveCustomization();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error setCustoCategoriesForKid : " +  e.getMessage());
        }
    }

    public static Integer getCustoNbOfRowsForKid(long id) {
        // Defaults to 2 rows when nothing is stored.
        Integer ret = 2;
        try {
            if(customization == null)
                getCustomization();

            if( customization != null && customization.has("home") &&
                customization.getJSONObject("home").has(String.format("kid-%d", id)) &&
                customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).has("nb_of_rows")) {
                ret = customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).getInt("nb_of_rows");
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoNbOfRowsForKid : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoNbOfRowsForKid(int nb,  long id) {
        try {
            initKidCustomization(id);

            customization.getJSONObject("home").getJSONObject(String.format("kid-%d",id)).put("nb_of_rows", nb);
            saveCustomization();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error setCustoNbOfRowsForKid : " +  e.getMessage());
        }
    }

    public static Integer getCustoBackgroundColorForKid(long id) {
        // The stored colour value is mapped back to a palette index by TypeBackgroundColor; -1
        // when nothing is stored, which the colour helpers treat as "use the gender default".
        Integer ret = -1;
        try {
            if(customization == null)
                getCustomization();

            if( customization != null && customization.has("home") &&
                customization.getJSONObject("home").has(String.format("kid-%d", id)) &&
                customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).has("background_color")) {
                String color = customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).getString("background_color");
                ret = TypeBackgroundColor.getIndexForColor(color);
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoBackgroundColorForKid : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoBackgroundColorForKid(int color, long id) {
        // Converts the palette index to its stored form through TypeBackgroundColor and saves at
        // once.
        try {
            initKidCustomization(id);

            customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).put("background_color", TypeBackgroundColor.getColorForIndex(color));
            saveCustomization();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error setCustoBackgroundColorForKid : " +  e.getMessage());
        }
    }

    public static Integer getCustoButtonsColorForKid(long id) {
        // Same as the background variant, mapped through TypeButtonColor.
        Integer ret = -1;
        try {
            if(customization == null)
                getCustomization();

            if( customization != null && customization.has("home") &&
                customization.getJSONObject("home").has(String.format("kid-%d", id)) &&
                customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).has("buttons_color")) {
                String color = customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).getString("buttons_color");
                ret = TypeButtonColor.getIndexForColor(color);
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoButtonsColorForKid : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoButtonsColorForKid(int color, long id) {
        // Stores the name of the enum constant that TypeButtonColor.getColorForIndex returns.
        try {
            initKidCustomization(id);

            customization.getJSONObject("home").getJSONObject(String.format("kid-%d", id)).put("buttons_color", TypeButtonColor.getColorForIndex(color).name());
            saveCustomization();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error setCustoButtonsColorForKid : " +  e.getMessage());
        }
    }

    public static boolean getCustoSameCusto() {
        // True when there is no document, no "home" section or no "same" flag, so kids share one
        // customization unless it is set to false.
        boolean ret = true;

        try {
            if(customization == null)
                getCustomization();

            if(customization == null || !customization.has("home"))
                return true;

            if( customization.getJSONObject("home").has("same")) {
                ret = customization.getJSONObject("home").getBoolean("same");
            }

        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoSameCusto : " +  e.getMessage());
        }

        return ret;
    }

    public static void setCustoSameCusto(boolean same) {
        // Creates the document and the "home" section as needed, then saves.
        try {
            if(customization == null)
                getCustomization();

            if(customization == null)
                customization = new JSONObject();

            if(!customization.has("home"))
                customization.put("home", new JSONObject());


            customization.getJSONObject("home").put("same", same);

            saveCustomization();
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, "Error getCustoSameCusto : " +  e.getMessage());
        }
    }

    private static void initKidCustomization(long id) throws JSONException {
        // Loads the stored document first, so the new branch is added to it rather than to an
        // empty object; then adds "home" and "kid-<id>" only where missing, keeping existing
        // values.
        if(customization == null)
            getCustomization();

        if(customization == null)
            customization = new JSONObject();

        if(!customization.has("home"))
            customization.put("home", new JSONObject());


        if(!customization.getJSONObject("home").has(String.format("kid-%d", id) ) )
            customization.getJSONObject("home").put( String.format("kid-%d", id), new JSONObject());
    }

    private static void initCategoryCustomization(int category) throws JSONException {
        // Same steps for "labels" and the category's entry.
        if(customization == null)
            getCustomization();

        if(customization == null)
            customization = new JSONObject();

        if(!customization.has("labels"))
            customization.put("labels", new JSONObject());


        if(!customization.getJSONObject("labels").has(String.valueOf(category)) )
            customization.getJSONObject("labels").put(String.valueOf(category), new JSONObject());
    }

    //**************************************************************************************************************************/
    /**********************************************************  ALL THERE FOR BACKWARD COMPATIBILITY******************************/
    /**************************************************************************************************************************/
    public static long getLastDateOfEventSynch() {
        // The cache is keyed by the id string from getIdOfEventSynch, so a change of classroom or
        // user triggers a re-read; that id needs an active user when no classroom is selected.
        if( lastDateOfEventSynch == -1 || !getIdOfEventSynch().equals(userIdOfEventSynch) ) {
            lastDateOfEventSynch = getLongSettings(PREFS_EVENT_LAST_DATE + "-"  + getIdOfEventSynch(), -1);
            userIdOfEventSynch =  getIdOfEventSynch();
        }

        return lastDateOfEventSynch;
    }

    public static void setLastDateOfEventSynch(long date) {
        // The owner id is recomputed on each call, so the date is stored for whatever owner is
        // current.
        userIdOfEventSynch =  getIdOfEventSynch();
        setLongSettings(PREFS_EVENT_LAST_DATE + "-" + userIdOfEventSynch, date);
        lastDateOfEventSynch = date;
    }

    public static long getLastDateOfFoodSynch() {
        // Read once and cached; the key uses the active user's id, or 0 without a user.
        if(lastDateOfFoodSynch == -1)
            lastDateOfFoodSynch = getLongSettings(PREFS_FOOD_LAST_DATE + "-"  + getIdOfFoodUser(), -1);
        return lastDateOfFoodSynch;
    }

    public static void setLastDateOfFoodSynch(long date) {
        setLongSettings(PREFS_FOOD_LAST_DATE + "-" + getIdOfFoodUser(), date);
        lastDateOfFoodSynch = date;
    }

    public static void setLastDateOfStatusRoomSynch(long date) {
        // Stored per selected classroom, or per user when none is selected.
        long userid = getIdOfRoomStatus();
        setLongSettings(PREFS_STATUS_ROOM_LAST_DATE + "-" + userid, date);
        lastDateOfStatusRoomSynch = date;
    }

    public static long getLastDateOfStatusRoomSynch() {
        if(lastDateOfStatusRoomSynch == -1 )
            lastDateOfStatusRoomSynch = getLongSettings(PREFS_STATUS_ROOM_LAST_DATE + "-" + getIdOfRoomStatus(), -1);
        return lastDateOfStatusRoomSynch;
    }

    public static void setLastDateOfStatusComSynch(long date) {
        // Nothing is stored or cached when StatusCommunicationHelper has no positive childcare id.
        long ccid = StatusCommunicationHelper.getCcId();
        if(ccid > 0) {
            setLongSettings(PREFS_STATUS_COM_LAST_DATE + "-" + ccid, date);
            lastDateOfStatusComSynch = date;
        }
    }

    public static long getLastDateOfStatusComSynch() {
        long ccid = StatusCommunicationHelper.getCcId();
        if(lastDateOfStatusComSynch == -1 )
            lastDateOfStatusComSynch = getLongSettings(PREFS_STATUS_COM_LAST_DATE + "-" + ccid, -1);
        return lastDateOfStatusComSynch;
    }

    public static long getFirstEventDate() {
        // Read once per process for the owner current at that time.
        if( firstEventDate == -1 )
            firstEventDate = getLongSettings(PREFS_EVENT_FIRST_DATE + "-" + getIdOfEventSynch(), -1 );

        return firstEventDate;
    }

    /**
     * A selected classroom's childcare id wins, then the bare user id for users with a childcare
     * or subscription. Otherwise it is the user id followed by the kids' ids in ascending order,
     * e.g. user 7 with kids 30 and 12 gives "7-12-30", so adding or removing a kid makes
     * getLastDateOfEventSynch read a new key.
     */
    public static String getIdOfEventSynch() {
        long id = HomeActivity.classroomSelectedCCid;
        if( id != 0 )
            return String.valueOf(id);

        BCUser user = BCUser.getActiveUser();

        if(user.getChildCare() != null || user.getSub() != null )
            return String.valueOf(user.userId);

        StringBuilder builder = new StringBuilder(String.valueOf(user.userId));
        if(user.kids != null && !user.kids.isEmpty() ) {
            // The sort runs on a copy so the key does not depend on the order of user.kids.
            List<BCKid> list = new ArrayList<BCKid>(user.kids);
            Collections.sort(list, new Comparator<BCKid>() {
                @Override
                public int compare(BCKid lhs, BCKid rhs) {
                    return Long.compare(lhs.kidId, rhs.kidId);
                }
            });

            for( BCKid kid : list ) {
                builder.append("-" ).append(kid.kidId);
            }
        }

        return builder.toString();
    }

    public static void setFirstEventDate(long date) {
        setLongSettings(PREFS_EVENT_FIRST_DATE + "-" + getIdOfEventSynch(), date);
        firstEventDate = date;
    }

    public static long getIdOfLessonSynch() {
        // Only childcare admins with a selected classroom get a per-classroom id; everyone else
        // gets -1, so the lesson date uses the bare key. The active user must exist.
        BCUser user = BCUser.getActiveUser();
        if(user.isAdminChildCare()) {
            long id = HomeActivity.classroomSelectedCCid;
            if( id != 0 )
                return id;
        }

        return -1;
    }

    public static long getIdOfRoomStatus() {
        // Selected classroom id, else the active user's id, else 0.
        long id = HomeActivity.classroomSelectedId;
        if( id != 0 )
            return id;

        BCUser user = BCUser.getActiveUser();
        return user == null ? 0 : user.userId;
    }

    public static long getIdOfFoodUser() {
        BCUser user = BCUser.getActiveUser();
        return user == null ? 0 : user.userId;
    }

    public static long getLastDateOfLessonSynch() {
        // Re-reads when nothing is cached or the owner id differs: positive ids use
        // "LastDateOfLessonSynch-<id>", all others the bare key.
        long id = getIdOfLessonSynch();
        if( lastDateOfLessonSynch == -1  || ccIdOfLessonSynch != id) {
            if(id > 0)
                lastDateOfLessonSynch = getLongSettings(PREFS_LESSON_LAST_DATE + "-" + id, -1);
            else
                lastDateOfLessonSynch = getLongSettings(PREFS_LESSON_LAST_DATE, -1);
        }

        return lastDateOfLessonSynch;
    }

    public static void setLastDateOfLessonSynch(long date) {
        // Same key choice as the getter, so a date set here is found there for the same owner.
        long id = getIdOfLessonSynch();
        if(id > 0)
            setLongSettings(PREFS_LESSON_LAST_DATE + "-" + id, date);
        else
            setLongSettings(PREFS_LESSON_LAST_DATE, date);

        lastDateOfLessonSynch = date;
    }

    public static boolean isADMAvailable() {
        // Probes once by loading the messaging class by name and caches 1 or 0; no instance is
        // created.
        if( s_ADMAvailable == -1) {
            try {
                Class.forName("com.amazon.device.messaging.ADM");
                s_ADMAvailable = 1;
            } catch (ClassNotFoundException e) {
                s_ADMAvailable = 0;
            }
        }

        return s_ADMAvailable != 0;
    }

    public static void changeStatusBarColor(Activity activity, BCKid kid) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; this
        // variant takes the status bar row for the kid's palette index.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColorStatusBarForKid(kid));
    }

    public static void changeStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void clearNoteForCategory(int category, long kidid) {
        // Writing null removes both keys. Keys are "NoteForCategory-<normalized category>-<kid
        // id>-<1 or 0>", 1 for the primary note.
        setStringSettings(String.format("NoteForCategory-%d-%d-1", BCStatus.normalizeCategory(category), kidid ), null);
        setStringSettings(String.format("NoteForCategory-%d-%d-0", BCStatus.normalizeCategory(category), kidid ), null);
    }

    public static String getNoteForCategory(int category, long kidid, boolean primary) {
        return  getStringSettings(String.format("NoteForCategory-%d-%d-%d", BCStatus.normalizeCategory(category), kidid, primary ? 1 : 0), null);
    }

    public static void saveNoteForCategory(String note, int category, long kidid, boolean primary) {
        setStringSettings(String.format("NoteForCategory-%d-%d-%d", BCStatus.normalizeCategory(category), kidid, primary ? 1 : 0), note);
    }

    /**
     * Runs on the single executor thread and returns at once, so getPhotosForCategory sees the new
     * set only after the task has applied it. Each Bitmap becomes a PNG with a random name under
     * files/saved_photos, stored as "FILE:<path>"; each Uri is stored as "URI:<uri>"; other
     * objects are skipped. A null kid does nothing, a null list only clears. The set is a HashSet,
     * so equal Uris collapse and list order is not kept.
     */
    public static void savePhotosForCategory(List<Object> list, int category, BCKid kid){
        executor.execute(() -> {
            try {
                if(kid == null)
                    return;

                if(list == null) {
                    clearPhotosForCategory(category, kid);
                    return;
                }

                Context context = BCApplication.getContext();
                // Clearing first deletes the previous files, so each save replaces the whole set
                // instead of adding to it.
                clearPhotosForCategory(category, kid);
                String photoCatId = String.format("PhotosForCategory-%d-%d", BCStatus.normalizeCategory(category), kid.kidId);
                Set<String> photosSet = new HashSet<>();

                // Create directory for saved photos if it doesn't exist
                File photoDir = new File(context.getFilesDir(), "saved_photos");
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }

                for(Object o : list) {
                    if (o instanceof Bitmap) {
                        // Save Bitmap directly to file storage
                        try {
                            String filename = "photo_" + UUID.randomUUID().toString() + ".png";
                            File photoFile = new File(photoDir, filename);
                            // The stream is closed even when compress throws; quality 100 has no
                            // effect for PNG, which is lossless.
                            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                                ((Bitmap) o).compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            }

                            // Store file path instead of bitmap
                            photosSet.add("FILE:" + photoFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            BCUtils.log(Level.SEVERE, "Error saving bitmap file: " + e.getMessage());
                        }
                    }
                    else if(o instanceof Uri) {
                        photosSet.add("URI:" + o.toString());
                    }
                }

                SharedPreferences prefs = getSharedPreferences();
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putStringSet(photoCatId, photosSet);
                prefsEditor.apply();
            }
            catch(Exception e) {
                BCUtils.log(Level.SEVERE, "Error savePhotosForCategory : " + e.getMessage());
            }
        });
    }

    /**
     * Rebuilds the list from the stored set: files that still exist are decoded to Bitmaps,
     * missing files are skipped and Uris are parsed back. Every path, including a null kid and an
     * exception, pads with nulls up to NB_MAX_PHOTOS, so callers can index the slots directly.
     */
    public static List<Object> getPhotosForCategory(int category, BCKid kid){
        List<Object> list = new ArrayList<Object>();
        try {
            if(kid == null) {
                while(list.size() < PostGenericLayout2.NB_MAX_PHOTOS)
                    list.add(null);
                return list;
            }
            String photoCatId = String.format("PhotosForCategory-%d-%d", BCStatus.normalizeCategory(category), kid.kidId);
            SharedPreferences prefs = getSharedPreferences();
            Set<String> photosSet = prefs.getStringSet(photoCatId, null);
            if(photosSet != null) {
                for(String photoData : photosSet) {
                    if (photoData.startsWith("FILE:")) {
                        String filePath = photoData.substring(5); // Remove "FILE:" prefix
                        File photoFile = new File(filePath);
                        if (photoFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            list.add(bitmap);
                        }
                    } else if (photoData.startsWith("URI:")) {
                        list.add(Uri.parse(photoData.substring(4))); // Remove "URI:" prefix
                    }
                }
            }
            while(list.size() < PostGenericLayout2.NB_MAX_PHOTOS)
                list.add(null);
        }
        catch(Exception e) {
            BCUtils.log(Level.SEVERE, "Error getPhotosForCategory : " + e.getMessage());
            while(list.size() < PostGenericLayout2.NB_MAX_PHOTOS)
                list.add(null);
        }
        return list;
    }

    /**
     * Deletes the files named by "FILE:" entries, then removes the key; Uri entries only lose
     * their record, the content they point to is untouched.
     */
    public static void clearPhotosForCategory(int category, BCKid kid){
        if(kid == null)
            return;

        String photoCatId = String.format("PhotosForCategory-%d-%d", BCStatus.normalizeCategory(category), kid.kidId);

        SharedPreferences prefs = getSharedPreferences();
        Set<String> photosSet = prefs.getStringSet(photoCatId, null);
        if(photosSet != null) {
            for(String photoData : photosSet) {
                if (photoData.startsWith("FILE:")) {
                    // Delete the file
                    String filePath = photoData.substring(5); // Remove "FILE:" prefix
                    File photoFile = new File(filePath);
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                }
            }
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(photoCatId);
        prefsEditor.apply();
    }

    static  String vimeoToken = null;

    public static String getVimeoToken() {
        // Read once and cached in vimeoToken.
        if(vimeoToken == null)
            vimeoToken = getStringSettings(PREFS_VIMEO_TOKEN, "");
        return vimeoToken;
    }

    public static final String PREFS_VIMEO_TOKEN                                     = "VimeoToken";
    public static void setVimeoToken(String token){
        // The argument arrives Base64-encoded; the decoded text, built with the platform's default
        // charset, is what gets stored and what getVimeoToken returns. Null leaves the old token.
        if(token != null){
            byte[] data = Base64.decode(token, Base64.DEFAULT);
            String decodedToken = new String(data);
            token = decodedToken;
            setStringSettings(PREFS_VIMEO_TOKEN, token);
            vimeoToken = token;
        }
    }

    /**
     * canAddChildProfile returns 0 when adding is allowed, else the cap reached, 5 or 15. Allowed:
     * the listener gets BUTTON_POSITIVE at once. Blocked: a dialog explains the cap, and both
     * buttons report BUTTON_NEGATIVE. For 15 the positive button then opens support; for 5 it
     * opens the subscribe screen when the user has no subscription, and the subscription info
     * screen otherwise. listener must not be null.
     */
    public static void addOrActivateChildProfile(BCKid thisKid, Activity context, DialogInterface.OnClickListener listener) {
        final int cannotAddChildReason = BCPreferences.canAddChildProfile(thisKid);

        if (cannotAddChildReason > 0) {    // attention, certains parents peuvent être disabled dans thisKid.parents ...
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.ErrorTitle);
                builder.setMessage(cannotAddChildReason >= 15 ? R.string.create_child_error_quota2 : R.string.create_child_error_quota1);

                builder.setCancelable(true);
                builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    }
                });

                builder.setPositiveButton(cannotAddChildReason >= 15 ? R.string.settingsContactUsTitle : R.string.learn_more, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);

                        if(cannotAddChildReason >= 15) {
                            context.startActivity(new Intent(context, SupportRequest.class));
                        }
                        else {
                            Intent subIntent;
                            if(BCUser.getActiveUser().getSub() == null) {
                                subIntent = new Intent(context, BCPreferences.getSubscribeActivity(true, false));
                            }
                            else {
                                subIntent = new Intent(context, BCAccountSubscriptionInfoActivity.class);
                            }

                            context.startActivity(subIntent);
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
        }
        else {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /******************************************************************************************************************/
    /******************************************************  PREMIUM **********************************************/
    /******************************************************************************************************************/

    public static boolean BabyConnect_isPremium(BCKid kid) {

        // First match wins: the isDailyConnect build is premium; no user is not; non-freemium
        // users are; a user subscription is. With a kid, a kid in trial, a user on a free price
        // model, or any enabled parent of the kid with a subscription also counts. Example: a
        // freemium user without subscription, looking at a kid whose co-parent subscribes, gets
        // true.
        if(BCPreferences.isDailyConnect()) {
            return true;
        }

        BCUser b = BCUser.getActiveUser();
        if(b == null)
            return false;

        if(!b.isFreemiumModel())
            return true;

        if(b.getSub() != null && b.getSub().length() > 0 )
            return true;

        if(kid == null)
            return false;

        if(kid.priceM == BCPreferences.PRICEMODEL_INTRIAL)
            return true;

        if(b.priceM == PRICEMODEL_FREE || b.priceM == PRICEMODEL_FREE_NOKIDLIMIT )
            return true;

        for( BCUser parent : kid.parents ) {
            if (parent.getSub() != null && parent.getSub().length() > 0 && !parent.isDisabled())
                return true;
        }

        return false;
    }

    public static boolean DailyConnect_hasFullAccess(){
        // Any one of: an own subscription, a childcare, a room (roomccid not 0 or a non-empty
        // roomsAvailableToTeach), or an app() string containing "dc".
        BCUser b = BCUser.getActiveUser();
        if(b == null)
            return false;

        if(b.getSub() != null && b.getSub().length() > 0 )
            return true;

        if(b.getChildCare() != null)
            return true;

        if( b.roomccid != 0 || (b.roomsAvailableToTeach != null && b.roomsAvailableToTeach.length() > 0 ))
            return true;

        if(b.app() != null && b.app().indexOf("dc") >= 0)
            return true;

        return false;
    }

    public static boolean DailyConnect_hasNoAccesNeedToBuy(){
        // True only in the isDailyConnect build without the s_isAmazon flag, for a user without
        // full access, purchased extension or plusParam, when some parent of the active kid has a
        // subscription of exactly "P", "F" or "E".
        if(!isDailyConnect())
            return false;

        if(BCPreferences.s_isAmazon)
            return false;

        if( DailyConnect_hasFullAccess() )
            return false;

        BCUser b = BCUser.getActiveUser();
        if(b == null)
            return false;

        if(b.hasPurchasedExtension())
            return false;

        if(b.plusParam() > 0 )
            return false;

        BCKid kid = b.getActiveKid();
        if(kid != null){
            for( BCUser parent : kid.getAllParents() ) {
                if (parent.getSub() != null && (parent.getSub().equals("P") || parent.getSub().equals("F") || parent.getSub().equals("E") ) )
                    return true;
            }
        }

        return false;
    }

    public static boolean cannotSaveInfoOnChild_NeedToSubscribe(BCKid kid){
        // Outside the isDailyConnect build, true only for a non-freemium user that nothing grants
        // access to. Freemium users, subscribers, plusParam exactly 1, a null kid, a kid in trial,
        // a free price model or an enabled subscribing parent each give false.
        if(BCPreferences.isDailyConnect())
            return BCPreferences.DailyConnect_hasNoAccesNeedToBuy();

        BCUser b = BCUser.getActiveUser();
        if(b == null)
            return false;

        if(b.isFreemiumModel())
            return false;

        if(b.getSub() != null && b.getSub().length() > 0 )
            return false;

        if(b.plusParam() == 1 )
            return false;

        if(kid == null)
            return false;

        if(kid.priceM == BCPreferences.PRICEMODEL_INTRIAL)
            return false;

        if(b.priceM == PRICEMODEL_FREE || b.priceM == PRICEMODEL_FREE_NOKIDLIMIT  )
            return false;

        for( BCUser parent : kid.parents ) {
            if (parent.getSub() != null && parent.getSub().length() > 0 && !parent.isDisabled())
                return false;
        }

        return true;
    }

    public static boolean BabyConnect_needWarningBeforeCreatingChildProfile(){
        // Outside the isDailyConnect build, users without a subscription get the warning unless
        // their price model is free with no kid limit.
        if(BCPreferences.isDailyConnect())
            return false;

        BCUser b = BCUser.getActiveUser();
        if(b == null)
            return false;

        if(b.getSub() != null && b.getSub().length() > 0 )
            return false;

        if( b.priceM == PRICEMODEL_FREE_NOKIDLIMIT )
            return false;

        return true;
    }

    /**
     * Returns the cap that blocks another child, or 0 when adding is allowed. "PP" subscribers
     * stop at 15, unless on PRICEMODEL_MORE_THAN_15_CHILDREN, and "PF" at 5; once the cap is
     * reached, kids with another enabled subscribing parent are not counted. Users with neither
     * subscription nor childcare stop at 5 unless the given kid's price model is free. Example: a
     * "PF" user with 6 kids, two of them co-subscribed, counts 4 and gets 0.
     */
    public static int canAddChildProfile(BCKid kid){
        if(BCPreferences.isDailyConnect())
            return 0;

        BCUser b = BCUser.getActiveUser();
        if(b == null || b.kids == null)
            return 0;

        if( b.priceM == PRICEMODEL_FREE_NOKIDLIMIT )
            return 0;

        int total = b.kids.size();
        String sub = b.getSub();

        // A kid already covered by another enabled parent's subscription can always be added.
        if(kid != null){
            for( BCUser parent : kid.parents ) {
                if(parent.userId != b.userId && !parent.isDisabled())
                    if(parent.getSub() != null)
                        return 0;
            }
        }

        if(sub != null && sub.startsWith("PP")){
            if(total >= 15) {
                for( BCKid aKid : b.kids ) {
                    for( BCUser parent : aKid.parents ) {
                        if(parent.userId != b.userId && !parent.isDisabled())
                            if(parent.getSub() != null){
                                --total;
                                break;
                            }
                    }
                }
            }
            int max = (total >= 15 && b.priceM != PRICEMODEL_MORE_THAN_15_CHILDREN) ? 15 : 0;
            return max;
        }
        else if(sub != null && sub.startsWith("PF")){
            if(total >= 5) {
                for( BCKid aKid : b.kids ) {
                    for( BCUser parent : aKid.parents ) {
                        if(parent.userId != b.userId && !parent.isDisabled())
                            if(parent.getSub() != null){
                                --total;
                                break;
                            }
                    }
                }
            }
            return total >= 5 ? 5 : 0;

        }
        else if( sub == null && b.getChildCare() == null) {
            if(sub == null)
                if (total >= 5) {
                    if(kid != null && kid.priceM == PRICEMODEL_FREE)
                        return 0;

                    return 5;
                }
        }

        return 0;
    }

    public static void updateUserFromServer(){
        // Fetches the user info, disabled entries included, passing today's day timestamp, and
        // saves the answer as the active user; errors and login redirects do nothing, so the
        // previous user data stays.
        BCConnect.asynchCommandRequest(HomeActivity.gMainActivity, R.string.pleaseWait, "UserInfo&withDisable=true&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date()),
                new BCConnectAsynchResult() {
                    @Override
                    public void onSuccess(JSONObject args1) throws JSONException {
                        BCUser.setAndSaveActiveUser(args1);
                    }

                    @Override
                    public void onError(String error, int code) {

                    }

                    @Override
                    public void redirectToLogin() {

                    }
                }, null);
    }
    /******************************************************************************************************************/
    /******************************************************  PINCODE **********************************************/
    /******************************************************************************************************************/
    public static boolean pincodeAskSignature(){
        // Default true: a signature is asked unless the setting is turned off.
        if(getBooleanSettings(PREFS_PINCODE, PREFS_PINCODE_DEFAULT) )
            return true;
        else
            return false;
    }

    /**
     * Persisted, so the lock survives a restart until cleared.
     */
    public static void setPincodeLocked(boolean locked){
        setBooleanSettings(PREFS_PINCODE_LOCKED, locked);
    }

    public static boolean isPincodeLocked(){
        return getBooleanSettings(PREFS_PINCODE_LOCKED, false);
    }

    public static final String MAGNIFICATION_DIALOG                                = "MagnificationDialog";

    public static void setShowMagnificationDialog(boolean show){
        setBooleanSettings(MAGNIFICATION_DIALOG, show);
    }

    public static boolean isShowMagnificationDialog(){
        return getBooleanSettings(MAGNIFICATION_DIALOG, true);
    }

    public static boolean shouldShowAutoPromo() {
        // True at most once per day stamp: the first call on a new day stores the stamp and
        // returns true, and later calls that day return false. The call writes, so make it only
        // when the promo is actually shown.
        long dayTimeStamp = BCDateUtils.getDayTimeStampFromDate(new Date());
        long lastAutoPromoTimeStamp = BCPreferences.getLongSettings("LastAutoPromoDisplayed", 0);
        if(dayTimeStamp != lastAutoPromoTimeStamp) {
            BCPreferences.setLongSettings("LastAutoPromoDisplayed", dayTimeStamp);
            return true;
        }
        return false;
    }

    public static String getGuestEmail() {
        return getStringSettings("GuestEmail", null);
    }

    public static String getGuestKey() {
        return getStringSettings("GuestKey", null);
    }

    public static void setGuestCredentials(String email) {
        // The guest key is the current getUuid value, so it is stored as null, which removes the
        // key, when no uuid exists.
        setStringSettings("GuestEmail", email);
        setStringSettings("GuestKey", BCPreferences.getUuid());
    }

    public static void removeGuestCredentials() {
        removeSettings("GuestEmail");
        removeSettings("GuestKey");
    }

    public static Class getSubscribeActivity(boolean displayAutoPromo, boolean fromOnboarding){
        // Without a user the default subscription screen is used. A valid promo code wins only
        // when displayAutoPromo is set; freemium users then get their own screen.
        BCUser user =  BCUser.getActiveUser();
        if (user == null){
            BCUtils.log(Level.WARNING, "getActiveUser() returned null in BCPreferences.getSubscribeActivity");
            return SubscribeBC2Activity.class;
        }
        if (user.hasValidPromoCode() && displayAutoPromo){
            return SubscribePromoActivity.class;
        }
        if (user.isFreemiumModel()){
            return SubscribeFreemiumActivity.class;
        }
        return SubscribeBC2Activity.class;
    }

    public static boolean canUseAiRefine() {
        // Requires hasAccessToAiRefine, which already needs a childcare listing
        // "--ainoterefine--"; the answer is then that childcare's teachersCanUseAiRefine.
        if(!BCPreferences.hasAccessToAiRefine())
            return false;

        BCUser activeUser = BCUser.getActiveUser();
        BCChildCare ccbs = activeUser == null ? null : activeUser.getChildCare();
        if(ccbs != null)
            return ccbs.teachersCanUseAiRefine();
        else
            return false;
    }

    public static boolean hasAccessToAiRefine() {
        // isDailyConnect build, a childcare whose featureAccess lists "--ainoterefine--", and that
        // childcare's teachersCanUseAiRefine.
        if(!isDailyConnect())
            return false;

        BCUser activeUser = BCUser.getActiveUser();
        BCChildCare ccbs = activeUser == null ? null : activeUser.getChildCare();
        if(ccbs == null)
            return false;

        if(ccbs.featureAccess != null && ccbs.featureAccess.contains("--ainoterefine--"))
            return ccbs.teachersCanUseAiRefine();

        return false;
    }

    public static boolean hasAccessStaffCommunication() {
        // isDailyConnect build, a childcare whose featureAccess lists "--staffcommunication--",
        // and that childcare's showStaffCommunication.
        if(!isDailyConnect())
            return false;

        BCUser activeUser = BCUser.getActiveUser();
        BCChildCare ccbs = activeUser == null ? null : activeUser.getChildCare();
        if(ccbs == null)
            return false;

        if(ccbs.featureAccess != null && ccbs.featureAccess.contains("--staffcommunication--"))
            return ccbs.showStaffCommunication();

        return false;
    }

    public static boolean isAssessmentFeatureAvailable() {
        // This and the switches below return constants, so these features and tooltips are set in
        // code rather than by settings.
        return false;
    }

    public static boolean showMilkStashTooltip() {
        return false;
    }

    public static boolean isObservationFeatureAvailable() {

        return true;
    }

    public static boolean shouldShowMessageNewObservationFeature() {
        return false;
    }

    public static boolean shouldShowObservation1Tooltip() {

        return false;
    }

    public static boolean shouldShowPortfolio1Tooltip() {
        return false;
    }

    public static boolean isUserPhotoFeatureAvailable() {
        return true;
    }

    public static boolean showNightModeTooltip() {
        return false;
    }
}
