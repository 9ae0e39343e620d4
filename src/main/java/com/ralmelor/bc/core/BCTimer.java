package com.ralmelor.bc.core;

import com.ralmelor.bc.app.BCSynchronizer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * A running, paused or idle timer of one kid and category, kept in the kid's local info (saved
 * with Java serialization) and synchronized with the server as JSON.
 * <p>
 * Started when startDate is set; paused while stopDate is set (the pause began then);
 * pausedSeconds sums the earlier pauses. Nursing adds per-side seconds: customParam true is the
 * left side, customStart the start of the side segment running now.
 */
public class BCTimer implements Serializable {

    private static final long serialVersionUID = 1L;

    public Date startDate;
    public Date stopDate;
    public int pausedSeconds;

    /**
     * Longest duration in seconds; 0 for no limit.
     */
    public int maxDuration;

    /**
     * Alarm after this many minutes, 0 for none; checkAlarm repeats it every as many minutes.
     */
    public int alarm;
    public boolean checkAlarm;

    public boolean customParam;
    public Date customStart;
    public int customLDuration;
    public int customRDuration;

    /**
     * The post screen's choices while the timer runs (note, options, wheel position).
     */
    public transient JSONObject params;

    /**
     * The local timer slot of a category, as the post screens number them; 0 for categories
     * without a timer.
     */
    public static int getTimerIdForCategory(int category) {
        switch (BCStatus.normalizeCategory(category)) {
            case BCStatus.SCSTATUS_NURSING:
                return 1;
            case BCStatus.SCSTATUS_SLEEP:
                return 2;
            case BCStatus.SCSTATUS_ACTIVITIES:
                return 3;
            case BCStatus.SCSTATUS_BIB:
                return 6;
            case BCStatus.SCSTATUS_EATING:
                return 7;
            case BCStatus.SCSTATUS_PUMPING:
                return 9;
            case BCStatus.SCSTATUS_POTTY:
                return 10;
            case BCStatus.SCSTATUS_CUP:
                return 11;
            case BCStatus.SCSTATUS_INCIDENT:
                return 12;
            case BCStatus.SCSTATUS_BATH:
                return 13;
            default:
                return 0;
        }
    }

    public boolean isStartedOrPaused() {
        return startDate != null;
    }

    public boolean isStarted() {
        return startDate != null && stopDate == null;
    }

    public boolean isPaused() {
        return startDate != null && stopDate != null;
    }

    /**
     * Seconds run so far, pauses left out (up to the pause while paused), at most maxDuration.
     */
    public int getDuration() {
        if (startDate == null)
            return 0;
        long end = stopDate != null ? stopDate.getTime() : System.currentTimeMillis();
        long seconds = (end - startDate.getTime()) / 1000 - pausedSeconds;
        if (seconds < 0)
            seconds = 0;
        if (maxDuration > 0 && seconds > maxDuration)
            seconds = maxDuration;
        return (int) seconds;
    }

    /**
     * Seconds of the side segment running now, 0 while paused or idle.
     */
    private int getRunningSegment() {
        if (startDate == null || stopDate != null || customStart == null)
            return 0;
        long seconds = (System.currentTimeMillis() - customStart.getTime()) / 1000;
        return seconds < 0 ? 0 : (int) seconds;
    }

    public int getCustomLDuration() {
        return customLDuration + (customParam ? getRunningSegment() : 0);
    }

    public int getCustomRDuration() {
        return customRDuration + (customParam ? 0 : getRunningSegment());
    }

    /**
     * Both sides together.
     */
    public int getCustomDuration() {
        return getCustomLDuration() + getCustomRDuration();
    }

    /**
     * Back to idle; the alarm setting stays.
     */
    public void clear() {
        startDate = null;
        stopDate = null;
        pausedSeconds = 0;
        customParam = false;
        customStart = null;
        customLDuration = 0;
        customRDuration = 0;
        params = null;
    }

    /**
     * The timer as sent to the server: "s" is its state ("r" running, "p" paused); dates are in
     * milliseconds of this device's clock (the sync adds "diffsys", this clock less the
     * server's).
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("s", stopDate == null ? "r" : "p");
        putDate(json, "startDate", startDate);
        putDate(json, "stopDate", stopDate);
        json.put("pausedSeconds", pausedSeconds);
        json.put("maxDuration", maxDuration);
        json.put("alarm", alarm);
        json.put("checkAlarm", checkAlarm);
        json.put("customParam", customParam);
        putDate(json, "customStart", customStart);
        json.put("customLDuration", customLDuration);
        json.put("customRDuration", customRDuration);
        if (params != null)
            json.put("params", params);
        return json;
    }

    /**
     * Reads a timer received from the server, whose dates are in server milliseconds; they are
     * moved to this device's clock.
     */
    public void init(JSONObject json) {
        long diff = BCSynchronizer.getSynchronizer().diffTimeWithServer;
        startDate = getDate(json, "startDate", diff);
        stopDate = getDate(json, "stopDate", diff);
        pausedSeconds = json.optInt("pausedSeconds");
        maxDuration = json.optInt("maxDuration");
        alarm = json.optInt("alarm");
        checkAlarm = json.optBoolean("checkAlarm");
        customParam = json.optBoolean("customParam");
        customStart = getDate(json, "customStart", diff);
        customLDuration = json.optInt("customLDuration");
        customRDuration = json.optInt("customRDuration");
        params = json.optJSONObject("params");
    }

    private static void putDate(JSONObject json, String key, Date date) throws JSONException {
        if (date != null)
            json.put(key, date.getTime());
    }

    private static Date getDate(JSONObject json, String key, long diff) {
        long ms = json.optLong(key);
        return ms == 0 ? null : new Date(ms + diff);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(params == null ? null : params.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            params = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            params = null;
        }
    }
}
