/*
 * Builds the list for one calendar month as day sections from the 31st down to the 1st, for all
 * children, for staff communication or for the active child. changeDate stores the month and calls
 * refresh, which clears the sections, fills them for the chosen view, adds a placeholder when
 * nothing was added and always ends with a previous-month section. It then attaches this adapter
 * to the given ListView, and relies on date having been set by changeDate first.
 */
package com.ralmelor.bc.ui;

import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.MonthEntriesLocalInfo;
import com.ralmelor.bc.ui.calendar.CalendarHelper;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.ui.status.StatusRoomHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.bc.utils.StatusUtils;
import com.ralmelor.widgets.NewSeparatedListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewStatusListMonthAdapter extends NewSeparatedListAdapter {

	BCActivity context;
	/**
	 * Any date within the month to show; only changeDate sets it.
	 */
	Date date;
	boolean isSmallList;
	/**
	 * Gates the calendar section; showEvents() also requires the shown month to be the current
	 * one.
	 */
	boolean showEvents = false;

	public NewStatusListMonthAdapter(BCActivity context) {
		super(context);
		this.context = context;
	}

	public void changeDate(Date newMonth, ListView listview) {
		date = newMonth;
		refresh(listview);
	}

	public void refresh(ListView listview) {
		sections.clear();
		headers.clear();

		long dayTimeStampForMonth = BCDateUtils.getDayTimeStampFromDate(date);
		// Month key, the day timestamp without its last two digits; comparing it with today's key
		// decides whether the current month is shown.
		Long asLong = Long.valueOf(dayTimeStampForMonth / 100);
		// The cast applies before the division; the result is the month key followed by two zero
		// digits, so upperbound + day gives each day's timestamp, and days past the month's end
		// simply find no entries.
		int upperbound = (int) dayTimeStampForMonth / 100 * 100;
		Long todayMonthIndex = Long.valueOf(BCDateUtils.getDayTimeStampFromDate(new Date()) / 100);
		if (KidHelper.getInstance().isAllChildren(context)) {
			// Undo
			MonthEntriesLocalInfo mli = new MonthEntriesLocalInfo(-1, 0);
			// Day-0 entries of every kid are pooled only for the current month, then passed
			// through StatusUtils.groupStatusByGroupId into one bucket shown under the
			// SCSTATUS_NEED label.
			List<BCStatus> undos = new ArrayList<BCStatus>();
			for (BCKid kid : KidHelper.getInstance().getKids()) {
				BCKidLocalInfo bcKidLocalInfo = kid.getLocalInfo();
				if (asLong.compareTo(todayMonthIndex) == 0) {
					MonthEntriesLocalInfo entriesForMonthYear = bcKidLocalInfo.getEntriesForMonthYear(0);
					if (entriesForMonthYear.countEntriesForDay(0) > 0) {
						undos.addAll(entriesForMonthYear.getForDay(0));
					}
				}
			}
			mli.addForDay(0, StatusUtils.groupStatusByGroupId(undos));
			if (mli.countEntriesForDay(0) > 0) {
				NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
				dayAdapter.setDay(mli, 0);
				dayAdapter.isSmallList = isSmallList;
				addSection(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), dayAdapter);
			}
			Map<Long, List<BCStatus>> statuses = null;
			// Room statuses are read with kid id 0 for the whole month and stay null when
			// name-to-face is off, which the null check below handles.
			if (BCPreferences.isNameToFaceFeatureAvailable()) {
				statuses = StatusRoomHelper.getInstance().getStatusForMonth(asLong, 0L);
			}
			// Each day gets a fresh bucket holding every kid's entries for that day plus that
			// day's room statuses, grouped the same way; a day with none adds no section. Each
			// kid's month is fetched again on every one of the 31 days.
			for (int day = 31; day > 0; day--) {
				long currentDay = upperbound + day;
				mli = new MonthEntriesLocalInfo(-1, dayTimeStampForMonth);
				List<BCStatus> allStatuses = new ArrayList<BCStatus>();
				for (BCKid kid : KidHelper.getInstance().getKids()) {
					BCKidLocalInfo bcKidLocalInfo = kid.getLocalInfo();
					MonthEntriesLocalInfo entriesForMonthYear = bcKidLocalInfo.getEntriesForMonthYear(dayTimeStampForMonth);
					if (entriesForMonthYear.countEntriesForDay(currentDay) > 0) {
						allStatuses.addAll(entriesForMonthYear.getForDay(currentDay));
					}

				}
				// Statuses from name to face
				if ((statuses != null && statuses.size() > 0) && statuses.containsKey(currentDay) &&
						statuses.get(currentDay) != null && statuses.get(currentDay).size() > 0) {
					allStatuses.addAll(statuses.get(currentDay));
				}
				List<BCStatus> statusesList = StatusUtils.groupStatusByGroupId(allStatuses);
				if (statusesList.size() > 0) {
					mli.addForDay(currentDay, statusesList);
				}
				if (mli.countEntriesForDay(currentDay) > 0) {
					NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
					dayAdapter.setDay(mli, currentDay);
					dayAdapter.isSmallList = isSmallList;
					addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDay, 0L)), dayAdapter);
				}
			}
		} else if (KidHelper.getInstance().isStaffCommunication()) {
			// Staff communication builds a bucket with id -2 per day, filled through
			// addForDayCommunication from the helper's statuses for the month.
			Map<Long, List<BCStatus>> statuses = StatusCommunicationHelper.getInstance().getStatusForMonth(asLong);
			for (int day = 31; day > 0; day--) {
				long currentDay = upperbound + day;
				MonthEntriesLocalInfo mli = new MonthEntriesLocalInfo(-2, dayTimeStampForMonth);
				List<BCStatus> allStatuses = new ArrayList<BCStatus>();
				if ((statuses != null && statuses.size() > 0) && statuses.containsKey(currentDay) &&
						statuses.get(currentDay) != null && statuses.get(currentDay).size() > 0) {
					allStatuses.addAll(statuses.get(currentDay));
				}
				if (allStatuses.size() > 0) {
					mli.addForDayCommunication(currentDay, allStatuses);
				}

				if (mli.countEntriesForDay(currentDay) > 0) {
					NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
					dayAdapter.setDay(mli, currentDay);
					dayAdapter.isSmallList = isSmallList;
					addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDay, 0L)), dayAdapter);
				}
			}
		} else {
			BCKid kid = BCKid.getActiveKid();
			BCKidLocalInfo localInfo = kid == null ? null : kid.getLocalInfo();

			// Returns after the sections were cleared, without the placeholder, adapter or notify
			// steps.
			if (localInfo == null)
				return;

			MonthEntriesLocalInfo monthLocalInfo = localInfo.getEntriesForMonthYear(dayTimeStampForMonth);
			// This child's room statuses are merged into a copy: inserted in sorted position into
			// days that have entries, or set as new days.
			if (BCPreferences.isNameToFaceFeatureAvailable()) {
				Map<Long, List<BCStatus>> statuses = StatusRoomHelper.getInstance().getStatusForMonth(asLong, kid.kidId);
				if (statuses.size() > 0) {
					// Merge the room statuses into a copy of the month entries
					monthLocalInfo = monthLocalInfo.copy();
					for (Map.Entry<Long, List<BCStatus>> entry : statuses.entrySet()) {
						if (monthLocalInfo.getForDay(entry.getKey()).size() > 0) {
							ArrayList<BCStatus> tmpList = monthLocalInfo.getForDay(entry.getKey());
							for (BCStatus status : entry.getValue()) {
								BCKidLocalInfo.insertAndSortEntryInList(status, tmpList, false);
							}
							monthLocalInfo.setForDay(entry.getKey(), new ArrayList<BCStatus>(tmpList));
						} else {
							monthLocalInfo.setForDay(entry.getKey(), new ArrayList<BCStatus>(entry.getValue()));
						}
					}
				}
			}

			// CurrentDate
			if (BCPreferences.isCalendarFeatureAvailable() && showEvents()) {
				long currentDayTimeStamp = BCDateUtils.getDayTimeStampFromDate(new Date());

				List<BCCalendarEvent> eventsToShow = CalendarHelper.getInstance().getEventsForDay(currentDayTimeStamp, -1, BCKid.getActiveKid());
				if (eventsToShow != null && eventsToShow.size() > 0) {
					NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
					dayAdapter.setEvents(eventsToShow, 0);
					dayAdapter.isSmallList = isSmallList;
					addSection(BCUtils.getLabel(R.string.calendar), dayAdapter);
				}
			}

			// Day-0 entries show only when the viewed month is the current one.
			if (asLong.compareTo(todayMonthIndex) == 0) {
				MonthEntriesLocalInfo entriesForMonthYear = localInfo.getEntriesForMonthYear(0);
				if (entriesForMonthYear.countEntriesForDay(0) > 0) {
					NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
					dayAdapter.setDay(entriesForMonthYear, 0);
					dayAdapter.isSmallList = isSmallList;
					addSection(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), dayAdapter);
				}
			}

			for (int day = 31; day > 0; day--) {
				long currentDay = upperbound + day;
				if (monthLocalInfo.countEntriesForDay(currentDay) > 0) {
					// Non-premium accounts get an overlay in place of any day whose
					// getNbDaysBetween2Date exceeds 7.
					boolean overlay = !BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid()) && BCDateUtils.getNbDaysBetween2Date(BCDateUtils.getDateWithDayTimeStamp(currentDay)) > 7;
					if (overlay) {
						NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
						dayAdapter.setOverlay(currentDay);
						addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDay, 0L)), dayAdapter);
					} else {
						NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
						dayAdapter.setDay(monthLocalInfo, currentDay);
						dayAdapter.isSmallList = isSmallList;
						addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDay, 0L)), dayAdapter);
					}
				}
			}
		}

		// Checked before the previous-month section is added, so the placeholder appears only when
		// no day, event or day-0 section was added.
		if (sections.size() == 0) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setNoEntryAddedList();
			addSection("", dayAdapter);
		}

		// Always added last, so the list ends with the previous-month item even when the month is
		// empty.
		NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
		dayAdapter.setPreviousMonthAddedList();
		addSection("", dayAdapter);

		// Attaching here makes the ListView passed to changeDate or refresh the one that shows
		// this month.
		listview.setAdapter(this);
		notifyDataSetChanged();
	}

	/**
	 * Returns false unless the showEvents flag is set; otherwise true only when date falls in the
	 * same month as now, as decided by BCDateUtils.isMonthEquals.
	 */
	private boolean showEvents() {
		if (!showEvents) {
			return false;
		}
		Calendar curCal = Calendar.getInstance();
		curCal.setTime(date);
		Calendar c = Calendar.getInstance();
		return BCDateUtils.isMonthEquals(c, curCal);
	}
}
