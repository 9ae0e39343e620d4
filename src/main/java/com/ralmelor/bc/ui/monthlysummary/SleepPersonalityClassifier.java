package com.ralmelor.bc.ui.monthlysummary;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classifies a baby's sleep personality for a given monthly summary report.
 *
 * Computes night and nap profiles from this month's daily sleep summary data
 * (BCKidSummary per day), detects edge cases for insufficient data, and merges
 * the results. No network calls — works fully offline.
 *
 * Usage:
 *   SleepPersonalityClassifier classifier = new SleepPersonalityClassifier(kid, reportDate);
 *   SleepPersonalityClassifier.Result result = classifier.classify();
 */
public final class SleepPersonalityClassifier {

    // ============================================================================
    // Result Enums
    // ============================================================================

    public enum NightProfile {
        DREAMER,        // Stretches of 5+ hours, steady bedtime
        WANDERER,       // Frequent night wakes or short stretches
        EXPLORER,       // Stretch increasing each week (transitioning)
        CLOCKWORK,      // Very consistent bedtime, wake-up, and duration
        FREE_SPIRIT     // Varies day to day, default profile
    }

    public enum NapProfile {
        NIGHTTIME_FOCUSED, // Most sleep at night, few and short naps
        POWER_NAPPER,      // Frequent short naps
        BALANCED,          // Balanced mix of day and night sleep
        INSUFFICIENT       // Not enough nap data to classify
    }

    public enum EdgeCase {
        NONE,               // Normal data — use night + nap profile result
        NEW_BABY,           // Kid's age < 6 weeks
        STILL_LEARNING,     // < 5 logged nights this month for night sleep
        INCONSISTENT_LOGGING, // Fewer than half the weeks have night sleep logged
        ALMOST_THERE        // Night data present but not enough nap data
    }

    /** Combined classification result. */
    public static final class Result {
        public final NightProfile nightProfile;
        public final NapProfile napProfile;
        public final EdgeCase edgeCase;

        public Result(NightProfile nightProfile, NapProfile napProfile, EdgeCase edgeCase) {
            this.nightProfile = nightProfile;
            this.napProfile = napProfile;
            this.edgeCase = edgeCase;
        }
    }

    // ============================================================================
    // Per-day Data Model
    // ============================================================================

    /** Per-day aggregated data extracted from a BCKidSummary. */
    private static final class DailyStats {
        final Double bedtimeMinutes;    // Minutes since midnight, or null
        final Double wakeTimeMinutes;   // Minutes since midnight, or null
        final double nightDurationMinutes;
        final double longestStretchMinutes;
        final int wakeEvents;
        final boolean hasNightSleep;
        final int napCount;
        final double napDurationMinutes;
        final boolean hasNapData;
        final int dayIndex;             // Day of the month, starting at 0

        DailyStats(Double bedtimeMinutes, Double wakeTimeMinutes, double nightDurationMinutes,
                   double longestStretchMinutes, int wakeEvents, boolean hasNightSleep,
                   int napCount, double napDurationMinutes, boolean hasNapData, int dayIndex) {
            this.bedtimeMinutes = bedtimeMinutes;
            this.wakeTimeMinutes = wakeTimeMinutes;
            this.nightDurationMinutes = nightDurationMinutes;
            this.longestStretchMinutes = longestStretchMinutes;
            this.wakeEvents = wakeEvents;
            this.hasNightSleep = hasNightSleep;
            this.napCount = napCount;
            this.napDurationMinutes = napDurationMinutes;
            this.hasNapData = hasNapData;
            this.dayIndex = dayIndex;
        }
    }

    // ============================================================================
    // Instance Fields
    // ============================================================================

    private final BCKid kid;
    private final Date reportMonth;

    public SleepPersonalityClassifier(BCKid kid, Date reportMonth) {
        this.kid = kid;
        this.reportMonth = reportMonth;
    }

    // ============================================================================
    // Public API
    // ============================================================================

    public Result classify() {
        // Days with no summary are skipped, so this list holds only logged days in date order, and
        // its indices are not days of the month.
        List<DailyStats> dailyData = collectDailyStats();

        // Edge cases are checked first so that the two early exits below skip all profile work.
        EdgeCase edgeCase = detectEdgeCase(dailyData);
        if (edgeCase == EdgeCase.NEW_BABY || edgeCase == EdgeCase.STILL_LEARNING) {
            // Nothing else reliable to compute
            return new Result(NightProfile.FREE_SPIRIT, NapProfile.INSUFFICIENT, edgeCase);
        }

        // INCONSISTENT_LOGGING also reaches this point and is kept as it is. Only NONE can become
        // ALMOST_THERE.
        NightProfile nightProfile = classifyNightProfile(dailyData);
        NapProfile napProfile = classifyNapProfile(dailyData);

        // Without enough nap data, a normal result is downgraded to ALMOST_THERE
        // (unless the night profile is EXPLORER).
        if (edgeCase == EdgeCase.NONE && nightProfile == NightProfile.EXPLORER) {
            edgeCase = EdgeCase.NONE; // Explorer stays as a real classification
        } else if (napProfile == NapProfile.INSUFFICIENT && edgeCase == EdgeCase.NONE) {
            edgeCase = EdgeCase.ALMOST_THERE;
        }

        return new Result(nightProfile, napProfile, edgeCase);
    }

    // ============================================================================
    // Data Collection
    // ============================================================================

    private List<DailyStats> collectDailyStats() {
        BCKidLocalInfo localInfo = kid.getLocalInfo();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reportMonth);
        // Starting at day 1 makes the loop cover the whole month, whichever day reportMonth falls
        // on.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<DailyStats> statsList = new ArrayList<>(totalDays);
        for (int dayIndex = 0; dayIndex < totalDays; dayIndex++) {
            BCKidSummary day = localInfo.getSummaryForDay(calendar.getTime(), false);
            // The date moves forward before the null check, so a missing day still advances it.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (day == null) continue;

            // This is the average of the day's bedtimes in minutes since midnight, e.g. 2550 / 2 =
            // 1275. It is null when none were logged, so stdDev never sees an invented zero.
            Double bedtime = day.countBedtime > 0
                    ? (double) day.totalBedtimeMinutes / day.countBedtime
                    : null;
            Double wakeTime = day.countWakeTime > 0
                    ? (double) day.totalWakeTimeMinutes / day.countWakeTime
                    : null;

            double nightDuration = day.getTotalSleepNightDuration();
            double longestStretch = day.longuestSleepDuration;
            // Wake events count only when some night reported them, and the cast drops any
            // fraction.
            int wakeEvents = day.countNightsForWakeEvents > 0
                    ? (int) day.totalNightWakeEvents
                    : 0;
            boolean hasNight = day.getNrOfSleepNight(null) > 0;
            int napCount = (int) day.getNrOfSleepDay(null);
            double napDuration = day.getTotalSleepDayDuration();
            // hasNap mirrors napCount > 0, so hasNapData and napCount >= 1 always agree.
            boolean hasNap = napCount > 0;

            statsList.add(new DailyStats(
                    bedtime, wakeTime, nightDuration, longestStretch,
                    wakeEvents, hasNight, napCount, napDuration, hasNap, dayIndex));
        }
        return statsList;
    }

    // ============================================================================
    // Edge Case Detection
    // ============================================================================

    private EdgeCase detectEdgeCase(List<DailyStats> days) {
        // New baby: kid's age in weeks < 6
        if (kid.birthday != null) {
            // Without a birthday the age check is skipped.
            long diffMs = reportMonth.getTime() - kid.birthday.getTime();
            // This is a plain millisecond difference, and integer division rounds down: 41 days
            // gives 5 weeks, which is still NEW_BABY. A birthday after reportMonth gives a
            // negative count and lands here too.
            long weeksOld = diffMs / (7L * 24 * 60 * 60 * 1000);
            if (weeksOld < 6) {
                return EdgeCase.NEW_BABY;
            }
        }

        int totalNightNights = 0;
        for (DailyStats day : days) {
            if (day.hasNightSleep) totalNightNights++;
        }
        // classify returns before profiling below this count, so the night checks always see at
        // least 5 nights.
        if (totalNightNights < 5) {
            return EdgeCase.STILL_LEARNING;
        }

        // Check how many weeks of the month have at least one night sleep entry
        Calendar cal = Calendar.getInstance();
        cal.setTime(reportMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        Set<Integer> weeksWithData = new HashSet<>();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).hasNightSleep) {
                // dayIndex is the day of the month from 0, so dayIndex / 7 groups 7-day weeks
                // of the month.
                weeksWithData.add(days.get(i).dayIndex / 7);
            }
        }

        // This is the ceiling of days / 7: 28 days gives 4 weeks, and 29 to 31 days give 5.
        // Integer halving then asks for at least 2 weeks with data in every case.
        int totalWeeks = (daysInMonth + 6) / 7;
        if (weeksWithData.size() < totalWeeks / 2) {
            return EdgeCase.INCONSISTENT_LOGGING;
        }

        return EdgeCase.NONE;
    }

    // ============================================================================
    // Night Profile Classification
    // ============================================================================

    private NightProfile classifyNightProfile(List<DailyStats> allDays) {
        List<DailyStats> nights = filterHasNight(allDays);
        // classify already stops below 5 nights, but this keeps the ratios below from dividing by
        // a tiny or zero count when the method is called on its own.
        if (nights.size() < 5) {
            return NightProfile.FREE_SPIRIT;
        }

        // Priority order matters: transitioning > consolidated > scheduled > fragmented
        if (checkTransitioning(allDays)) return NightProfile.EXPLORER;
        if (checkConsolidated(nights)) return NightProfile.DREAMER;
        if (checkScheduled(nights)) return NightProfile.CLOCKWORK;
        if (checkFragmented(nights)) return NightProfile.WANDERER;
        return NightProfile.FREE_SPIRIT;
    }

    private boolean checkConsolidated(List<DailyStats> nights) {
        // 60%+ of nights with longest stretch >= 5 hours (300 min)
        int longStretchCount = 0;
        for (DailyStats day : nights) {
            // 300 minutes is 5 hours. For example, 6 of 10 nights at or above it meets the 60%
            // bar.
            if (day.longestStretchMinutes >= 300) longStretchCount++;
        }
        double longStretchPct = (double) longStretchCount / nights.size();
        if (longStretchPct < 0.60) return false;

        // Bedtime std dev <= 45 min
        List<Double> bedtimes = new ArrayList<>();
        for (DailyStats day : nights) {
            if (day.bedtimeMinutes != null) bedtimes.add(day.bedtimeMinutes);
        }
        // Nights without a logged bedtime are dropped, so fewer than 5 bedtimes fails the check
        // instead of judging a tiny sample.
        if (bedtimes.size() < 5) return false;
        return stdDev(bedtimes) <= 45;
    }

    private boolean checkFragmented(List<DailyStats> nights) {
        // 50%+ of nights with 3+ wake events OR avg longest stretch < 180 min (3h)
        int wakeHeavy = 0;
        double totalStretch = 0;
        for (DailyStats day : nights) {
            if (day.wakeEvents >= 3) wakeHeavy++;
            totalStretch += day.longestStretchMinutes;
        }
        double wakeHeavyPct = (double) wakeHeavy / nights.size();
        // Either test alone is enough. The average stretch is consulted only when wake-heavy
        // nights are under half.
        if (wakeHeavyPct >= 0.50) return true;

        double avgStretch = totalStretch / nights.size();
        return avgStretch < 180;
    }

    private boolean checkTransitioning(List<DailyStats> allDays) {
        // Group the collected days into consecutive 7-day blocks
        Calendar cal = Calendar.getInstance();
        cal.setTime(reportMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // This is floor division, so every 28 to 31 day month gives 4 full blocks, and days 29 to
        // 31 never count.
        int totalWeeks = daysInMonth / 7;
        if (totalWeeks < 3) return false;

        List<Double> weeklyAvgStretches = new ArrayList<>(totalWeeks);
        for (int w = 0; w < totalWeeks; w++) {
            int startDay = w * 7;
            int endDay = startDay + 7;
            // Blocks are taken by day of the month, so skipped days leave blocks aligned, and
            // blocks past the month's end are dropped.
            if (startDay >= daysInMonth) break;

            double totalStretch = 0;
            int nightCount = 0;
            for (DailyStats day : allDays) {
                if (day.dayIndex >= startDay && day.dayIndex < endDay && day.hasNightSleep) {
                    totalStretch += day.longestStretchMinutes;
                    nightCount++;
                }
            }
            // One block with no night sleep cancels the whole check instead of leaving a gap in
            // the trend.
            if (nightCount == 0) return false;
            weeklyAvgStretches.add(totalStretch / nightCount);
        }

        if (weeklyAvgStretches.size() < 3) return false;

        // Require 2+ consecutive week-over-week increases of >= 30 min/week
        int consecutiveIncreases = 0;
        // Two increases in a row need three rising blocks, e.g. 240, 275, 310 minutes. Any rise
        // under 30 resets the run.
        for (int i = 1; i < weeklyAvgStretches.size(); i++) {
            double delta = weeklyAvgStretches.get(i) - weeklyAvgStretches.get(i - 1);
            if (delta >= 30) {
                consecutiveIncreases++;
            } else {
                consecutiveIncreases = 0;
            }
            if (consecutiveIncreases >= 2) return true;
        }
        return false;
    }

    private boolean checkScheduled(List<DailyStats> nights) {
        // Collect bedtimes, wake times, night durations
        List<Double> bedtimes = new ArrayList<>();
        List<Double> wakeTimes = new ArrayList<>();
        List<Double> durations = new ArrayList<>(nights.size());

        for (DailyStats day : nights) {
            if (day.bedtimeMinutes != null) bedtimes.add(day.bedtimeMinutes);
            if (day.wakeTimeMinutes != null) wakeTimes.add(day.wakeTimeMinutes);
            durations.add(day.nightDurationMinutes);
        }

        // Durations come from every night, but the bedtime and wake spreads each need at least 5
        // logged times.
        if (bedtimes.size() < 5 || wakeTimes.size() < 5) return false;
        // The bedtime and wake-time spreads must be at most 20 minutes, and the duration spread
        // must be under 30.
        return !(stdDev(bedtimes) > 20) && !(stdDev(wakeTimes) > 20) && stdDev(durations) < 30;
    }

    // ============================================================================
    // Nap Profile Classification
    // ============================================================================

    private NapProfile classifyNapProfile(List<DailyStats> allDays) {
        int daysWithNaps = 0;
        int totalNaps = 0;
        double totalNapMinutes = 0;
        double totalNightMinutes = 0;
        int daysWithMultipleNaps = 0;
        int daysWithAnyNaps = 0;

        for (DailyStats day : allDays) {
            // allDays holds only logged days, so the per-day averages below divide by logged days,
            // not days in the month.
            if (day.hasNapData) daysWithNaps++;

            // Always accumulate night + nap durations so nightShare reflects
            // the reality even when napCount == 0 (e.g. all sleep at night).
            totalNightMinutes += day.nightDurationMinutes;
            totalNapMinutes += day.napDurationMinutes;

            totalNaps += day.napCount;
            if (day.napCount >= 2) daysWithMultipleNaps++;
            if (day.napCount >= 1) daysWithAnyNaps++;
        }

        // Three or more nap days also means totalNaps is at least 3, so avgNapDurationMin is a
        // real average past this point.
        if (daysWithNaps < 3) return NapProfile.INSUFFICIENT;

        double totalSleep = totalNightMinutes + totalNapMinutes;
        if (totalSleep <= 0) return NapProfile.INSUFFICIENT;

        // For example, 3000 night and 1000 nap minutes give nightShare 0.75 and napShare 0.25.
        double nightShare = totalNightMinutes / totalSleep;
        double avgNapsPerDay = (double) totalNaps / allDays.size();
        double avgNapDurationMin = totalNaps > 0
                ? totalNapMinutes / Math.max(totalNaps, 1)
                : 0;
        double multiNapDayPct = (double) daysWithMultipleNaps / allDays.size();
        double anyNapDayPct = (double) daysWithAnyNaps / allDays.size();
        double napShare = totalNapMinutes / totalSleep;

        // NIGHTTIME_FOCUSED: 70%+ night, few and short naps
        if (nightShare >= 0.70 && avgNapDurationMin < 45 && avgNapsPerDay <= 2.0) {
            return NapProfile.NIGHTTIME_FOCUSED;
        }
        // POWER_NAPPER
        if (multiNapDayPct >= 0.60 && avgNapDurationMin >= 20 && avgNapDurationMin <= 45
                && napShare >= 0.25) {
            return NapProfile.POWER_NAPPER;
        }
        // BALANCED: 50-70% night, regular naps
        if (nightShare >= 0.50 && nightShare < 0.70 && anyNapDayPct >= 0.60
                && avgNapDurationMin >= 30 && avgNapDurationMin <= 75) {
            return NapProfile.BALANCED;
        }
        // Default fallback
        if (nightShare >= 0.70) return NapProfile.NIGHTTIME_FOCUSED;
        return NapProfile.BALANCED;
    }

    // ============================================================================
    // Statistical Helpers
    // ============================================================================

    /** Standard deviation of a list of doubles. Returns 0 if fewer than 2 values. */
    private static double stdDev(List<Double> values) {
        // This is the population standard deviation, dividing by n rather than n - 1. Callers
        // already require 5 values, so the zero return only matters for direct use.
        if (values.size() < 2) return 0;
        double sum = 0;
        for (double v : values) sum += v;
        double mean = sum / values.size();
        double variance = 0;
        for (double v : values) {
            double diff = v - mean;
            variance += diff * diff;
        }
        return Math.sqrt(variance / values.size());
    }

    /** Filter to only days with night sleep data. */
    private static List<DailyStats> filterHasNight(List<DailyStats> days) {
        List<DailyStats> result = new ArrayList<>(days.size());
        for (DailyStats day : days) {
            if (day.hasNightSleep) result.add(day);
        }
        return result;
    }
}
