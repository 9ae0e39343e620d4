/*
 * Shows the statuses picked by an integer filter from the launching intent, using a
 * NewStatusListDayAdapter that is rebuilt on every resume and on every "onListChangeInternal"
 * local broadcast. A swipe, or creating the screen, starts a sync through BCSynchronizer, and the
 * receiver registered in onCreate rebuilds the list and stops the refresh spinner when the
 * broadcast arrives. Tapping a row loads more rows, opens a photo slideshow, opens the status
 * editor, or shows a publish sheet. The tap also records the scroll position, which onResume
 * restores after rebuilding the list.
 */
package com.ralmelor.bc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCEmailGenerator2;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout;
import com.ralmelor.bc.ui.post.StatusUIHelper;
import com.ralmelor.bc.ui.status.StatusHelper;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.widgets.PublishStatusBottomSheet;

import java.util.Date;

public class ListPostActivity extends BCActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    ListView listView;
    /**
     * Index of the first visible row and its pixel offset from the list's top padding. onItemClick
     * records them and onResume restores them.
     */
    int firstVisibleItem = 0;
    int yIndex = 0;
    /**
     * Read from the intent extras. It decides whether the mail button appears (only above 0) and
     * whether a tap on an empty row loads more (0 or above).
     */
    int filter;
    String titleBack;
    Date currentDate;
    BaseAdapter statusListAdapter;
    SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listpostlayout);

        listView = findViewById(R.id.ListView);
        listView.setOnItemClickListener(this);

        swipeLayout = findViewById(R.id.swiperefresh);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Starts a sync only. The spinner is turned off by mMessageReceiver once the
                // list-change broadcast arrives, not here.
                BCSynchronizer.getSynchronizer().synchronizeNow();
            }
        });


            Bundle b = getIntent().getExtras();
            if (b != null) {
                // The key falls back to -1 when absent. With no extras at all, filter keeps the
                // int default of 0, which hides the mail button but still allows loading more.
                filter = b.getInt("filter", -1);
                titleBack = b.getString("titleBack", BCUtils.getLabel(R.string.AddNew));
            } else {
                titleBack = BCUtils.getLabel(R.string.AddNew);
            }

            View container = findViewById(R.id.MainToolbar);
            container.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
            TextView tt = (TextView) findViewById(R.id.titleBack);
            tt.setText(titleBack);



        // The email export is sent only for a premium active kid. Otherwise the user is sent to
        // the subscription page.
        if(filter > 0){
            findViewById(R.id.mailButton).setVisibility(View.VISIBLE);
            findViewById(R.id.mailButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BCPreferences.BabyConnect_isPremium(BCKid.getActiveKid())) {
                        BCEmailGenerator2.sendEmail(ListPostActivity.this, filter);
                    } else {
                        openPremiumSubscriptionPage();
                    }
                }
            });
        }

        BCUtils.safeSetOnClickListener(R.id.backButton, this, this);

        // Registered for the whole activity lifetime and unregistered in onDestroy, so list
        // refreshes still arrive while another screen covers this one.
        LocalBroadcastManager.getInstance(ListPostActivity.this).registerReceiver(mMessageReceiver, new IntentFilter("onListChangeInternal"));
        BCSynchronizer.getSynchronizer().synchronize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(ListPostActivity.this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        showFilteredList();
        // Restores only when the saved top row is not 0; a nonzero yIndex with row 0 is ignored.
        // The post defers setSelectionFromTop until the freshly set adapter has been laid out.
        if (firstVisibleItem != 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {

                    listView.setSelectionFromTop(firstVisibleItem, yIndex);
                }
            });
        }
    }


    public void showFilteredList() {
        // A new adapter is made on every call, so the list starts again at the top. Callers that
        // need the old position restore it afterwards, as onResume does.
        NewStatusListDayAdapter ntf = new NewStatusListDayAdapter(this);
        ntf.filter = filter;
        ntf.refresh();
        statusListAdapter = ntf;
        listView.setAdapter(ntf);
        statusListAdapter.notifyDataSetChanged();
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BCStatus st = (BCStatus) statusListAdapter.getItem(position);
        // A null item means the row holds no status. Only a row past the first, with a filter of 0
        // or more, asks the adapter to load more.
        if (st == null) {
            if ((position > 0) && (filter >= 0)) {
                NewStatusListDayAdapter ntt = (NewStatusListDayAdapter) statusListAdapter;
                ntt.getMore();
            }
        } else if (BCStatus.normalizeCategory(st.category) == BCStatus.SCSTATUS_PHOTO && BCUser.getActiveUser() != null && !BCUser.getActiveUser().canEditStatus(st)) {
            // Photo statuses that the active user cannot edit open in the slideshow instead of the
            // editor, with the status passed as the "Status" extra.
            Intent intent = new Intent(getBaseContext(), PhotoSlideShowLayout.class);
            intent.putExtra("Status", st);
            startActivity(intent);
        } else {
            if(st != null) {
                // For delayed DailyConnect statuses the sheet offers edit or publish. The early
                // return skips the scroll capture below, so onResume keeps the previously saved
                // position.
                if(BCPreferences.isDailyConnect() && st.delayed > 0) {
                    PublishStatusBottomSheet publishStatusBottomSheet = new PublishStatusBottomSheet(this, st,
                            () -> StatusUIHelper.editStatus(st.category, st, ListPostActivity.this, 0),
                            () -> new StatusHelper(ListPostActivity.this).publishStatus(st));
                    publishStatusBottomSheet.show();
                    return;
                } else {
                    StatusUIHelper.editStatus(st.category, st, this, 0);
                }
            }
        }

        // The offset is measured from the padding edge so that setSelectionFromTop can put the row
        // back where it was. For example, a child top of 40 with 16 padding gives a yIndex of 24.
        firstVisibleItem = listView.getFirstVisiblePosition();
        final View v = listView.getChildAt(0);
        yIndex = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
    }


    /**
     * Rebuilds the list on each list-change broadcast and clears the swipe spinner started by a
     * pull-to-refresh.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showFilteredList();
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);

            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            finish();
        }
    }
}
