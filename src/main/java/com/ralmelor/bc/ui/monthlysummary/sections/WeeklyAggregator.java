/*
 * Turns one calendar month of per-day totals for a kid into a list of week bars labelled W1, W2
 * and so on, for the metric chosen by the caller. build walks each day of the month at noon,
 * groups days by Sunday-based week number, sums each day's value from readDailyValue, then emits
 * one bar per week. Partial first and last weeks are topped up to seven days from the neighbouring
 * months, and the last week's borrowed days are kept as a separate projected amount until all of
 * them are in the past. Optional padding appends further seven-day bars after the month, and no
 * state is kept between calls.
 */
package com.ralmelor.bc.ui.monthlysummary.sections;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.ui.monthlysummary.charts.WeekBarChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aggregates per-day numeric values for a calendar month into week-bucket Bars.
 *
 * <p>The aggregator is stateless; the metric constants below discriminate which per-day
 * field to read.
 */
final class WeeklyAggregator {

    /**
     * Selects which BCKidSummary total readDailyValue returns; any other value makes every day
     * read as 0, so all bars come out zero.
     */
    static final int METRIC_BOTTLE = 1;
    static final int METRIC_PUMPING = 2;
    static final int METRIC_NURSING_DURATION = 3;

    private WeeklyAggregator() {
        // Utility — do not instantiate.
    }

    /**
     * Build week-bucketed bars for a single calendar month.
     *
     * @param kid    The kid to aggregate data for
     * @param refMonth Month anchor (day-of-month is ignored; only month/year matter)
     * @param forceMinWeeks When > 0, pad to this many bars using the weeks following the
     *                      month. Pass 0 for no padding.
     * @param metric One of the METRIC_* constants
     */
    static List<WeekBarChartView.Bar> build(BCKid kid, Date refMonth, int forceMinWeeks, int metric) {
        // Weeks start on Sunday with a one-day minimum first week, so day 1 is always in week 1;
        // for a 31-day month starting on a Wednesday, days 1–4 are W1, 5–11 are W2, and 26–31 form
        // W5.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setMinimalDaysInFirstWeek(1);
        cal.setTime(refMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Pinning the time to noon keeps each date reached by set or add inside its intended
        // calendar day even when a daylight-saving shift moves the clock by an hour.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Today at midnight is compared against the last peeked day, which sits at noon, so the
        // test in the last-week branch passes only once that day lies wholly before today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Days whose value is 0 are never merged, so a week with no data has no entry in
        // weekValues and reads as 0.0 below; weekDays counts only days inside the month.
        Map<Integer, Double> weekValues = new HashMap<>();
        Map<Integer, Integer> weekDays = new HashMap<>();
        int maxWeek = 0;

        for (int d = 1; d <= daysInMonth; d++) {
            cal.set(Calendar.DAY_OF_MONTH, d);
            int weekNum = cal.get(Calendar.WEEK_OF_MONTH);
            weekDays.merge(weekNum, 1, Integer::sum);

            if (weekNum > maxWeek) {
                maxWeek = weekNum;
            }

            double val = readDailyValue(kid, cal.getTime(), metric);
            if (val > 0) {
                weekValues.merge(weekNum, val, Double::sum);
            }
        }

        if (maxWeek == 0) {
            return new ArrayList<>();
        }

        List<WeekBarChartView.Bar> bars = new ArrayList<>();
        Calendar nextMonthStart = (Calendar) cal.clone();
        nextMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        nextMonthStart.add(Calendar.MONTH, 1);

        Calendar currentMonthStart = (Calendar) cal.clone();
        currentMonthStart.set(Calendar.DAY_OF_MONTH, 1);

        for (int w = 1; w <= maxWeek; w++) {
            int daysInWeek = weekDays.getOrDefault(w, 0);
            double totalValue = weekValues.getOrDefault(w, 0.0);
            double projectedExtra = 0;

            // A partial last week borrows the following days of the next month to reach seven
            // days; in the Wednesday example W5 has 6 days and peeks 1. The borrowed values stay
            // in the projected part of the bar unless every peeked day is already past.
            if (w == maxWeek && daysInWeek < 7 && daysInWeek > 0) {
                int daysToAdd = 7 - daysInWeek;
                Calendar peek = (Calendar) nextMonthStart.clone();
                Calendar lastPeeked = (Calendar) peek.clone();

                for (int i = 0; i < daysToAdd; i++) {
                    double val = readDailyValue(kid, peek.getTime(), metric);
                    if (val > 0) {
                        projectedExtra += val;
                    }
                    lastPeeked = (Calendar) peek.clone();
                    peek.add(Calendar.DAY_OF_MONTH, 1);
                }

                if (today.after(lastPeeked)) {
                    totalValue += projectedExtra;
                    projectedExtra = 0;
                }
            }

            // A partial first week is completed backward from the day before the month starts, and
            // those earlier days are added to the real total, never to the projected part; a 4-day
            // W1 reads the 3 preceding days.
            if (w == 1 && daysInWeek < 7 && daysInWeek > 0) {
                int daysToAdd = 7 - daysInWeek;
                Calendar prev = (Calendar) currentMonthStart.clone();
                prev.add(Calendar.DAY_OF_MONTH, -1);

                for (int i = 0; i < daysToAdd; i++) {
                    double val = readDailyValue(kid, prev.getTime(), metric);
                    if (val > 0) {
                        totalValue += val;
                    }
                    prev.add(Calendar.DAY_OF_MONTH, -1);
                }
            }

            bars.add(new WeekBarChartView.Bar("W" + w, totalValue, projectedExtra));
        }

        // Pad with full weeks following the month until the requested minimum is reached.
        if (forceMinWeeks > 0 && bars.size() < forceMinWeeks) {
            // Padding starts after the days already peeked into the last bar, sums seven
            // consecutive days per bar, and continues the W numbering.
            Calendar nextWeek = (Calendar) nextMonthStart.clone();
            // The offset skips the days the last bar already peeked: a 6-day last week skips 1
            // day, while a full 7-day week gives (7 - 7) % 7 = 0.
            nextWeek.add(Calendar.DAY_OF_MONTH, (7 - weekDays.getOrDefault(maxWeek, 7)) % 7);
            while (bars.size() < forceMinWeeks) {
                double totalValue = 0;
                for (int d = 0; d < 7; d++) {
                    double val = readDailyValue(kid, nextWeek.getTime(), metric);
                    if (val > 0) {
                        totalValue += val;
                    }
                    nextWeek.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Padding bars carry no projected part, even for days that are still in the
                // future.
                bars.add(new WeekBarChartView.Bar("W" + (bars.size() + 1), totalValue, 0));
            }
        }

        return bars;
    }

    /**
     * Returns the chosen total for the day, or 0 when there is no summary, the total is not
     * positive, or the metric is unknown, so callers only ever add positive amounts.
     */
    private static double readDailyValue(BCKid kid, Date date, int metric) {
        BCKidSummary summary = kid.getLocalInfo().getSummaryForDay(date, false);
        if (summary == null) {
            return 0;
        }
        switch (metric) {
            case METRIC_BOTTLE:
                if (summary.totalBottleSize > 0) {
                    return summary.totalBottleSize;
                }
                break;
            case METRIC_PUMPING:
                if (summary.totalPumpingSize > 0) {
                    return summary.totalPumpingSize;
                }
                break;
            case METRIC_NURSING_DURATION:
                if (summary.totalNursingDuration > 0) {
                    return summary.totalNursingDuration;
                }
                break;
            default:
                break;
        }
        return 0;
    }
}
