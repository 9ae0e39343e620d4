package com.ralmelor.bc.ui;

import android.widget.ListView;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.widgets.NewSeparatedListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The doctor visits (category 2000) of the active kid, or of all the children, whatever their
 * month: one section per day, the latest first (appointments to come on top), without the month
 * navigation of the other lists.
 */
public class StatusListDoctorVisitAdapter extends NewSeparatedListAdapter {

	private static final int CATEGORY_DOCTOR_VISIT = BCStatus.SCSTATUS_DOCTORVISIT;

	BCActivity context;
	public boolean isSmallList;

	public StatusListDoctorVisitAdapter(BCActivity context) {
		super(context);
		this.context = context;
	}

	public void refresh(ListView listview) {
		sections.clear();
		headers.clear();

		List<BCStatus> visits = new ArrayList<>();
		if (KidHelper.getInstance().isAllChildren(context)) {
			for (BCKid kid : KidHelper.getInstance().getKids()) {
				addVisits(kid, visits);
			}
		} else if (!KidHelper.getInstance().isStaffCommunication()) {
			addVisits(BCKid.getActiveKid(), visits);
		}

		// Day time stamp (yyyymmdd) to that day's visits, latest day first.
		Map<Long, List<BCStatus>> visitsByDay = new TreeMap<>((a, b) -> Long.compare(b, a));
		for (BCStatus visit : visits) {
			List<BCStatus> dayVisits = visitsByDay.get(visit.startDate);
			if (dayVisits == null) {
				dayVisits = new ArrayList<>();
				visitsByDay.put(visit.startDate, dayVisits);
			}
			dayVisits.add(visit);
		}
		for (Map.Entry<Long, List<BCStatus>> day : visitsByDay.entrySet()) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setDay(day.getValue(), day.getKey());
			dayAdapter.isSmallList = isSmallList;
			if (dayAdapter.getCount() > 0) {
				addSection(BCDateUtils.formatDate(BCDateUtils.getDateWithDayTimeStamp(day.getKey(), 0L)), dayAdapter);
			}
		}

		// Placeholder so an empty list still shows a row.
		if (sections.isEmpty()) {
			NewStatusListDayAdapter dayAdapter = new NewStatusListDayAdapter(context);
			dayAdapter.setNoEntryAddedList();
			addSection("", dayAdapter);
		}

		listview.setAdapter(this);
		notifyDataSetChanged();
	}

	private static void addVisits(BCKid kid, List<BCStatus> visits) {
		BCKidLocalInfo localInfo = kid == null ? null : kid.getLocalInfo();
		if (localInfo == null) {
			return;
		}
		List<BCStatus> kidVisits = localInfo.getListForCategory(CATEGORY_DOCTOR_VISIT, true);
		if (kidVisits == null || kidVisits.isEmpty()) {
			kidVisits = localInfo.createFullListForCategory(CATEGORY_DOCTOR_VISIT);
		}
		if (kidVisits != null) {
			visits.addAll(kidVisits);
		}
	}
}
