/*
 * Shows a month of events for the selected classroom, either as a day grid with the picked day's
 * events listed below it or as a list of the whole month's events. Events come from CalendarHelper
 * and are cached in two maps, one per day and one per month. After a server sync (onSuccess) or an
 * OK result from an opened screen, resetEvents clears the maps and reloadCalendar redraws. A
 * classroom change also clears the maps and then requests events, and its response redraws through
 * onSuccess. The month arrows, the grid/list switch and day taps change currentMonth, currentDay
 * and mode before each redraw, and BCConnect requests report back to this activity as their
 * callback.
 */
package com.ralmelor.bc.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.navdrawer.SimpleSideDrawer;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.business.subscription.GetSubscriptionSettingsUseCaseKt;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.screens.CACFPMenuDetailScreenLauncher;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.ui.slide.ClassroomItem;
import com.ralmelor.bc.ui.slide.ListClassroomAdapter;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CalendarActivity extends ChildMenuAbstractActivity implements BCConnectAsynchResult
{
	/**
	 * Values of mode; since an int field starts at 0, the screen opens in grid mode.
	 */
	private static final int MODE_CALENDAR = 0;
	private static final int MODE_LIST = 1;
	private CalendarGridViewAdapter gridAdapter;
	private CalendarListViewAdapter listAdapter;
	/**
	 * The selected day, or null when the shown month is not the current month; the add buttons
	 * pass it as the start date, falling back to currentMonth.
	 */
	private Calendar currentDay;
	/**
	 * Always set to day 1 of the displayed month, so the grid starts from that day's week.
	 */
	private Calendar currentMonth;
	/**
	 * Month key from setYearMonth, used only for list-mode lookups.
	 */
	private long currentYearMonth;
	private int mode;
	/**
	 * Lazy caches keyed by day stamp and by month key; resetEvents replaces both maps, which
	 * forces fresh CalendarHelper queries on the next redraw.
	 */
	private Map<Long,List<BCCalendarEvent>> listEventsByDay;
	private Map<Long,List<BCCalendarEvent>> listEventsByMonth;
	/**
	 * Room JSON objects that getRoomName searches by their "id" field.
	 */
	ArrayList<JSONObject> roomList;
	/**
	 * Computed in onCreate before initButtons, which hides the add button when this is false.
	 */
	boolean canAddEvent = false;

	@Override
	public ChildcareAdminMenuScreen getScreen() {
		return ChildcareAdminMenuScreen.ROOMS_CALENDAR;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendarlayout);
		findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
		listClassroomSlide = new SimpleSideDrawer(this, null);
		listClassroomSlide.setRightBehindContentView(R.layout.list_classroom);
		BCUser activeUser = BCUser.getActiveUser();
		// Without an active user, the activity finishes before any state or listener is set up.
		if(activeUser == null)
		{
			finish();
			return;
		}
		roomList = activeUser.getRoomList(HomeActivity.classroomSelectedCCid);

		LessonHelper.getInstance().reloadAllLessons();

		// True if the user has a subscription, is a child care admin, or has a non-empty child
		// care list.
		canAddEvent = (activeUser.getSub() != null || activeUser.isAdminChildCare() || (activeUser.getCcl() != null && !activeUser.getCcl().isEmpty()));

		initButtons();
		initClassroom();

		// Must come before initCalendar: reloadCalendar reads both caches, which stay null until
		// this runs.
		resetEvents();

		currentDay = Calendar.getInstance();
		currentMonth = Calendar.getInstance();
		// For example, opened on the 17th: currentMonth becomes the 1st of that month, while
		// currentDay keeps the 17th selected.
		currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		
		setYearMonth();
		updateMonthLabel();
		initToolbar();
		initCalendar();
		initFooter();
	}
	
	private void initFooter() {
		ComposeView view = findViewById(R.id.dc_rooms_footer);

		if (view != null) {
			// The Compose footer appears only when both the preference check and the user
			// eligibility check pass; otherwise the view is removed from layout.
			if(BCPreferences.isDailyConnect() && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
				FooterKt.calendarFooter(view, this);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	private void initToolbar()
	{
		((ImageButton) findViewById(R.id.leftArrowButton)).setOnClickListener(v->addMonthUnit(-1));
		((ImageButton)findViewById(R.id.rightArrowButton)).setOnClickListener(v->addMonthUnit(1));
		findViewById(R.id.calendarSwitchGrid).setOnClickListener(v->{
			mode = MODE_CALENDAR;
			updateSwitch();
			reloadCalendar();
		});
		findViewById(R.id.calendarSwitchList).setOnClickListener(v->{
			mode = MODE_LIST;
			updateSwitch();
			reloadCalendar();
		});
		findViewById(R.id.synchButton).setOnClickListener(v->{
			// A selected id that is not positive is sent as 0; this button always sends ts=-1,
			// unlike onClassroomChanged, which sends the stored last-sync stamp.
			long ccid = HomeActivity.classroomSelectedCCid > 0 ? HomeActivity.classroomSelectedCCid : 0L;
			BCConnect.asynchCommandRequest(CalendarActivity.this, R.string.pleaseWait, "CalendarCmd&command=getEventsUntilTimestamp&ts=-1&ccId="+ccid, CalendarActivity.this, null);
		});

		updateSwitch();
	}

	private void closeMenuLayout()
	{
		findViewById(R.id.addMenuLayout).setVisibility(View.GONE);
	}

	private void showMenuLayout()
	{
		findViewById(R.id.addMenuLayout).setVisibility(View.VISIBLE);
	}

	private void initButtons()
	{
		((LinearLayout) findViewById(R.id.buttonSelectClassroom)).setOnClickListener(v->{
			initListClassroom();
			getListClassroomSlide().toggleRightDrawer();
		});

		if(canAddEvent)
		{
			findViewById(R.id.addCloseButton).setOnClickListener(v->closeMenuLayout());
			findViewById(R.id.addMenuLayout).setOnClickListener(v->closeMenuLayout());
			findViewById(R.id.addLessonButton).setOnClickListener(v-> {
				Intent intent = new Intent(CalendarActivity.this, EventActivity.class);
				// Lessons use type 3 and events use type 1; every screen opened here uses request
				// code 1, so an OK result refreshes the calendar.
				intent.putExtra("startDate", (currentDay != null ? currentDay : currentMonth).getTime());
				intent.putExtra("type", 3);
				startActivityForResult(intent, 1);
				closeMenuLayout();
			});

			initCreateMenuButton();

			findViewById(R.id.addEventButton).setOnClickListener(v-> {
				Intent intent = new Intent(CalendarActivity.this, EventActivity.class);
				intent.putExtra("startDate", (currentDay != null ? currentDay : currentMonth).getTime());
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
				closeMenuLayout();
			});

			findViewById(R.id.addButton).setOnClickListener(v-> showMenuLayout());

		}
		else
		{
			findViewById(R.id.addButton).setVisibility(View.INVISIBLE);
		}
	}

	private void initCreateMenuButton() {
		findViewById(R.id.addMenuButton).setOnClickListener(v->{
			Intent intent = new Intent(CalendarActivity.this, MenuChoiceActivity.class);
			intent.putExtra("startDate", (currentDay != null ? currentDay : currentMonth).getTime());
			startActivityForResult(intent, 1);
			closeMenuLayout();
		});

		// The callback hides the menu button when CACFP meals are active for the selected child
		// care; it returns null to satisfy the callback's return type.
		GetSubscriptionSettingsUseCaseKt.subscriptionSettings(this, subscriptionSettings -> {
			long ccid = HomeActivity.classroomSelectedCCid > 0 ? HomeActivity.classroomSelectedCCid : 0L;
			if (subscriptionSettings != null && subscriptionSettings.isMealCacfpMealsActivatedForChildcare(ccid)) {
				findViewById(R.id.addMenuButton).setVisibility(View.GONE);
			}

			return null;
		});
	}

	private void updateClassrommName() {
		TextView classRoomName = (TextView) findViewById(R.id.classRoomName);
		BCChildCareRoomInfo selected = HomeActivity.getClassroomSelected();
		// With no classroom selected, the user's name is shown, the picker is disabled and its
		// arrow is hidden.
		if(selected == null) {
			classRoomName.setText(BCUser.getActiveUser().name);
			findViewById(R.id.buttonSelectClassroom).setClickable(false);
			findViewById(R.id.buttonSelectClassroom).setEnabled(false);
			findViewById(R.id.ButtonRight).setVisibility(View.GONE);
		} else {
			classRoomName.setText(selected.name);
			findViewById(R.id.buttonSelectClassroom).setClickable(true);
			findViewById(R.id.buttonSelectClassroom).setEnabled(true);
		}

	}

	@Override
	public void onClassroomChanged(BCChildCareRoomInfo room) {
		if (HomeActivity.gMainActivity != null) {
			HomeActivity.gMainActivity.onClassroomChanged(room);
		}
		updateClassrommName();
		LessonHelper.getInstance().reloadAllLessons();
		resetEvents();
		long ccid = HomeActivity.classroomSelectedCCid > 0 ? HomeActivity.classroomSelectedCCid : 0L;
		BCConnect.asynchCommandRequest(CalendarActivity.this, R.string.pleaseWait, "CalendarCmd&command=getEventsUntilTimestamp&ts="+ BCPreferences.getLastDateOfEventSynch() +"&ccId="+ccid, CalendarActivity.this, null);
	}

	@Override
	public void showMenuButtons() {
	}

	@Override
	protected void onCustoChanged() {
	}

	@Override
	protected void onListChangedInternal() {
	}

	@Override
	public void redrawKid() {
	}


	@Override
	public void initClassroom()
	{
		// This is a classroom id, compared with classroom.userId, and 0 when no HomeActivity
		// instance exists.
		long ccid = HomeActivity.gMainActivity == null ? 0 : HomeActivity.classroomSelectedId;
		BCKid kid = BCKid.getActiveKid();
		listClassroom = new ArrayList<BCChildCareRoomInfo>();
		boolean kidClassroomFound = false;

		BCUser activeUser = BCUser.getActiveUser();

		// Only child care admins fill the list; for other users it stays empty and the selection
		// is left unchanged.
		if(activeUser.isAdminChildCare()) {
			for(Iterator<BCChildCare> iter = activeUser.getCcl().iterator(); iter.hasNext();)
			{
				BCChildCare cc = iter.next();
				if(cc == null) continue;
				List<BCChildCareRoomInfo> classroomList = cc.rooms;
				if (classroomList != null && !classroomList.isEmpty() && cc.isAdmin()) {
					for(BCChildCareRoomInfo classroom: classroomList)
					{
						listClassroom.add(classroom);
						// Each match calls setClassroomSelected, so the last matching classroom
						// wins; the active child's room is considered only when no id is stored.
						if(ccid != 0 && classroom.userId == ccid)
						{
							HomeActivity.setClassroomSelected(cc, classroom);
						} else if (kid != null && ccid == 0 && classroom.getKidIds().contains(kid.kidId)) {
							HomeActivity.setClassroomSelected(cc, classroom);
							kidClassroomFound = true;
						}
					}
				}
			}
			// With no stored id and no classroom of the active child, the first listed classroom ends up selected.
			if (ccid == 0 && !kidClassroomFound && !listClassroom.isEmpty()) {
				HomeActivity.setClassroomSelected(null, listClassroom.get(0));
			}
		}

		if (listClassroom.isEmpty()) {
		}

		updateClassrommName();
	}


	@Override
	public void initListClassroom()
	{
		listClassroomsView = (ListView) findViewById(R.id.list_classroom_view);
		List<ClassroomItem> sortedList = getSortedClassroomList();
		ListClassroomAdapter listClassroomAdapter = new ListClassroomAdapter(getBaseContext(), sortedList);
		listClassroomsView.setAdapter(listClassroomAdapter);
		// Child care header rows are ignored; only classroom rows change the selection and close
		// the drawer.
		listClassroomsView.setOnItemClickListener((adapterView, view, i, l) -> {
			ListClassroomAdapter listClassroomAdapter1 = (ListClassroomAdapter) adapterView.getAdapter();
			ClassroomItem listClassroomItem = listClassroomAdapter1.getListClassroomItem().get(i);
			if (!listClassroomItem.isChildCare()) {
				onClassroomChanged(listClassroomItem.getClassroom());
				getListClassroomSlide().closeRightSide();
			}
		});
	}

	private void addMonthUnit(int unit)
	{
		currentMonth.add(Calendar.MONTH, unit);
		setYearMonth();
		updateMonthLabel();
		// Leaving the current month clears the selected day; coming back selects today. For
		// example, going from the current month to the next sets currentDay to null.
		if(!BCDateUtils.isMonthEquals(currentMonth, Calendar.getInstance()))
		{
			currentDay = null;
		}
		else
		{
			currentDay = Calendar.getInstance();
		}
		reloadCalendar();
	}

	private void setYearMonth()
	{
		// Takes the first four digits of the day stamp as the month key; for example, 240301 gives
		// 2403. The stamp needs at least four digits or substring throws.
		long time = BCDateUtils.getDayTimeStampFromDate(currentMonth.getTime());
		String sTime = String.valueOf(time);
		sTime = sTime.substring(0,4);
		currentYearMonth = Long.parseLong(sTime);
	}

	private void updateMonthLabel()
	{
		TextView label = (TextView)findViewById(R.id.monthLabel);
		label.setText(BCDateUtils.formatMonth(currentMonth.getTime()));
	}

	private void updateSwitch()
	{
		// Only the grid and its header change visibility; the event list view stays shown in both
		// modes.
		switch(mode)
		{
			case MODE_CALENDAR:
			{
				findViewById(R.id.calendarSwitchGrid).setBackgroundColor(CalendarActivity.this.getResources().getColor(R.color.darkGrayColor));
				findViewById(R.id.calendarSwitchList).setBackgroundColor(CalendarActivity.this.getResources().getColor(R.color.whiteColor));
				((ImageView) findViewById(R.id.calendarIcon)).setImageResource(R.drawable.calendar_icon_white);
				((ImageView) findViewById(R.id.listIcon)).setImageResource(R.drawable.list_icon2_gray);
				findViewById(R.id.calendarGridview).setVisibility(View.VISIBLE);
				findViewById(R.id.calendarHeader).setVisibility(View.VISIBLE);
				break;
			}
			case MODE_LIST:
			{
				findViewById(R.id.calendarSwitchGrid).setBackgroundColor(CalendarActivity.this.getResources().getColor(R.color.whiteColor));
				findViewById(R.id.calendarSwitchList).setBackgroundColor(CalendarActivity.this.getResources().getColor(R.color.darkGrayColor));
				((ImageView) findViewById(R.id.calendarIcon)).setImageResource(R.drawable.calendar_icon_gray);
				((ImageView) findViewById(R.id.listIcon)).setImageResource(R.drawable.list_icon2_white);
				findViewById(R.id.calendarGridview).setVisibility(View.GONE);
				findViewById(R.id.calendarHeader).setVisibility(View.GONE);
				break;
			}
		}
	}

	private void initCalendar()
	{
		GridView grid = (GridView)findViewById(R.id.calendarGridview);
		grid.setAdapter(gridAdapter = new CalendarGridViewAdapter(this));
		grid.setOnItemClickListener((parent, view, position, id)-> {
			DayItem dayItem = gridAdapter.getListDates().get(position);
			// Days outside the displayed month are built with enable false and ignore taps.
			if (!dayItem.isEnable()) return;
			if (currentDay == null) {
				currentDay = Calendar.getInstance();
			}
			// Checked before currentDay is overwritten, so a second tap on the same day can be
			// detected.
			boolean wasSameDay = BCDateUtils.isSameDay(currentDay.getTime(), dayItem.getDay());
			currentDay.setTime(dayItem.getDay());
			reloadCalendar();

			// A second tap on the already selected day opens the add menu
			if (wasSameDay && canAddEvent) {
				showMenuLayout();
			}
		});

		ListView listView = (ListView)findViewById(R.id.calendarListView);
		listView.setAdapter(listAdapter = new CalendarListViewAdapter(this));
		listView.setOnItemClickListener((parent, view, position, id)-> {
			BCCalendarEvent event = listAdapter.getListEvents().get(position);
			// Type 4 events open the CACFP meal detail; the start date digits are parsed as
			// yyMMdd, so 240315 becomes 15 March 2024, and a non-positive ccId is passed as null.
			if (event.getType() == 4L) {
				CACFPMenuDetailScreenLauncher launcher = new CACFPMenuDetailScreenLauncher(
						event,
						event.getMeal().getId(),
						event.getMeal().getMenuId(),
						LocalDate.parse(event.getStartDate() + "", DateTimeFormatter.ofPattern("yyMMdd")),
						event.getCcId() > 0 ? Long.valueOf(event.getCcId()) : null
				);
				ComposableActivity.open(this, launcher);
			} else {
				Intent intent = new Intent(CalendarActivity.this, EventActivity.class);
				intent.putExtra("eventToEdit", event);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BCUser activeUser = BCUser.getActiveUser();
				// Edit mode allows a new post when the event belongs to the user's child care or
				// was created by the user.
				if (event.getCcId() > 0 && activeUser.getChildCare() != null && activeUser.getChildCare().ccId == event.getCcId()) {
					intent.putExtra("canOpenNewPost", true);
				} else if (event.getUserId() > 0 && activeUser.userId == event.getUserId()) {
					intent.putExtra("canOpenNewPost", true);
				}
				startActivityForResult(intent, 1);
			}
		});

		reloadCalendar();
	}



	private void reloadCalendar()
	{
		if(mode == MODE_CALENDAR)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentMonth.getTime());
			// DAY_OF_WEEK counts Sunday as 1, so stepping back dayOfWeek-1 days reaches the Sunday
			// before; a month that starts on Wednesday (4) goes back 3 days.
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			cal.add(Calendar.DAY_OF_WEEK, -(dayOfWeek-1));
			List<DayItem> listDates = new ArrayList<DayItem>();

			for(int week = 0; week < 6; week++)
			{
				// A week is added only while its first day falls in currentMonth or earlier; once
				// a week is skipped, cal no longer moves, so every later week is skipped too, and
				// the grid holds whole rows of 7 cells.
				if(BCDateUtils.isMonthEqualsOrBefore(cal, currentMonth))
				{
					for(int day = 0; day < 7; day++)
					{
						// The second argument marks whether the day belongs to the displayed
						// month.
						DayItem dayItem = new DayItem(cal.getTime(), BCDateUtils.isMonthEquals(cal, currentMonth));
						if(currentDay != null)
						{
							// Days are matched by day stamp, not by time, so the time of day in
							// currentDay doesn't matter.
							long dayCurrentTimestamp = BCDateUtils.getDayTimeStampFromCalendar(cal);
							long calTimestamp = BCDateUtils.getDayTimeStampFromCalendar(currentDay);
							if(dayCurrentTimestamp == calTimestamp)
							{
								dayItem.setCurrentDay(true);
							}
						}
						dayItem.setListEvents(getListEventsForDay(BCDateUtils.getDayTimeStampFromCalendar(cal)));
						listDates.add(dayItem);
						cal.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
			}

			gridAdapter.setListDates(listDates);
			gridAdapter.notifyDataSetChanged();
		}


		// Grid mode with no selected day (another month is shown) leaves the event list empty.
		if(mode == MODE_CALENDAR && currentDay != null)
		{
			listAdapter.setListEvents(getListEventsForDay(BCDateUtils.getDayTimeStampFromCalendar(currentDay)));
		}
		else if(mode == MODE_LIST)
		{
			listAdapter.setListEvents(getListEventsForMonth(currentYearMonth));
		}
		else
		{
			listAdapter.setListEvents(new ArrayList<BCCalendarEvent>());
		}

		listAdapter.setByMonth(mode == MODE_LIST);
		listAdapter.setCurrentDay(currentDay);
		listAdapter.notifyDataSetChanged();
	}

	private List getListEventsForDay(long dayTimeStamp)
	{
		List<BCCalendarEvent> listEvents = listEventsByDay.get(dayTimeStamp);

		if(listEvents == null)
		{
			listEvents = CalendarHelper.getInstance().getEventsForDay(dayTimeStamp);
			listEventsByDay.put(dayTimeStamp, listEvents);
		}

		return listEvents;
	}

	/**
	 * The parameter is the month key from setYearMonth, not a day stamp.
	 */
	private List getListEventsForMonth(long dayTimeStamp)
	{
		List<BCCalendarEvent> listEvents = listEventsByMonth.get(dayTimeStamp);

		if(listEvents == null)
		{
			listEvents = CalendarHelper.getInstance().getEventsForMonth(dayTimeStamp);
			listEventsByMonth.put(dayTimeStamp, listEvents);
		}

		return listEvents;
	}

	public void resetEvents()
	{
		listEventsByDay = new HashMap<Long, List<BCCalendarEvent>>();
		listEventsByMonth = new HashMap<Long, List<BCCalendarEvent>>();
	}

	@Override
	public void onError(String message, int reqCode)
	{
		BCUtils.showError(CalendarActivity.this, message);
	}

	@Override
	public void redirectToLogin() {
		Intent intent = new Intent(CalendarActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(JSONObject jsonResponse) throws JSONException
	{
		// CalendarHelper and the sync preferences change only when success is true and "events" is
		// present; the caches are cleared and the calendar redrawn in every case.
		if(jsonResponse.has("success") && jsonResponse.getBoolean("success"))
		{
			if (jsonResponse.has("events")) {
				JSONArray eventsArray = jsonResponse.getJSONArray("events");
				CalendarHelper.getInstance().updateEvents(eventsArray);
				if (jsonResponse.has("first")) {
					BCPreferences.setFirstEventDate(jsonResponse.getLong("first"));
				}
				if (jsonResponse.has("lastEvent")) {
					// This stored stamp becomes the ts of the next request made by
					// onClassroomChanged.
					BCPreferences.setLastDateOfEventSynch(jsonResponse.getLong("lastEvent"));
				}
			}
		}

		resetEvents();
		reloadCalendar();
	}

	public String getRoomName(long roomId) {
		// Room id 0 stands for all classrooms.
		if (roomId == 0) {
			return BCUtils.getLabel(R.string.All_Classrooms);
		}

		if (roomList != null) {
			for (JSONObject room : roomList) {
				// optLong gives 0 for a missing id, and 0 is handled above, so rooms without an id
				// never match; the method returns null when nothing matches or roomList is null.
				if (room.optLong("id") == roomId) {
					return room.optString("name");
				}
			}
		}

		return null;
	}


	private SimpleSideDrawer listClassroomSlide;

	public SimpleSideDrawer getListClassroomSlide() {
		return listClassroomSlide;
	}

	public void setListClassroomSlide(SimpleSideDrawer mLeftSlide) {
		this.listClassroomSlide = mLeftSlide;
	}

	private List<BCChildCareRoomInfo> listClassroom;
	private ListView listClassroomsView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked; any OK result clears the caches and redraws.
		if (resultCode != RESULT_OK) {
			return;
		}

		resetEvents();
		reloadCalendar();
	}

}
