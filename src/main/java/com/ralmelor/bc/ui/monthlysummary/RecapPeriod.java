/*
 * Describes one summary period by a start date and an inclusive end date, each at local midnight.
 * A period is either a calendar month or the n-th month of a child's age counted from the
 * birthday. The static builders compute the dates and an identifier. mostRecentCompleted picks the
 * latest period that has fully ended by a reference date, and previous steps back one period. The
 * display methods format the dates in the default locale.
 */
package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Period descriptor for a Monthly Summary.
 * Two modes: Calendar (named month) and Age (kid-age month, birthday-relative).
 */
public class RecapPeriod {

    public enum Mode { CALENDAR, AGE }

    private final Mode mode;
    private final Date startDate;
    private final Date endDate;
    private final String identifier;
    /**
     * Set only in AGE mode, and null for calendar periods. birthday holds the birthday at midnight
     * and is likewise set only for AGE periods.
     */
    private final Integer ageMonthIndex;
    private final Date birthday;

    private RecapPeriod(Mode mode, Date startDate, Date endDate, String identifier, Integer ageMonthIndex, Date birthday) {
        this.mode = mode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.identifier = identifier;
        this.ageMonthIndex = ageMonthIndex;
        this.birthday = birthday;
    }

    public Mode getMode() {
        return mode;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Integer getAgeMonthIndex() {
        return ageMonthIndex;
    }

    // ── Derived Date helpers ──────────────────────────────

    /** Exclusive upper bound for date-range queries (start of day after endDate). */
    public Date getEndDateExclusive() {
        // endDate is midnight of the last day, so adding one day gives the first instant after the
        // period. For example, a period ending on the 30th of a 30-day month yields midnight of
        // the 1st of the next month.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    // ── Display ───────────────────────────────────────────

    public String getDisplayTitle() {
        if (mode == Mode.CALENDAR) {
            // LLLL gives the stand-alone month name, followed by the four-digit year.
            final SimpleDateFormat fmt = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            return fmt.format(startDate);
        }
        final Context ctx = BCApplication.getContext();
        // A missing index falls back to 0. The label receives n-1 and n, so index 3 passes 2 and
        // 3.
        final int n = ageMonthIndex != null ? ageMonthIndex : 0;
        return ctx.getString(R.string.MonthlySummary_AgeRangeLabel, n - 1, n);
    }

    public String getDisplaySubtitle() {
        // Calendar periods have no subtitle, so callers must handle null.
        if (mode == Mode.CALENDAR) return null;
        final DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        return fmt.format(startDate) + " – " + fmt.format(endDate);
    }

    public String getDisplaySubtitleCompact() {
        if (mode == Mode.CALENDAR) return null;
        final SimpleDateFormat fmt = new SimpleDateFormat("MMM d", Locale.getDefault());
        return fmt.format(startDate) + " – " + fmt.format(endDate);
    }

    // ── Navigation ────────────────────────────────────────

    public RecapPeriod previous() {
        // Calendar periods always have a predecessor. Age periods stop at index 1, and previous
        // also returns null when the index or birthday is missing.
        switch (mode) {
            case CALENDAR: {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                cal.add(Calendar.MONTH, -1);
                return calendarMonth(cal.getTime());
            }
            case AGE:
                if (ageMonthIndex != null && ageMonthIndex > 1) {
                    if (birthday != null) {
                        return ageMonth(birthday, ageMonthIndex - 1);
                    }
                }
                return null;
        }
        return null;
    }

    // ── Builders ──────────────────────────────────────────

    public static RecapPeriod calendarMonth(Date any) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(any);
        // Any instant in the month is moved to its first day at midnight. The end is found by
        // adding a month and stepping back a day, so Calendar decides month lengths and leap
        // years. MONTH is zero-based, hence the +1. The identifier uses Locale.US so its digits
        // are ASCII in any locale.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        zeroTime(cal);
        final Date start = cal.getTime();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        final Date end = cal.getTime();
        final String identifier = String.format(Locale.US, "cal-%04d-%02d", year, month);
        return new RecapPeriod(Mode.CALENDAR, start, end, identifier, null, null);
    }

    public static RecapPeriod ageMonth(Date birthday, int n) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);
        zeroTime(cal);
        // Month n runs from birthday plus n-1 months to the day before birthday plus n months, so
        // n=1 ends the day before the one-month mark. Both ends are measured from monthZeroStart
        // rather than chained, and Calendar clamps days past a month's end.
        final Date monthZeroStart = cal.getTime();
        cal.add(Calendar.MONTH, n - 1);
        final Date start = cal.getTime();
        cal.setTime(monthZeroStart);
        cal.add(Calendar.MONTH, n);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        final Date end = cal.getTime();
        return new RecapPeriod(Mode.AGE, start, end, "age-" + n, n, monthZeroStart);
    }

    /**
     * Most recently closed period. Age mode → most recent completed age-month.
     * Calendar mode (or kid without birthday) → last full calendar month.
     * Returns null if Age mode requested but kid is too young for any complete month.
     */
    public static RecapPeriod mostRecentCompleted(BCKid kid, Mode mode, Date reference) {
        // A null reference means the current time.
        final Date ref = (reference != null) ? reference : new Date();
        if (mode == Mode.AGE && kid != null && kid.birthday != null) {
            final Calendar bday = Calendar.getInstance();
            bday.setTime(kid.birthday);
            zeroTime(bday);
            final Calendar refCal = Calendar.getInstance();
            refCal.setTime(ref);
            zeroTime(refCal);
            // A reference before the birthday yields null.
            if (refCal.getTime().before(bday.getTime())) return null;
            // Counts whole months completed: the month difference, minus one if the reference
            // day-of-month is before the birthday's. Example: birthday on the 15th, reference on
            // the 10th four months later gives 4 - 1 = 3. Age month 3 ended on the 14th of the
            // previous month. Fewer than one month gives null.
            int monthsOld = (refCal.get(Calendar.YEAR) - bday.get(Calendar.YEAR)) * 12
                + (refCal.get(Calendar.MONTH) - bday.get(Calendar.MONTH));
            if (refCal.get(Calendar.DAY_OF_MONTH) < bday.get(Calendar.DAY_OF_MONTH)) monthsOld -= 1;
            if (monthsOld < 1) return null;
            return ageMonth(bday.getTime(), monthsOld);
        }
        // Used for calendar mode or when the kid or birthday is missing. The month before the
        // reference month is the last whole calendar month.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(ref);
        cal.add(Calendar.MONTH, -1);
        return calendarMonth(cal.getTime());
    }

    // ── Private helpers ───────────────────────────────────

    private static void zeroTime(Calendar cal) {
        // Clears the time of day in the default time zone, so period bounds fall on local
        // midnights.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
