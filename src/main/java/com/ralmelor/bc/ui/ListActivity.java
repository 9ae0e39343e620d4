/*
 * Shows status entries either as a month view or as a list limited to one category, chosen by the
 * "filter" intent extra, where -1 means the month view. The shown month lives in currentDate. It
 * is restored from the saved bundle, then the last non-configuration instance, then a stored
 * preference, and otherwise defaults to the first of the current month. onResume calls
 * showFilteredList, which builds the matching adapter and then calls resetDateTitleBar to update
 * the header buttons; month navigation changes currentDate and calls resetDateTitleBar again. Item
 * clicks record the scroll position, which onResume and onListChangedInternal restore after
 * reloading.
 */
package com.ralmelor.bc.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen;
import com.ralmelor.bc.ui.screens.roomsmanagement.footer.FooterKt;
import com.ralmelor.bc.ui.status.StatusHelper;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.widgets.MonthYearDatePickerDialog;
import com.ralmelor.widgets.MyDatePicker;
import com.ralmelor.widgets.MyDatePickerDialog;
import com.ralmelor.widgets.PublishStatusBottomSheet;

import java.lang.reflect.Field;
import java.util.Date;

public class ListActivity extends ChildMenuAbstractActivity implements AdapterView.OnItemClickListener, MyDatePickerDialog.OnDateSetListener, View.OnClickListener {

    @Override
    public ChildcareAdminMenuScreen getScreen() {
        return ChildcareAdminMenuScreen.ROOMS_LIST;
    }

    /**
     * -1 selects the month view; any other value is a status category that picks the adapter and
     * the header mode.
     */
    int filter = -1;

    /**
     * Navigation changes only its year and month, so it works as a month cursor.
     */
    Date currentDate;

    /**
     * Scroll position saved in onItemClick and restored after each reload; zero means nothing is
     * restored.
     */
    int firstVisibleItem = 0;
    int yIndex = 0;

    ListView listView;
    /**
     * Holds a NewStatusListMonthAdapter, StatusListDoctorVisitAdapter or NewStatusListDayAdapter;
     * the casts elsewhere rely on filter matching the adapter type.
     */
    BaseAdapter statusListAdapter;

    SwipeRefreshLayout swipeLayout;

    MonthYearDatePickerDialog datePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialize kid
        if( BCUser.getActiveUser().getActiveKid() == null)
            BCUser.getActiveUser().setFirstEnableActiveKid();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listlayout);

        this.listView = (ListView)findViewById(R.id.ListView);
        this.listView.setOnItemClickListener(this);
        this.swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        // Pull-to-refresh only starts a sync; onListChangedInternal stops the spinner afterwards.
        this.swipeLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BCSynchronizer.getSynchronizer().synchronizeNow();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.filter = extras.getInt("filter", -1);
        }

        // Initial visibility only; resetDateTitleBar recomputes it and also checks whether the
        // user may add entries.
        findViewById(R.id.ButtonAddNew).setVisibility(this.filter != -1 && this.filter != BCStatus.SCSTATUS_DOCUMENT ? View.VISIBLE : View.GONE);

        // The restore order matters: bundle, then non-configuration instance, then the preference,
        // used only when it is above 0.
        if (savedInstanceState != null)
            currentDate = (Date)savedInstanceState.getSerializable("currentDate");
        if (currentDate == null) {
            currentDate = (Date) getLastNonConfigurationInstance();
            if (currentDate == null) {
                long longResult = BCPreferences.getLongSettings("LastDateListActivity", 0);
                if (longResult > 0) {
                    currentDate = new Date();
                    currentDate.setTime(longResult);
                }
            }
            if (currentDate == null) {
                currentDate = new Date();
                // Day 1 keeps later setMonth steps from rolling over; for example, 31 January
                // moved forward one month would land in March.
                currentDate.setDate(1);
            }
        }

    initFooter();
    }

    /**
     * The Compose footer is filled only for DailyConnect users who are eligible for the
     * administration home page; otherwise it is hidden, and a layout without the view is ignored.
     */
    private void initFooter() {
        ComposeView composeView = findViewById(R.id.dc_rooms_footer);
        if (composeView != null) {
            if (BCPreferences.isDailyConnect() && BCUser.getActiveUser().isEligibleToChildcareAdministrationHomePage()) {
                FooterKt.listFooter(composeView, this);
                return;
            }
            composeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMenuButtons()
    {
        findViewById(R.id.actionBarHome).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarHomeLeft).setVisibility(View.GONE);
        findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarGraph).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        findViewById(R.id.ButtonDate).setOnClickListener(this);
        findViewById(R.id.ButtonDateLeft).setOnClickListener(this);
        findViewById(R.id.ButtonDateRight).setOnClickListener(this);
        findViewById(R.id.ButtonAddNew).setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable("currentDate", currentDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so returning from an editor shows current data;
        // the scroll restore is posted so it runs after the list handles the new adapter.
        showFilteredList(filter);
        if (firstVisibleItem != 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisibleItem, yIndex);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored on pause and removed in onDestroy, so onCreate reads it only after a pause that
        // never reached a normal destroy.
        if (currentDate != null)
            BCPreferences.setLongSettings("LastDateListActivity", currentDate.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BCPreferences.removeSettings("LastDateListActivity");

    }

    /**
     * Both branches end with resetDateTitleBar. Only the filtered branch calls setAdapter and
     * notifyDataSetChanged here, and it wraps the synchronous rebuild in the wait message.
     */
    public void showFilteredList(int aFilter) {
        filter = aFilter;
        if (filter == -1){
            NewStatusListMonthAdapter adapter = new NewStatusListMonthAdapter(this);
            adapter.date= currentDate;
            adapter.refresh(listView);
            statusListAdapter = adapter;
        } else {
            showWaitMessage(true);
            if (filter == BCStatus.SCSTATUS_DOCTORVISIT) {
                StatusListDoctorVisitAdapter adapter = new StatusListDoctorVisitAdapter(this);
                adapter.refresh(listView);
                statusListAdapter = adapter;
            } else {
                NewStatusListDayAdapter adapter = new NewStatusListDayAdapter(this);
                adapter.filter = filter;
                adapter.refresh();
                statusListAdapter = adapter;
            }
            listView.setAdapter(statusListAdapter);
            statusListAdapter.notifyDataSetChanged();
            showWaitMessage(false);
        }

        resetDateTitleBar();
    }

    /**
     * In month mode, the cast assumes filter -1 always means a NewStatusListMonthAdapter, which
     * showFilteredList guarantees.
     */
    public void resetDateTitleBar() {
        final Button butDate = (Button) findViewById(R.id.ButtonDate);

        // Display date cursor
        if (filter == -1) {
            ((NewStatusListMonthAdapter) statusListAdapter).changeDate(currentDate, listView);
            butDate.setText(BCDateUtils.formatMonth(currentDate));

            Date now = new Date();
            // Months are encoded as year*100+month for comparison (Date.getYear is the year minus
            // 1900); for example, 124*100+5 = 12405 is below a current 12406, so the right arrow
            // stays visible. At the current month or later it is hidden.
            int nbNowMonths = (now.getYear() * 100) + now.getMonth();
            int nbDateMonths = (currentDate.getYear() * 100) + currentDate.getMonth();
            boolean isFuturDate = (nbDateMonths >= nbNowMonths);

            findViewById(R.id.ButtonDateRight).setVisibility(isFuturDate ? View.GONE : View.VISIBLE);
            findViewById(R.id.ButtonDateLeft).setVisibility(View.VISIBLE);

            findViewById(R.id.filter).setVisibility(View.GONE);
            findViewById(R.id.ButtonAddNew).setVisibility(View.GONE);
            // Display filtered list title
        } else {
            findViewById(R.id.ButtonDateRight).setVisibility(View.GONE);
            findViewById(R.id.ButtonDateLeft).setVisibility(View.GONE);

            ImageView img = (ImageView) findViewById(R.id.filter);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(BCStatus.getIcon(filter));
            // In filtered mode, the add button appears only for non-document categories the user
            // may add for the active kid.
            if (filter != BCStatus.SCSTATUS_DOCUMENT && BCUser.getActiveUser().canAddEntryOfCategory(BCKid.getActiveKid(), filter))
                findViewById(R.id.ButtonAddNew).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.ButtonAddNew).setVisibility(View.GONE);

            butDate.setText(BCStatus.getCategoryLabel(filter));
        }
    }

    @Override
    public void onKidChangedInternal() {
        super.onKidChangedInternal();
        resetDateTitleBar();
    }

    @Override
    public void onListChangedInternal() {
        // Refreshes whichever adapter is current, chosen by its type; the final branch assumes a
        // NewStatusListDayAdapter.
        if (statusListAdapter instanceof NewStatusListMonthAdapter) {
            ((NewStatusListMonthAdapter) statusListAdapter).refresh(listView);
        }else if (statusListAdapter instanceof StatusListDoctorVisitAdapter) {
            ((StatusListDoctorVisitAdapter) statusListAdapter).refresh(listView);
        }else {
            showWaitMessage(true);
            ((NewStatusListDayAdapter) statusListAdapter).refresh();
            showWaitMessage(false);
        }

        if (firstVisibleItem != 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisibleItem, yIndex);
                }
            });
        }

        // For swipe gesture
        if( this.swipeLayout != null )
            this.swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onCustoChanged() {
        redrawNavBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ButtonAddNew:
                StatusUIHelper.editStatus(filter, null, ListActivity.this, 0);
                break;
            case R.id.ButtonDate:
                // Month mode opens the month-only picker; filtered mode goes to the same handler
                // as the menuList option.
                if (filter == -1) {
                    createDialogWithoutDateField().show();
                } else {
                    onOptionsItemSelected(R.id.menuList);
                }
                break;
            case R.id.ButtonDateLeft:
                // Date normalises a negative month; for example, January minus one becomes
                // December of the prior year.
                currentDate.setMonth(currentDate.getMonth() - 1);
                resetDateTitleBar();
                break;
            case R.id.ButtonDateRight:
                currentDate.setMonth(currentDate.getMonth() + 1);
                resetDateTitleBar();
                break;
            default:
                super.onClick(view);
        }
    }

    /**
     * Starts from day 1 and converts the year back by adding 1900. Reflection finds mDatePicker
     * among the fields declared on the dialog's own runtime class, then mDayPicker or mDaySpinner
     * in its type, and hides that view so only month and year remain. Any reflection failure is
     * swallowed, and the dialog then shows its day field.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        datePickerDialog = new MonthYearDatePickerDialog(this, myDateListener, currentDate.getYear() + 1900, currentDate.getMonth(), 1);

        DatePickerDialog dialog = datePickerDialog.getPicker();
        try {
            Field[] datePickerDialogFields = dialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dialog);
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
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Converts the picker year back to the year-minus-1900 form; the day is ignored so the month
     * cursor keeps its day.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            currentDate.setYear(year-1900);
            currentDate.setMonth(month);
            resetDateTitleBar();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // A null item means a non-status row. In filtered mode past position 0 it loads more, cast
        // as a day adapter; otherwise it steps back one month. Photos the user cannot edit open
        // the slideshow.
        BCStatus status = (BCStatus) statusListAdapter.getItem(position);
        if (status == null && position > 0 && filter >= 0) {
            ((NewStatusListDayAdapter)statusListAdapter).getMore();
        } else if (status == null) {
            currentDate.setMonth(currentDate.getMonth() - 1);
            resetDateTitleBar();
        } else if (BCStatus.normalizeCategory(status.category) == BCStatus.SCSTATUS_PHOTO && BCUser.getActiveUser() != null
                && !BCUser.getActiveUser().canEditStatus(status)) {

            Intent intent = new Intent(getBaseContext(), PhotoSlideShowLayout.class);
            intent.putExtra("Status", status);
            startActivity(intent);

        } else {
            // A delayed DailyConnect status opens a sheet offering edit or publish, and returns
            // before the scroll position is recorded.
            if (BCPreferences.isDailyConnect() && status.delayed > 0) {
                PublishStatusBottomSheet confirmationSheet = new PublishStatusBottomSheet(
                        this,
                        status,
                        () -> StatusUIHelper.editStatus(status.category, status, ListActivity.this, 0),
                        () -> new StatusHelper(this).publishStatus(status));
                confirmationSheet.show();
                return;
            } else
                StatusUIHelper.editStatus(status.category, status, ListActivity.this, 0);
        }
        // The offset is the first child's top minus the list padding; for example, top 40 and
        // padding 8 gives 32, later passed to setSelectionFromTop.
        firstVisibleItem = listView.getFirstVisiblePosition();
        View v2 = listView.getChildAt(0);
        yIndex = (v2 == null) ? 0 : v2.getTop() - listView.getPaddingTop();
    }

    @Override
    public void onDateSet(MyDatePicker datePicker, int year, int month, int day) {
        currentDate.setYear(year-1900);
        currentDate.setMonth(month);
        resetDateTitleBar();
    }

    /**
     * The text is set on the calling thread, pleaseWait when showing and syncing when hiding,
     * while the visibility change is posted to the UI thread.
     */
    public void showWaitMessage(final boolean show) {
        TextView onLogPrompt = (TextView)getSyncMsgView().findViewById(R.id.syncing);
        onLogPrompt.setText(show ? R.string.pleaseWait : R.string.syncing);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSyncingMessageInternal(show);
            }
        });
    }
}
