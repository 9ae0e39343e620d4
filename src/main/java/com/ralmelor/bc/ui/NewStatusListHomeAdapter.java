/*
 * Builds the home list of status entries for the active child, or for staff communication, as one
 * section per day from today backwards, with optional calendar and day-0 sections on top. refresh
 * or refreshForStaffCommunication clears the sections and sets the walk window, firstDate back to
 * currentDate. addItemsToList then steps currentDate back one day at a time and stops after a page
 * of more than 30 entries. addMoreDays calls it again to continue from where currentDate was left,
 * so one of the refresh methods must run before addMoreDays.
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
import com.ralmelor.widgets.NewSeparatedListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class NewStatusListHomeAdapter extends NewSeparatedListAdapter {

	BCActivity context;
	/**
	 * Copied onto every day adapter this class fills with entries or events, so it must be set
	 * before refresh to take effect.
	 */
	boolean isSmallList;
	/**
	 * Running count of entries placed in day sections; refresh never resets it, so paging compares
	 * it with its value at the start of each call rather than with zero.
	 */
	public int totalEntryCount;
	Date date;
	/**
	 * Oldest day to show; the backward walk ends once currentDate is no longer after it.
	 */
	Date firstDate;
	/**
	 * Next day to examine; kept between calls so each addMoreDays resumes where the previous page
	 * stopped.
	 */
	Date currentDate;

	public NewStatusListHomeAdapter(BCActivity context) {
		super(context);
		totalEntryCount = 0;
		this.context = context;
	}

	/**
	 * Notifies the list only when entries were added; false means the walk reached firstDate
	 * without adding a counted entry.
	 */
	public boolean addMoreDays() {
		boolean ret = false;

		BCUtils.log(Level.INFO, "addMoreDays");
		ret = addItemsToList();

		if (ret) {
			notifyDataSetChanged();
		}

		return ret;
	}

	public void refresh(ListView listview) {
		// Staff communication has its own refresh, which adds no calendar or day-0 section.
		if (KidHelper.getInstance().isStaffCommunication()) {
			refreshForStaffCommunication(listview);
			return;
		}

		BCKid kid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = kid == null ? null : kid.getLocalInfo();
		// Without a child or local info, the current sections are left as they are.
		if (localInfo == null)
			return;

		sections.clear();
		headers.clear();

		// Current Day
		if (BCPreferences.isCalendarFeatureAvailable()) {
			long currentDayTimeStamp = BCDateUtils.getDayTimeStampFromDate(new Date());

			List<BCCalendarEvent> eventsToShow = CalendarHelper.getInstance().getEventsForDay(currentDayTimeStamp, -1, BCKid.getActiveKid());
			// A null or empty event list adds no calendar section.
			if (eventsToShow != null && eventsToShow.size() > 0) {
				NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
				dayAdapter.setEvents(eventsToShow, 0);
				dayAdapter.isSmallList = isSmallList;
				addSection(BCUtils.getLabel(R.string.calendar), dayAdapter);
			}
		}

		// Month key 0 holds a separate bucket whose day-0 entries are shown above the dated days
		// under the SCSTATUS_NEED category label.
		MonthEntriesLocalInfo monthEntryLocalInfo = localInfo.getEntriesForMonthYear(0);
		long nbNewOnes = monthEntryLocalInfo.countEntriesForDay(0);
		if (nbNewOnes > 0) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setDay(monthEntryLocalInfo, 0);
			dayAdapter.isSmallList = isSmallList;
			addSection(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NEED), dayAdapter);
		}
		firstDate = BCDateUtils.getDateWithDayTimeStamp(localInfo.firstEntryTimeStamp);
		currentDate = new Date();
		if (firstDate == null) // Nothing added for this child
			// yet
			firstDate = BCDateUtils.addDays(-10, new Date());
		// Loads the first page; its result is ignored because the check below handles the empty
		// case.
		addItemsToList();
		// The calendar and day-0 sections count here too, so the placeholder appears only when
		// nothing at all was added.
		if (sections.size() == 0) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setNoEntryAddedList();
			addSection("", dayAdapter);
		}

		notifyDataSetChanged();
	}

	/**
	 * Appends one section per day that has entries, walking from currentDate toward firstDate, and
	 * returns true once more than 30 entries were added in this call, or at the end whether any
	 * were. firstDate must already be set by a refresh method, since the loop condition calls
	 * before on it.
	 */
	public boolean addItemsToList() {
		boolean staffCommunication = KidHelper.getInstance().isStaffCommunication();
		BCKid kid = BCKid.getActiveKid();
		BCKidLocalInfo localInfo = kid == null ? null : kid.getLocalInfo();

		// Staff communication needs no child data, because its month buckets start empty and are
		// filled from the communication helper.
		if (localInfo == null && !staffCommunication)
			return false;

		long currentDayTimeStamp;
		int previousTotalEntryCount = totalEntryCount;
		// 0 matches no real month key, so the first iteration always loads a month.
		long currentMonth = 0;
		MonthEntriesLocalInfo mli = null;
		while (firstDate.before(currentDate)) {
			currentDayTimeStamp = BCDateUtils.getDayTimeStampFromDate(currentDate);
			// Dropping the last two digits gives a key shared by every day of a month, so each
			// month is loaded once as the walk crosses into it.
			long curMonth = currentDayTimeStamp / 100;
			if (curMonth != currentMonth) {
				// The staff-communication view pages through the room communication statuses alone.
				mli = staffCommunication ? new MonthEntriesLocalInfo(0, curMonth) : localInfo.getEntriesForMonthYear(currentDayTimeStamp);
				// Room statuses are merged for staff communication and, for a child, only when the
				// name-to-face feature is available.
				if (staffCommunication || BCPreferences.isNameToFaceFeatureAvailable()) {
					Map<Long, List<BCStatus>> statuses = staffCommunication ? StatusCommunicationHelper.getInstance().getStatusForMonth(curMonth) : StatusRoomHelper.getInstance().getStatusForMonth(curMonth, kid.kidId);
					if (statuses.size() > 0) {
						// Merge the room statuses into a copy of the month entries
						mli = mli.copy();
						for (Map.Entry<Long, List<BCStatus>> entry : statuses.entrySet()) {
							// A day that already has entries gets each room status inserted in
							// sorted position; a day without any gets a new list of the room
							// statuses. Either way the day is set to a fresh list.
							if (mli.getForDay(entry.getKey()).size() > 0) {
								ArrayList<BCStatus> tmpList = mli.getForDay(entry.getKey());
								for (BCStatus status : entry.getValue()) {
									BCKidLocalInfo.insertAndSortEntryInList(status, tmpList, false);
								}
								mli.setForDay(entry.getKey(), new ArrayList<BCStatus>(tmpList));
							} else {
								mli.setForDay(entry.getKey(), new ArrayList<BCStatus>(entry.getValue()));
							}
						}
					}
				}

				currentMonth = curMonth;
			}
			long nbEntriesForDay = mli.countEntriesForDay(currentDayTimeStamp);

			if (nbEntriesForDay > 0) {
				List<BCStatus> statuses = mli.getForDay(currentDayTimeStamp);
				if (statuses != null && !statuses.isEmpty()) {
					// For non-premium accounts, a day whose getNbDaysBetween2Date exceeds 7 shows
					// an overlay instead of its entries, and those entries are not counted, so
					// they never end a page.
					boolean overlay = !BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid()) && BCDateUtils.getNbDaysBetween2Date(currentDate) > 7;
					if (overlay) {
						NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
						dayAdapter.setOverlay(currentDayTimeStamp);
						addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDayTimeStamp, 0L)), dayAdapter);
					} else {
						totalEntryCount += nbEntriesForDay;
						NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
						dayAdapter.setDay(statuses, currentDayTimeStamp);
						dayAdapter.isSmallList = isSmallList;
						String date = BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDayTimeStamp, 0L));
						addSection(date, dayAdapter);
						BCUtils.log(Level.SEVERE, "Day for ListHome: " + date);
					}
				}
			}
			currentDate = BCDateUtils.addDays(-1, currentDate);

			// The limit is checked after a whole day, so a page can pass 30 by a full day: with 10
			// entries before the call, days of 25 and 12 reach 35 and then 47, and the walk stops
			// after the second.
			if (totalEntryCount > previousTotalEntryCount + 30) {
				return true;
			}
		}

		// Reached when the walk passed firstDate; later calls find the loop condition false and
		// return false.
		return totalEntryCount > previousTotalEntryCount;
	}

	/**
	 * Runs the same backward walk as addItemsToList, inline, starting from the oldest day reported
	 * by StatusCommunicationHelper; it breaks instead of returning after more than 30 entries and
	 * applies no premium overlay. addMoreDays continues later pages from the firstDate and
	 * currentDate set here.
	 */
	public void refreshForStaffCommunication(ListView listview) {
		sections.clear();
		headers.clear();

		firstDate = BCDateUtils.getDateWithDayTimeStamp(StatusCommunicationHelper.getInstance().getOldestReportedDayTS());
		currentDate = new Date();
		if (firstDate == null)
			// Nothing added in this room yet
			firstDate = BCDateUtils.addDays(-10, new Date());

		int previousTotalEntryCount = totalEntryCount;
		long currentMonth = 0;
		MonthEntriesLocalInfo mli = null;
		while (firstDate.before(currentDate)) {
			long currentDayTimeStamp = BCDateUtils.getDayTimeStampFromDate(currentDate);
			long curMonth = currentDayTimeStamp / 100;
			if (curMonth != currentMonth) {

				// Each month starts from an empty bucket with id 0, so only communication statuses
				// appear.
				mli = new MonthEntriesLocalInfo(0, curMonth);
				Map<Long, List<BCStatus>> statuses = StatusCommunicationHelper.getInstance().getStatusForMonth(curMonth);
				if (statuses.size() > 0) {
					mli = mli.copy();
					for (Map.Entry<Long, List<BCStatus>> entry : statuses.entrySet()) {
						if (mli.getForDay(entry.getKey()).size() > 0) {
							ArrayList<BCStatus> tmpList = mli.getForDay(entry.getKey());
							for (BCStatus status : entry.getValue()) {
								BCKidLocalInfo.insertAndSortEntryInList(status, tmpList, false);
							}
							mli.setForDay(entry.getKey(), new ArrayList<BCStatus>(tmpList));
						} else {
							mli.setForDay(entry.getKey(), new ArrayList<BCStatus>(entry.getValue()));
						}
					}
				}

				currentMonth = curMonth;
			}
			long nbEntriesForDay = mli.countEntriesForDay(currentDayTimeStamp);

			if (nbEntriesForDay > 0) {
				List<BCStatus> statuses = mli.getForDay(currentDayTimeStamp);
				if (statuses != null && !statuses.isEmpty()) {
					totalEntryCount += nbEntriesForDay;
					NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
					dayAdapter.setDay(statuses, currentDayTimeStamp);
					dayAdapter.isSmallList = isSmallList;
					String date = BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(currentDayTimeStamp, 0L));
					addSection(date, dayAdapter);
					BCUtils.log(Level.SEVERE, "Day for ListHome: " + date);
				}
			}
			currentDate = BCDateUtils.addDays(-1, currentDate);

			if (totalEntryCount > previousTotalEntryCount + 30) {
				break;
			}
		}

		// Placeholder section so the list is never empty.
		if (sections.isEmpty()) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setNoEntryAddedList();
			addSection("", dayAdapter);
		}

		notifyDataSetChanged();
	}
}
