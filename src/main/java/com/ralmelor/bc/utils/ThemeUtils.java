/*
 * Holds the app's night-mode setting as a JSON object stored in preferences and decides from it
 * whether the night or day style applies. One shared instance loads the settings at construction,
 * migrating older formats. Every theme getter goes through isNightModeEnabled, which caches its
 * answer in calculatedNightMode until setNightMode, saveNightMode or recalcNightMode clear it. In
 * scheduled mode, the check also queues a one-time WorkManager job just after the next switch
 * time. Settings edited through getNightModeSettings must be passed to saveNightMode to be
 * persisted and to clear the cache.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.NightModeWorker;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeUtils {

    /**
     * Cached result of isNightModeEnabled: -1 means not computed yet; otherwise it holds
     * NIGHT_MODE_DAY or NIGHT_MODE_NIGHT.
     */
    private int calculatedNightMode = -1;
    /**
     * Values stored under MANUAL_NIGHT_MODE: DEVICE follows the system dark setting, and SCHEDULED
     * follows the stored from/to hours and minutes.
     */
    public static final int NIGHT_MODE_DAY = 0;
    public static final int NIGHT_MODE_NIGHT = 1;
    public static final int NIGHT_MODE_DEVICE = 2;
    public static final int NIGHT_MODE_SCHEDULED = 3;
    /**
     * Keys inside the stored JSON object; AUTO_NIGHT_MODE is a legacy boolean that
     * loadNightModeSettings reads and then removes.
     */
    public static final String MANUAL_NIGHT_MODE = "manualNightMode";
    public static final String AUTO_NIGHT_MODE = "autoNightMode";
    public static final String MANUAL_NIGHT_MODE_DATE = "manualNightModeDate";
    public static final String AUTO_NIGHT_MODE_FROM_H = "autoNightModeFromH";
    public static final String AUTO_NIGHT_MODE_FROM_M = "autoNightModeFromM";
    public static final String AUTO_NIGHT_MODE_TO_H = "autoNightModeToH";
    public static final String AUTO_NIGHT_MODE_TO_M = "autoNightModeToM";
    /**
     * Current settings. getNightModeSettings returns this same object, so edits made through it
     * are seen here at once.
     */
    private JSONObject nightModeSettings;
    protected static ThemeUtils INSTANCE;

    /**
     * Creates the instance on the first call, which also loads the stored settings through the
     * constructor.
     */
    public static ThemeUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ThemeUtils();
        }
        return INSTANCE;
    }

    protected ThemeUtils() {
        loadNightModeSettings();
    }

    /**
     * Replaces any pending job tagged "9999" with one that runs after the whole seconds remaining
     * until dateTime; a time already past cancels the old job and enqueues nothing.
     */
    public void setAlarm(Context context, Calendar dateTime) {
        WorkManager instance = WorkManager.getInstance(context);
        instance.cancelAllWorkByTag("9999");

        Date now = new Date();
        // Both times are truncated to seconds before subtracting: a current time of 21:59:58.700
        // and a target of 22:00:00 give a delay of 2 seconds.
        int diff = (int) ( (dateTime.getTimeInMillis() / 1000) - (now.getTime()/ 1000));
        BCUtils.log(Level.INFO, "setAlarm: " + BCDateUtils.formatTime(dateTime.getTime()));

        if (diff > 0) {
            // Failed runs are retried with exponential backoff starting at 10 seconds; the
            // constraints object is empty, so the job needs no network or charging state.
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NightModeWorker.class)
                    .addTag("9999")
                    .setInitialDelay(diff, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                    .setConstraints(new Constraints.Builder().build())
                    .build();
            instance.enqueue(workRequest);
        }
    }

    public boolean isSystemDarkModeActivated() {
        // Masks uiMode down to its night bits, which hold YES, NO or UNDEFINED; only YES counts as
        // dark.
        int currentNightMode = BCApplication.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Computes only when the cache is -1. A stored mode outside the four known values leaves the
     * cache at -1, so the method returns false and tries again on the next call.
     */
    public boolean isNightModeEnabled() {
        if (calculatedNightMode == -1) {
            try {
                switch (nightModeSettings.getInt(MANUAL_NIGHT_MODE)) {
                case NIGHT_MODE_DEVICE:
                    calculatedNightMode = isSystemDarkModeActivated() ? NIGHT_MODE_NIGHT : NIGHT_MODE_DAY;
                    break;
                case NIGHT_MODE_SCHEDULED:
                    // test if we're in the scheduled range.
                    Date fromTime = getLastTimeForNightMode(nightModeSettings.optInt(AUTO_NIGHT_MODE_FROM_H, 22), nightModeSettings.optInt(AUTO_NIGHT_MODE_FROM_M, 0));
                    // Each bound is its most recent past occurrence, so whichever happened later
                    // is the phase now running. At 23:00 with 22:00–06:00, from is today 22:00 and
                    // to is today 06:00, so the result is night. At 07:00, from is yesterday 22:00
                    // and to is today 06:00, so the result is day.
                    Date toTime = getLastTimeForNightMode(nightModeSettings.optInt(AUTO_NIGHT_MODE_TO_H, 6), nightModeSettings.optInt(AUTO_NIGHT_MODE_TO_M, 0));
                    if (fromTime.after(toTime)) {
                        calculatedNightMode = NIGHT_MODE_NIGHT;
                    } else {
                        calculatedNightMode = NIGHT_MODE_DAY;
                    }

                    // The next switch is the other bound one day later. For night at 23:00, that
                    // is today 06:00 plus a day, which is tomorrow 06:00:02. The two extra seconds
                    // ensure the bound already lies in the past when the job runs.
                    Calendar calendar = Calendar.getInstance();
                    if (fromTime.after(toTime)) {
                        calendar.setTime(toTime);
                    } else {
                        calendar.setTime(fromTime);
                    }
                    calendar.add(Calendar.DATE, 1);
                    calendar.add(Calendar.SECOND, 2);
                    setAlarm(BCApplication.getContext(), calendar);
                    break;
                case NIGHT_MODE_NIGHT:
                    calculatedNightMode = NIGHT_MODE_NIGHT;
                    break;
                case NIGHT_MODE_DAY:
                    calculatedNightMode = NIGHT_MODE_DAY;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only NIGHT_MODE_NIGHT (1) is above zero; day and the uncomputed -1 both give false.
        return calculatedNightMode > 0;
    }

    /**
     * Stores the chosen NIGHT_MODE_* value and persists all settings, so the next query recomputes
     * from the new mode.
     */
    public void setNightMode(int nightMode) {
        calculatedNightMode = -1;//reset cache
        try {
            nightModeSettings.put(MANUAL_NIGHT_MODE, nightMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveNightMode(nightModeSettings);
    }

    /**
     * Applies the style and returns true for night; as with any activity theme, it must run before
     * views are inflated to take effect.
     */
    public boolean setTheme(Activity activity) {
        if (isNightModeEnabled()) {
            activity.setTheme(R.style.BabyConnectNightMode);
            return true;
        } else {
            // The night style is shared, while the day style depends on
            // BCPreferences.isDailyConnect().
            activity.setTheme(BCPreferences.isDailyConnect() ? R.style.DailyConnectDayMode : R.style.BabyConnectDayMode);
            return false;
        }
    }

    /**
     * Makes the same decision as setTheme, but applies the preference-screen styles.
     */
    public boolean setPreferenceTheme(Activity activity) {
        if (isNightModeEnabled()) {
            activity.setTheme(R.style.PreferencesThemeNight);
            return true;
        } else {
            activity.setTheme(R.style.PreferencesThemeDay);
            return false;
        }
    }

    /**
     * Returns the style resource that setTheme would apply, without needing an activity.
     */
    public int getTheme() {
        if (isNightModeEnabled()) {
            return R.style.BabyConnectNightMode;
        } else {
            return BCPreferences.isDailyConnect() ? R.style.DailyConnectDayMode : R.style.BabyConnectDayMode;
        }
    }

    public int getDatePickerAlertTheme() {
        if (ThemeUtils.getInstance().isNightModeEnabled()) {
            return AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        }
        return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    /**
     * Reads the JSON string stored under "NightModeSettings". With nothing stored, it writes
     * defaults of device mode and a 22:00 to 06:00 schedule.
     */
    public void loadNightModeSettings() {
        try {
            String nightModeSettingsStr = BCPreferences.getStringSettings("NightModeSettings", null);
            try {
                if (nightModeSettingsStr == null) {
                    nightModeSettings = new JSONObject();
                    nightModeSettings.put(MANUAL_NIGHT_MODE, NIGHT_MODE_DEVICE);
                    nightModeSettings.put(AUTO_NIGHT_MODE_FROM_H, 22);
                    nightModeSettings.put(AUTO_NIGHT_MODE_FROM_M, 0);
                    nightModeSettings.put(AUTO_NIGHT_MODE_TO_H, 6);
                    nightModeSettings.put(AUTO_NIGHT_MODE_TO_M, 0);
                    saveNightMode(nightModeSettings);
                } else {
                    // A string that cannot be parsed throws a JSONException, which is logged below
                    // and leaves nightModeSettings unchanged (null on first load).
                    nightModeSettings = new JSONObject(nightModeSettingsStr);

                    //manage the case we switch from previous night mode preference format (boolean) to the new format int.
                    try {
                        //let's try with int
                        nightModeSettings.getInt(MANUAL_NIGHT_MODE);
                    } catch (JSONException error) {
                        //let's set to night mode or day mode based on the actual preference for MANUAL_NIGHT_MODE
                        int mode = NIGHT_MODE_DAY;
                        // Reached when MANUAL_NIGHT_MODE is not an int, such as a stored boolean:
                        // true becomes NIGHT_MODE_NIGHT and false becomes NIGHT_MODE_DAY. The
                        // converted value stays in memory until a later save.
                        if (nightModeSettings.getBoolean(MANUAL_NIGHT_MODE)) {
                            mode = NIGHT_MODE_NIGHT;
                        }
                        nightModeSettings.put(MANUAL_NIGHT_MODE, mode);
                    }

                    //manage the old auto night mode flag: if it is set, activate scheduled mode and remove the flag
                    if (nightModeSettings.has(AUTO_NIGHT_MODE) && nightModeSettings.getBoolean(AUTO_NIGHT_MODE)) {
                        // A true legacy auto flag overrides the manual value with scheduled mode
                        // and is removed, and the result is saved so this migration runs once.
                        nightModeSettings.put(MANUAL_NIGHT_MODE, NIGHT_MODE_SCHEDULED);
                        nightModeSettings.remove(AUTO_NIGHT_MODE);
                        saveNightMode(nightModeSettings);
                    }
                }
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error while creating night mode settings json : " + e.getMessage());
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere while loading is logged at INFO and swallowed, so
            // the constructor does not throw it.
            BCUtils.log(Level.INFO, "Ignore Exception", e);
        }
    }

    /**
     * Writes the object passed in and clears the cache, so the next theme query recomputes.
     */
    public void saveNightMode(JSONObject nightModeSettings) {
        calculatedNightMode = -1;//reset cache
        BCPreferences.setStringSettings("NightModeSettings", nightModeSettings.toString());
    }

    /**
     * Callers may edit this object in place; they then call saveNightMode to persist it and clear
     * the cache.
     */
    public JSONObject getNightModeSettings() {
        return nightModeSettings;
    }

    /**
     * Returns today's h:m:00 if that is not after now, otherwise yesterday's. For example, at
     * 05:00 an input of 06:00 maps to yesterday 06:00.
     */
    private Date getLastTimeForNightMode(int h, int m) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTime().after(now)) {
            //not reached yet today, we want yesterday
            calendar.add(Calendar.DAY_OF_YEAR,-1);
        }
        return calendar.getTime();
    }

    /**
     * Drops the cached mode so the next query recomputes, then calls
     * ChildMenuAbstractActivity.onNightModeChanged().
     */
    public void recalcNightMode() {
        calculatedNightMode = -1;//force recalc
        ChildMenuAbstractActivity.onNightModeChanged();
    }
}
