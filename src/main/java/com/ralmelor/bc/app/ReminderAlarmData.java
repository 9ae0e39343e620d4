package com.ralmelor.bc.app;

import java.io.Serializable;

/**
 * One pending reminder (set from the reminder dialog) or timer alarm (set by a running timer) of
 * a kid and category. ReminderService receives it serialized when it rings.
 */
public class ReminderAlarmData implements Serializable {

    private static final long serialVersionUID = 1L;

    public long kidId;
    public String kidName;
    public int category;

    /**
     * When it rings, in milliseconds.
     */
    public long timeInMs;

    public boolean nonStopSound;

    /**
     * A timer alarm rather than a reminder.
     */
    public boolean isAlarm;

    /**
     * For a timer alarm: the timer's minutes when it rings.
     */
    public int displayDuration;

    /**
     * For a timer alarm: set again for the next period once it has rung.
     */
    public boolean repeat;
}
