package com.ralmelor.bc.ui.monthlysummary;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCKidSummary;
import com.ralmelor.bc.core.BCStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Aggregated data for a single calendar month, built from the kid's locally cached month
 * summaries and category entry lists.
 */
public final class MonthlySummaryData {

	public final BCKid kid;
	/** Start date of the investigated month. */
	public final Date reportMonth;
	/** Start date of the month immediately before `reportMonth` — used for evolution deltas. */
	public final Date comparisonMonth;
	/** Sleep + diaper summary for `reportMonth`. May be `null`. */
	public final BCKidSummary summary;
	/** Sleep + diaper summary for `comparisonMonth`. May be `null`. */
	public final BCKidSummary previousSummary;
	/** Whether any growth entry was recorded in `reportMonth`. */
	public final boolean hasGrowthData;
	/** Whether any milestone entry was recorded in `reportMonth`. */
	public final boolean hasMilestoneData;

	private MonthlySummaryData(BCKid kid, Date reportMonth, Date comparisonMonth,
			BCKidSummary summary, BCKidSummary previousSummary,
			boolean hasGrowthData, boolean hasMilestoneData) {
		this.kid = kid;
		this.reportMonth = reportMonth;
		this.comparisonMonth = comparisonMonth;
		this.summary = summary;
		this.previousSummary = previousSummary;
		this.hasGrowthData = hasGrowthData;
		this.hasMilestoneData = hasMilestoneData;
	}

	public boolean hasSleepData() {
		// Sleep counts as present only when countDaySleep is above zero.
		return summary != null && summary.countDaySleep > 0;
	}

	public boolean hasDiaperData() {
		return summary != null && summary.nrOfDiapers > 0;
	}

	public boolean hasData() {
		return hasSleepData() || hasDiaperData() || hasGrowthData || hasMilestoneData;
	}

	// -------------------------------------------------------------------------
	// Builders
	// -------------------------------------------------------------------------

	/** Build a `MonthlySummaryData` from the kid’s locally cached data. Defaults to the previous calendar month. */
	public static MonthlySummaryData build(BCKid kid) {
		return build(kid, null);
	}

	/** Build a `MonthlySummaryData` for the month containing the given date (previous month if `null`). */
	public static MonthlySummaryData build(BCKid kid, Date anchorMonth) {
		// Always the first day of the month at 00:00, so the dates below line up on month
		// boundaries.
		Date report = (anchorMonth != null) ? firstOfMonth(anchorMonth) : firstOfMonth(previousMonthFromToday());
		// Stepping back from the 1st never needs day clamping. For example, Mar 1 gives Feb 1.
		Date comparison = addMonths(report, -1);

		// The kid must be non-null, and getLocalInfo() is used without a null check.
		BCKidLocalInfo localInfo = kid.getLocalInfo();
		BCKidSummary summaryReport = localInfo.getSummaryForMonth(report);
		BCKidSummary summaryComparison = localInfo.getSummaryForMonth(comparison);

		// The range is [report, reportEnd). For example, Mar 1 gives an exclusive end of Apr 1.
		Date reportEnd = addMonths(report, 1);
		// Growth categories
		boolean hasGrowth =
				anyEntryInRange(localInfo, BCStatus.SCSTATUS_WEIGHT, report, reportEnd)
				|| anyEntryInRange(localInfo, BCStatus.SCSTATUS_HEIGHT, report, reportEnd)
				|| anyEntryInRange(localInfo, BCStatus.SCSTATUS_HEADSIZE, report, reportEnd);
		// Milestone category
		boolean hasMilestones = anyEntryInRange(localInfo, BCStatus.SCSTATUS_MILESTONE, report, reportEnd);

		return new MonthlySummaryData(kid, report, comparison, summaryReport, summaryComparison,
				hasGrowth, hasMilestones);
	}

	private static boolean anyEntryInRange(BCKidLocalInfo localInfo, int category,
			Date start, Date end) {
		// A missing list for a category counts as no entries.
		ArrayList<BCStatus> entries = localInfo.getListForCategory(category, false);
		if (entries == null) return false;
		for (BCStatus entry : entries) {
			// Entries without a start date are skipped.
			Date d = entry.getStartTime().getDate();
			if (d == null) continue;
			// Start is inclusive and end exclusive, so an entry at exactly Apr 1 00:00 belongs to
			// April.
			if (!d.before(start)) {
				if (d.before(end)) return true;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	// Calendar helpers
	// -------------------------------------------------------------------------

	private static Date firstOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private static Date addMonths(Date date, int n) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, n);
		return cal.getTime();
	}

	private static Date previousMonthFromToday() {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 before stepping back so the month change never clamps. The time is
		// left as is, and firstOfMonth clears it.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -1);
		return cal.getTime();
	}
}
