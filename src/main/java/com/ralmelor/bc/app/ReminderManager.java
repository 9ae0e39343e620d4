/*
 * Settings live in BCPreferences under keys built by key. Pending alarms sit in a list that is
 * loaded once from a file and written back whenever it changes. Each pending alarm is mirrored in
 * AlarmManager by a PendingIntent whose request code comes from the kid, the normalized category
 * and the kind, giving one slot per triple. setAlarm cancels before it adds, notificationRaised
 * drops a rung alarm and renews a repeating timer alarm, and load hands the future alarms to
 * AlarmManager again after a restart.
 */
package com.ralmelor.bc.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

/**
 * Reminders and timer alarms: the per kid and category reminder settings (kid 0 for settings not
 * tied to a kid), and the pending alarms, kept in a file and handed to AlarmManager, which starts
 * ReminderService when one rings. Categories are taken normalized.
 */
public class ReminderManager {

    /**
     * Name under which the whole alarm list is read and written through BCUtils.
     */
    private static final String ALARMS_FILE = "BCReminderAlarms";
    /**
     * Extra key under which pendingIntent stores the serialized alarm.
     */
    private static final String DATA_EXTRA = "com.ralmelor.reminder.data";

    /**
     * Minutes offered the first time the reminder dialog opens.
     */
    private static final int DEFAULT_MINUTES = 120;

    /**
     * Filled by the first getAlarms call and kept for the process; all reads and changes go
     * through getAlarms.
     */
    private static List<ReminderAlarmData> s_alarms;

    /* ----------------------------------------------------------------- settings */

    private static String key(String name, long kidId, int category) {
        // Example: name "Use", kid 42 and a category that normalizes to 3 give "ReminderUse-42-3";
        // categories that normalize alike share one setting.
        return "Reminder" + name + "-" + kidId + "-" + BCStatus.normalizeCategory(category);
    }

    public static boolean useReminderAlarm(long kidId, int category) {
        return BCPreferences.getBooleanSettings(key("Use", kidId, category), false);
    }

    public static void setUseReminderAlarm(boolean use, long kidId, int category) {
        BCPreferences.setBooleanSettings(key("Use", kidId, category), use);
        // Switching off also cancels the pending reminder of this kid and category; its timer
        // alarm is left alone.
        if (!use)
            cancelAlarm(BCApplication.getContext(), kidId, category, false);
    }

    /**
     * 0 for "in" a duration, 1 for "at" a time.
     */
    public static int useDefaultInAt(long kidId, int category) {
        // Stored as a long and narrowed to an int; unset gives 0, "in".
        return (int) BCPreferences.getLongSettings(key("InAt", kidId, category), 0);
    }

    public static void setUseDefaultInAt(long kidId, int inAt, int category) {
        BCPreferences.setLongSettings(key("InAt", kidId, category), inAt);
    }

    /**
     * 1 to count from the entry's start, 0 from now.
     */
    public static int useFromNow(long kidId, int category) {
        // Unset gives 0, counting from now.
        return (int) BCPreferences.getLongSettings(key("FromNow", kidId, category), 0);
    }

    public static void setUseFromNow(long kidId, int fromStart, int category) {
        BCPreferences.setLongSettings(key("FromNow", kidId, category), fromStart);
    }

    /**
     * Minutes.
     */
    public static int defaultValue(long kidId, int category) {
        return (int) BCPreferences.getLongSettings(key("Default", kidId, category), DEFAULT_MINUTES);
    }

    public static void setDefaultValue(long kidId, int minutes, int category) {
        BCPreferences.setLongSettings(key("Default", kidId, category), minutes);
    }

    public static boolean nonStopSound(long kidId, int category) {
        return BCPreferences.getBooleanSettings(key("NonStop", kidId, category), false);
    }

    public static void setNonStopSound(long kidId, boolean nonStop, int category) {
        BCPreferences.setBooleanSettings(key("NonStop", kidId, category), nonStop);
    }

    /* ----------------------------------------------------------------- alarms */

    @SuppressWarnings("unchecked")
    private static synchronized List<ReminderAlarmData> getAlarms() {
        if (s_alarms == null) {
            Object saved = BCUtils.readFromFile(ALARMS_FILE);
            // Anything but a List in the file, including nothing saved, starts an empty list; the
            // elements are taken as ReminderAlarmData without a check.
            s_alarms = saved instanceof List ? (List<ReminderAlarmData>) saved : new ArrayList<ReminderAlarmData>();
        }
        return s_alarms;
    }

    private static void saveAlarms() {
        // Writes a copy of the list; every caller is synchronized, so the list cannot change while
        // it is copied.
        BCUtils.writeToFile(ALARMS_FILE, new ArrayList<>(getAlarms()));
    }

    private static boolean matches(ReminderAlarmData data, long kidId, int category, boolean isAlarm) {
        // setAlarm has already normalized the stored category, so only the asked one is normalized
        // here; isAlarm keeps a kid's reminder and timer alarm apart.
        return data.kidId == kidId && data.category == BCStatus.normalizeCategory(category) && data.isAlarm == isAlarm;
    }

    /**
     * The pending alarms of the kid and category, or null when there is none.
     */
    public static synchronized List<ReminderAlarmData> getAlarmData(long kidId, int category, boolean isAlarm) {
        List<ReminderAlarmData> ret = new ArrayList<>();
        for (ReminderAlarmData data : getAlarms()) {
            if (matches(data, kidId, category, isAlarm))
                ret.add(data);
        }
        // A fresh list, so callers cannot change the stored one through it.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * Rings at the given time, replacing the kid and category's earlier one of the same kind.
     */
    public static synchronized void setAlarm(Context context, Calendar time, long kidId, String kidName, int category,
                                             boolean nonStopSound, boolean isAlarm, int displayDuration, boolean repeat) {
        // Cancelling first leaves at most one pending alarm per kid, category and kind.
        cancelAlarm(context, kidId, category, isAlarm);

        ReminderAlarmData data = new ReminderAlarmData();
        data.kidId = kidId;
        // A null name is stored as empty.
        data.kidName = kidName == null ? "" : kidName;
        data.category = BCStatus.normalizeCategory(category);
        data.timeInMs = time.getTimeInMillis();
        data.nonStopSound = nonStopSound;
        data.isAlarm = isAlarm;
        data.displayDuration = displayDuration;
        data.repeat = repeat;

        // Saved before scheduling, so load can hand it to AlarmManager again after a restart.
        getAlarms().add(data);
        saveAlarms();
        schedule(context, data);
    }

    /**
     * The alarm of a running timer: when its duration reaches timer.alarm minutes, or with
     * checkAlarm at the next multiple of them. Nothing when the timer is not running, has no
     * alarm, or a single alarm is already past.
     */
    public static void setAlarm(Context context, BCTimer timer, BCKid kid, int category) {
        if (kid == null || timer == null || timer.alarm <= 0 || !timer.isStarted())
            return;

        // Nursing counts by the timer's custom duration. Durations are in seconds, as the period
        // below and the SECOND offset show.
        int duration = BCStatus.normalizeCategory(category) == BCStatus.SCSTATUS_NURSING ? timer.getCustomDuration() : timer.getDuration();
        int period = timer.alarm * 60;
        int target;
        // Example: alarm 15 gives period 900. At duration 600 the target is 900, ringing in 300 s.
        // At 2000 with checkAlarm the target is 2700, ringing in 700 s and shown as 45 minutes.
        // Without checkAlarm, an alarm whose time has passed is not set.
        if (duration < period)
            target = period;
        else if (timer.checkAlarm)
            target = (duration / period + 1) * period;
        else
            return;

        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, target - duration);
        // repeat follows checkAlarm, so notificationRaised sets the next multiple once this one
        // rings.
        setAlarm(context, time, kid.kidId, kid.name, category, nonStopSound(kid.kidId, category), true, target / 60, timer.checkAlarm);
    }

    public static synchronized void cancelAlarm(Context context, long kidId, int category, boolean isAlarm) {
        boolean changed = false;
        for (Iterator<ReminderAlarmData> it = getAlarms().iterator(); it.hasNext(); ) {
            ReminderAlarmData data = it.next();
            if (matches(data, kidId, category, isAlarm)) {
                it.remove();
                changed = true;
            }
        }
        if (changed)
            saveAlarms();

        // A null context still updates the list but leaves AlarmManager untouched.
        AlarmManager am = context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Only the kid, category and kind feed the request code. AlarmManager matches
            // PendingIntents by request code and intent, ignoring extras, so this record finds the
            // one that schedule made.
            ReminderAlarmData data = new ReminderAlarmData();
            data.kidId = kidId;
            data.category = BCStatus.normalizeCategory(category);
            data.isAlarm = isAlarm;
            am.cancel(pendingIntent(context, data));
        }
    }

    /**
     * Called by ReminderService when an alarm rings: it is no longer pending; a repeating timer
     * alarm is set again from the kid's timer.
     */
    public static synchronized void notificationRaised(ReminderAlarmData data) {
        if (data == null)
            return;
        boolean changed = false;
        for (Iterator<ReminderAlarmData> it = getAlarms().iterator(); it.hasNext(); ) {
            ReminderAlarmData pending = it.next();
            // The time must match too, so an alarm that was set again for a later time stays
            // pending.
            if (matches(pending, data.kidId, data.category, data.isAlarm) && pending.timeInMs == data.timeInMs) {
                it.remove();
                changed = true;
            }
        }
        if (changed)
            saveAlarms();

        // The next time comes from the timer's current duration; setAlarm sets nothing if the
        // timer has stopped.
        if (data.isAlarm && data.repeat) {
            BCUser user = BCUser.getActiveUser();
            BCKid kid = user == null ? null : user.getKid(data.kidId);
            // A missing user, kid or local info yields a null timer, which setAlarm ignores.
            BCTimer timer = kid == null || kid.getLocalInfo() == null ? null
                    : kid.getLocalInfo().getTimer(BCTimer.getTimerIdForCategory(data.category));
            setAlarm(BCApplication.getContext(), timer, kid, data.category);
        }
    }

    /**
     * After the device starts: hands the pending alarms to AlarmManager again, dropping the past
     * ones.
     */
    public static synchronized void load(Context context) {
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Iterator<ReminderAlarmData> it = getAlarms().iterator(); it.hasNext(); ) {
            ReminderAlarmData data = it.next();
            // Past alarms are dropped without ringing.
            if (data.timeInMs <= now) {
                it.remove();
                changed = true;
            } else {
                schedule(context, data);
            }
        }
        if (changed)
            saveAlarms();
    }

    private static PendingIntent pendingIntent(Context context, ReminderAlarmData data) {
        Intent intent = new Intent(context, ReminderService.class);
        intent.putExtra(ReminderService.INTENT_NOTIFY, true);
        intent.putExtra(DATA_EXTRA, BCUtils.serialize(data));
        // The same kid, category and kind give the same request code, so FLAG_UPDATE_CURRENT puts
        // the newest data into that one PendingIntent.
        int requestCode = Objects.hash(data.kidId, data.category, data.isAlarm);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void schedule(Context context, ReminderAlarmData data) {
        AlarmManager am = context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            BCUtils.log(Level.WARNING, "No alarm manager for reminder " + data.category);
            // The alarm stays in the list, so a later load can schedule it.
            return;
        }
        PendingIntent pi = pendingIntent(context, data);
        // The alarm is exact before Android 12 or when exact alarms are allowed; otherwise the
        // system may deliver it later. RTC_WAKEUP wakes the device in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms())
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, data.timeInMs, pi);
        else
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, data.timeInMs, pi);
    }
}
