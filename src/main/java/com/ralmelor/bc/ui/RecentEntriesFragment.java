/*
 * Shows a list of status posts and calendar events for the active kid, with a month navigator, a
 * category filter and, when the new tablet home feature is off, a button that swaps the list for a
 * summary panel. onCreateView builds the views and restores currentDate. onResume then calls
 * showFilteredList, which picks, attaches and refreshes one of four adapter types according to
 * that feature flag and the filter value. The arrow buttons, the month picker and the filter
 * dialog change currentDate or filter, then go back through resetDateTitleBar or showFilteredList.
 * Item clicks send a post or an event to its own screen, and setContext must be called before the
 * list is shown, since the adapters are built with that context and the click handlers call it.
 */
package com.ralmelor.bc.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCItem;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.calendar.EventActivity;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.screens.CACFPMenuDetailScreenLauncher;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.status.StatusHelper;
import com.ralmelor.bc.ui.status.StatusReadHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.KidHelper;
import com.ralmelor.bc.utils.ThemeUtils;
import com.ralmelor.widgets.MonthYearDatePickerDialog;
import com.ralmelor.widgets.PublishStatusBottomSheet;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.logging.Level;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class RecentEntriesFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    ListView listView;
    /**
     * -1 means no category filter, which gives the month or home list; any other value is a
     * BCStatus category code handed to the day or doctor-visit adapter.
     */
    int filter = -1;
    BCActivity context;
    /**
     * Holds whichever adapter showFilteredList last attached; the other methods test its class
     * before casting it.
     */
    BaseAdapter statusListAdapter;
    /**
     * Copied into each adapter when it is created, and again in onListChangedInternal before a
     * refresh.
     */
    boolean isSmallList;
    Button filterButton;

    RecentEntriesHolder viewHolder;
    LinearLayout listToolBar;
    /**
     * Month shown by the month adapter; navigation changes only its year and month, through the
     * Date setters.
     */
    Date currentDate;
    MonthYearDatePickerDialog datePickerDialog;
    SwipeRefreshLayout swipeLayout;
    /**
     * Kid id the current list was built for, with 0 when there is no active user or kid; onResume
     * rebuilds the list when the active kid differs.
     */
    long lastKidId;
    TextView staffMessage;

    RelativeLayout slideBar;
    ImageButton switchSummaryButton;
    SummaryPanel summaryPanel;

    View fragmentRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        try {
            // If the layout is missing, an empty FrameLayout is returned right away, so none of
            // the fields below are assigned.
            fragmentRootView = inflater.inflate(R.layout.recent_entries_fragment, container, false);
        } catch (Resources.NotFoundException e) {
            BCUtils.log(Level.SEVERE, "Resource not found inflating recent_entries_fragment", e);
            fragmentRootView = new FrameLayout(inflater.getContext());
            return fragmentRootView;
        }

        listView = fragmentRootView.findViewById(R.id.ListView);
        listView.setOnItemClickListener(this);
        // Long-press, which opens the read-by list, is wired only when the DailyConnect preference
        // is on.
        if (BCPreferences.isDailyConnect()) {
            listView.setOnItemLongClickListener(this);
        }

        Context contextActivity = getContext();
        swipeLayout = fragmentRootView.findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts a sync; the spinner is stopped in onListChangedInternal.
                BCSynchronizer.getSynchronizer().synchronizeNow();
            }
        });

        listToolBar = fragmentRootView.findViewById(R.id.listToolBar);

        slideBar = fragmentRootView.findViewById(R.id.slideBar);

        // The slide bar and summary toggle are set up only when the new tablet home feature is
        // unavailable.
        if (!BCPreferences.isNewHomeTabletteFeatureAvailable(getActivity())) {
            slideBar.setVisibility(View.VISIBLE);
            switchSummaryButton = fragmentRootView.findViewById(R.id.summaryPanelButton);
            if (switchSummaryButton != null) {
                // Night mode is read once here, and the click handler below keeps using this value
                // when it picks icons.
                final boolean isNightMode = ThemeUtils.getInstance().isNightModeEnabled();

                switchSummaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout summaryPanelLayout = fragmentRootView.findViewById(R.id.summaryPanelLayout);

                        // The list's visibility decides the direction: if the list was showing,
                        // the summary panel replaces it and true is saved, so the next
                        // onCreateView opens in the same mode.
                        boolean wasList = swipeLayout.getVisibility() == View.VISIBLE;
                        summaryPanelLayout.setVisibility(wasList ? View.VISIBLE : View.GONE);
                        swipeLayout.setVisibility(wasList ? View.GONE : View.VISIBLE);
                        BCPreferences.setBooleanSettings("HomePageSummaryPanelVisible", wasList);

                        // The icon shows the view the button switches to, so the list icon appears
                        // while the summary is on screen.
                        if (wasList)
                            switchSummaryButton.setImageResource(isNightMode ? R.drawable.list_icon_white : R.drawable.list_icon);
                        else
                            switchSummaryButton.setImageResource(isNightMode ? R.drawable.summary_icon_white : R.drawable.summary_icon);
                    }
                });

                summaryPanel = new SummaryPanel(contextActivity);
                LinearLayout summaryPanelLayout = fragmentRootView.findViewById(R.id.summaryPanelLayout);
                // Clearing first leaves exactly one SummaryPanel in the layout each time the view
                // is created.
                summaryPanelLayout.removeAllViews();
                summaryPanelLayout.addView(summaryPanel);

                boolean summaryVisible = BCPreferences.getBooleanSettings("HomePageSummaryPanelVisible", false);
                summaryPanelLayout.setVisibility(summaryVisible ? View.VISIBLE : View.GONE);
                swipeLayout.setVisibility(summaryVisible ? View.GONE : View.VISIBLE);

                if (summaryVisible)
                    switchSummaryButton.setImageResource(isNightMode ? R.drawable.list_icon_white : R.drawable.list_icon);
                else
                    switchSummaryButton.setImageResource(isNightMode ? R.drawable.summary_icon_white : R.drawable.summary_icon);
            }
        }

        Button buttonDate = fragmentRootView.findViewById(R.id.dateButton);
        buttonDate.setOnClickListener(this);

        ImageButton leftArrow = fragmentRootView.findViewById(R.id.leftArrowButton);
        leftArrow.setOnClickListener(this);

        ImageButton rightArrow = fragmentRootView.findViewById(R.id.rightArrowButton);
        rightArrow.setOnClickListener(this);

        filterButton = fragmentRootView.findViewById(R.id.FilterButton);
        filterButton.setOnClickListener(this);

        staffMessage = fragmentRootView.findViewById(R.id.staffMessage);

        // The holder keeps the title-bar controls that resetDateTitleBar updates.
        viewHolder = new RecentEntriesHolder();
        viewHolder.setButtonDate(buttonDate);
        viewHolder.setLeftArrow(leftArrow);
        viewHolder.setRightArrow(rightArrow);
        viewHolder.setFilterButton(filterButton);

        //Restore last state
        if (savedInstance != null) {
            // A date saved in the bundle wins over the one kept in preferences.
            currentDate = (Date) savedInstance.getSerializable("currentDate");
        }

        if (currentDate == null) {
            if (currentDate == null) {
                // Falls back to the time stored in onPause, where 0 means none was stored;
                // onDestroy removes this setting, so a new fragment instance does not find it.
                long lastTime = BCPreferences.getLongSettings("LastDateListActivity", 0);
                if (lastTime > 0) {
                    currentDate = new Date();
                    currentDate.setTime(lastTime);
                }
            }
            if (currentDate == null) {
                // With nothing stored, the month starts at day 1 of today's month, keeping the
                // current time of day.
                currentDate = new Date();
                currentDate.setDate(1);
            }
        }

        return fragmentRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        BCUser user = BCUser.getActiveUser();
        BCKid activeKid = (user == null) ? null : user.getActiveKid();
        long kidId = (activeKid == null) ? 0 : activeKid.kidId;

        // Rebuilds only when no adapter exists yet or the active kid changed; otherwise the list
        // and its scroll position are left as they are.
        if (statusListAdapter == null || kidId != lastKidId) {
            showFilteredList(filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stored so onCreateView can restore the month when the view is created again.
        if (currentDate != null) {
            BCPreferences.setLongSettings("LastDateListActivity", currentDate.getTime());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDate != null) {
            outState.putSerializable("currentDate", currentDate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BCPreferences.removeSettings("LastDateListActivity");
    }

    /**
     * Without the new tablet feature the home adapter is used whatever the filter; with it, -1
     * selects the month adapter, the doctor-visit category its own adapter, and any other category
     * the day adapter. A new adapter is built and attached only when the current one is of another
     * class; otherwise the existing one is reused and refreshed. lastKidId is updated here for the
     * check in onResume.
     */
    public void showFilteredList(int filter) {
        this.filter = filter;
        BCUser user = BCUser.getActiveUser();
        BCKid activeKid = (user == null) ? null : user.getActiveKid();
        lastKidId = (activeKid == null) ? 0 : activeKid.kidId;

        if (!BCPreferences.isNewHomeTabletteFeatureAvailable(getActivity())) {
            if (statusListAdapter == null || !NewStatusListHomeAdapter.class.isInstance(statusListAdapter)) {
                final NewStatusListHomeAdapter adapter = new NewStatusListHomeAdapter(context);
                // The home list starts from today rather than currentDate, and the scroll listener
                // asks it to add more days as the user nears the end.
                adapter.date = new Date();
                adapter.isSmallList = isSmallList;
                statusListAdapter = adapter;
                // resetDateTitleBar does nothing in this mode, so the month toolbar is hidden.
                listToolBar.setVisibility(View.GONE);
                listView.setOnScrollListener(new EndlessScrollListener() {
                    @Override
                    public boolean onLoadMore(int page, int totalItemsCount) {
                        return adapter.addMoreDays();
                    }
                });
                listView.setAdapter(statusListAdapter);
            }

            // A positive entry count is lowered by 30 before the refresh, so 100 becomes 70; a
            // count of 0 is left as it is.
            if (((NewStatusListHomeAdapter) statusListAdapter).totalEntryCount > 0)
                ((NewStatusListHomeAdapter) statusListAdapter).totalEntryCount -= 30;

            ((NewStatusListHomeAdapter) statusListAdapter).refresh(listView);
        } else if (filter == -1) {
            if (statusListAdapter == null || !NewStatusListMonthAdapter.class.isInstance(statusListAdapter)) {
                NewStatusListMonthAdapter monthListAdapter = new NewStatusListMonthAdapter(context);
                monthListAdapter.date = currentDate;
                monthListAdapter.isSmallList = isSmallList;
                monthListAdapter.showEvents = !BCPreferences.isNewHomeTabletteFeatureAvailable(getActivity());
                statusListAdapter = monthListAdapter;
                listView.setAdapter(statusListAdapter);
            }
            ((NewStatusListMonthAdapter) statusListAdapter).refresh(listView);
        } else {
            if (filter == BCStatus.SCSTATUS_DOCTORVISIT) {
                if (statusListAdapter == null || !StatusListDoctorVisitAdapter.class.isInstance(statusListAdapter)) {
                    StatusListDoctorVisitAdapter doctorVisitListAdapter = new StatusListDoctorVisitAdapter(context);
                    doctorVisitListAdapter.isSmallList = isSmallList;
                    statusListAdapter = doctorVisitListAdapter;
                    listView.setAdapter(statusListAdapter);
                }
                ((StatusListDoctorVisitAdapter) statusListAdapter).refresh(listView);
            } else {
                if (statusListAdapter == null || !NewStatusListDayAdapter.class.isInstance(statusListAdapter)) {
                    NewStatusListDayAdapter listAdapter = new NewStatusListDayAdapter(context);
                    listAdapter.isSmallList = isSmallList;
                    // When the adapter is reused, only its filter is updated before the refresh.
                    listAdapter.filter = filter;
                    statusListAdapter = listAdapter;
                    listView.setAdapter(statusListAdapter);
                } else {
                    ((NewStatusListDayAdapter)statusListAdapter).filter = filter;
                }
                ((NewStatusListDayAdapter) statusListAdapter).refresh();
            }
            // Only the filtered branches call notifyDataSetChanged here; the home and month
            // adapters are refreshed with the ListView instead.
            statusListAdapter.notifyDataSetChanged();
        }

        // Runs after the adapter is in place, because with filter -1 resetDateTitleBar casts it to
        // the month adapter.
        resetDateTitleBar();
    }

    /**
     * Acts only when the new tablet feature is available. With filter -1 it pushes currentDate
     * into the month adapter, shows the month name and both arrows, and hides the right arrow at
     * the current month. With a category it hides the arrows and shows the category label with its
     * icon.
     */
    public void resetDateTitleBar() {
        if (BCPreferences.isNewHomeTabletteFeatureAvailable(getActivity())) {
            if (filter == -1) {
                ((NewStatusListMonthAdapter) statusListAdapter).changeDate(currentDate, listView);
                viewHolder.getButtonDate().setText(BCDateUtils.formatMonth(currentDate));

                Date maxDate = new Date();
                // Dates are compared as year*100 + month with Date's year offset from 1900, so a
                // month index of 5 in year 124 gives 12405; months run 0 to 11, so they never
                // spill into the year digits. The right arrow hides once the shown month reaches
                // today's month.
                boolean hideRightArrow = (currentDate.getYear() * 100 + currentDate.getMonth()) >= (maxDate.getYear() * 100 + maxDate.getMonth());
                viewHolder.getRightArrow().setVisibility(hideRightArrow ? View.GONE : View.VISIBLE);
                viewHolder.getLeftArrow().setVisibility(View.VISIBLE);
                viewHolder.getButtonDate().setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendar, 0, 0, 0);
            } else {
                viewHolder.getRightArrow().setVisibility(View.GONE);
                viewHolder.getLeftArrow().setVisibility(View.GONE);
                viewHolder.getButtonDate().setText(BCStatus.getCategoryLabel(filter));
                // setCompoundDrawables draws at the bounds given, so the icon is fixed at 30 dp
                // square.
                Drawable icon = getActivity().getResources().getDrawable(BCStatus.getDrawableId(filter));
                icon.setBounds(0, 0, BCUtils.dpToPixel(30), BCUtils.dpToPixel(30));
                viewHolder.getButtonDate().setCompoundDrawables(icon, null, null, null);
            }
        }
    }

    /**
     * In staff-communication mode the staff message shows and the filter and summary buttons hide.
     * It then refreshes the current adapter according to its class, restores the scroll position
     * saved when a status was opened, stops the refresh spinner, refreshes the summary panel and
     * recolours the slide bar.
     */
    public void onListChangedInternal() {
        if (staffMessage != null)
            staffMessage.setVisibility(KidHelper.getInstance().isStaffCommunication() ? View.VISIBLE : View.GONE);

        filterButton.setVisibility(KidHelper.getInstance().isStaffCommunication() ? View.GONE : View.VISIBLE);

        if (switchSummaryButton != null)
            switchSummaryButton.setVisibility(!KidHelper.getInstance().isStaffCommunication() ? View.VISIBLE : View.GONE);

        if (statusListAdapter != null) {
            // Any adapter not matched by the first three tests is cast to NewStatusListDayAdapter.
            if (NewStatusListMonthAdapter.class.isInstance(statusListAdapter)) {
                ((NewStatusListMonthAdapter)statusListAdapter).isSmallList = isSmallList;
                ((NewStatusListMonthAdapter)statusListAdapter).refresh(listView);
            } else if (StatusListDoctorVisitAdapter.class.isInstance(statusListAdapter)) {
                ((StatusListDoctorVisitAdapter)statusListAdapter).isSmallList = isSmallList;
                ((StatusListDoctorVisitAdapter) statusListAdapter).refresh(listView);
            } else if (NewStatusListHomeAdapter.class.isInstance(statusListAdapter)) {
                ((NewStatusListHomeAdapter)statusListAdapter).isSmallList = isSmallList;
                ((NewStatusListHomeAdapter) statusListAdapter).refresh(listView);
            } else {
                ((NewStatusListDayAdapter)statusListAdapter).isSmallList = isSmallList;
                ((NewStatusListDayAdapter) statusListAdapter).refresh();
            }
            // Posted so the position is applied after the list lays out the refreshed rows; a
            // saved position of 0 is not reapplied.
            if (firstVisibleItem != 0) {
                listView.post(new Runnable() {
                    public void run() {
                        listView.setSelectionFromTop(firstVisibleItem, yIndex);
                    }
                });
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }

        if (summaryPanel != null) {
            summaryPanel.refresh();
        }

        slideBar.setBackgroundColor(BCPreferences.getExtraLightColorNavBarForKid(null));
    }

    @Override
    public void onClick(View v) {
        // Routes the toolbar buttons registered in onCreateView; any other view id is ignored.
        switch (v.getId()) {
            case R.id.FilterButton:
                showCategoriesFilterDialog();
                break;
            case R.id.dateButton:
                // In month mode the date button opens the month picker; with a category filter it
                // shows the category label, so it reopens the filter dialog.
                if (filter == -1) {
                    DatePickerDialog dialog = createDialogWithoutDateField();
                    dialog.show();
                } else {
                    showCategoriesFilterDialog();
                }
                break;
            case R.id.leftArrowButton:
                // Date.setMonth rolls the year over, so month 0 minus 1 becomes month 11 of the
                // previous year.
                currentDate.setMonth(currentDate.getMonth() - 1);
                resetDateTitleBar();
                break;
            case R.id.rightArrowButton:
                // resetDateTitleBar hides this arrow once the current month is reached.
                currentDate.setMonth(currentDate.getMonth() + 1);
                resetDateTitleBar();
                break;
            default:
                break;
        }
    }

    /**
     * Row 0 of the dialog is the "all" entry and maps to -1; row n maps to element n-1 of the
     * category array.
     */
    private void showCategoriesFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ChooseListFilterTitle);
        AdapterCategoriesBase adapter = new AdapterCategoriesList(getActivity(), R.string.labelsAllFilter, AdapterCategoriesBase.getCategories());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping row 3 applies the category at index 2.
                showFilteredList(which == 0 ? -1 : BCStatus.getAllCategoriesWithNew(BCStatus.ALL_STATUS_CATEGORIES)[which - 1]);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // The size is set after show(), giving the dialog window 400 by 800 dp.
        alert.getWindow().setLayout(BCUtils.dpToPixel(400), BCUtils.dpToPixel(800));
    }

    /**
     * Only year and month are applied and the day is ignored; the year is stored with Date's
     * offset from 1900, so 2023 becomes 123.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            currentDate.setYear(year - 1900);
            currentDate.setMonth(month);
            resetDateTitleBar();
        }
    };

    /**
     * Builds a month/year picker set to currentDate's year and month with day 1, then uses
     * reflection to find the dialog's mDatePicker field and hide its mDayPicker or mDaySpinner
     * view. Any exception during that lookup is ignored, so the dialog still opens, only with its
     * day field showing.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        datePickerDialog = new MonthYearDatePickerDialog(getActivity(), myDateListener, currentDate.getYear() + 1900, currentDate.getMonth(), 1);
        DatePicker datePicker = null;
        DatePickerDialog dialog = datePickerDialog.getPicker();
        try {
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    datePicker = (DatePicker) datePickerDialogField.get(dialog);
                    // Scans the fields of the field's declared type, not those of the picker's
                    // runtime class.
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return dialog;
    }

    /**
     * Opens the read-by list only for a status whose readBy is non-empty and that StatusReadHelper
     * allows; it returns true in every case, so a long press never also fires a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BCItem item = (BCItem) statusListAdapter.getItem(position);

        if (item instanceof BCStatus) {
            BCStatus status = (BCStatus) item;
            if (status.readBy != null && status.readBy.length() > 0) {
                if (StatusReadHelper.getInstance().shouldShowReadIndicator(BCUser.getActiveUser(), status))
                    context.openReadBy((BCStatus) item);
            }
        }

        return true;
    }

    /**
     * Position and pixel offset of the list's top row, saved when a status is opened and restored
     * in onListChangedInternal.
     */
    int firstVisibleItem = 0;
    int yIndex = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BCItem item = (BCItem) statusListAdapter.getItem(position);

        // A null item below the first row of a category list asks the day adapter for more
        // entries.
        if (item == null && position > 0 && filter >= 0) {
            ((NewStatusListDayAdapter) statusListAdapter).getMore();
        } else if (item == null) {
            // Any other null row, in the month or home list, steps back one month.
            currentDate.setMonth(currentDate.getMonth() - 1);
            resetDateTitleBar();
        } else if (item instanceof BCStatus) {
            BCStatus status = (BCStatus) item;
            int category = BCStatus.normalizeCategory(status.category);
            // Photo posts the user cannot edit open in a slideshow; all other statuses go to the
            // editor or, when delayed, to the publish sheet.
            if (category == BCStatus.SCSTATUS_PHOTO && BCUser.getActiveUser() != null && !BCUser.getActiveUser().canEditStatus(status)) {
                Intent intent = new Intent(getActivity(), PhotoSlideShowLayout.class);
                intent.putExtra("Status", status);
                startActivity(intent);
            } else {
                // Delayed posts under DailyConnect open a sheet offering edit or publish; the
                // early return means no scroll position is saved for them.
                if (BCPreferences.isDailyConnect() && status.delayed > 0) {
                    PublishStatusBottomSheet bottomSheet = new PublishStatusBottomSheet(context, status, () -> StatusUIHelper.editStatus(status.category, status, context, 0), () -> {
                        StatusHelper helper = new StatusHelper(context);
                        helper.publishStatus(status);
                    });
                    bottomSheet.show();
                    return;
                } else {
                    StatusUIHelper.editStatus(status.category, status, context, 0);
                }
            }
            // Saves the top row and its offset from the list's padding; for example, a child top
            // of 5 px with 8 px padding gives a yIndex of -3.
            firstVisibleItem = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            yIndex = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
        } else if (item instanceof BCCalendarEvent) {
            BCCalendarEvent event = (BCCalendarEvent) item;

            // Type 4 is a CACFP menu event
            if (event.getType() == 4L) {
                // The start date's digits are parsed as a two-digit year, month and day, and the
                // child-care id is passed only when it is positive, otherwise null.
                ComposableActivity.open(context, new CACFPMenuDetailScreenLauncher(event, event.getMeal().getId(), event.getMeal().getMenuId(),
                		LocalDate.parse("" + event.getStartDate(), DateTimeFormatter.ofPattern("yyMMdd")), 
                		event.getCcId() > 0 ? Long.valueOf(event.getCcId()) : null));
            } else {
                Intent i = new Intent(getActivity(), EventActivity.class);
                i.putExtra("eventToEdit", event);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                BCUser activeUser = BCUser.getActiveUser();
                // New posts may be opened from the event when it belongs to the user's child care
                // or was created by this user.
                if (event.getCcId() > 0 && activeUser.getChildCare() != null && activeUser.getChildCare().ccId == event.getCcId())
                    i.putExtra("canOpenNewPost", true);
                else if (event.getUserId() > 0 && activeUser.userId == event.getUserId())
                    i.putExtra("canOpenNewPost", true);

                // Opened with request code 1.
                startActivityForResult(i, 1);
            }
        }
    }

    public void setContext(BCActivity context) {
        this.context = context;
    }

}
