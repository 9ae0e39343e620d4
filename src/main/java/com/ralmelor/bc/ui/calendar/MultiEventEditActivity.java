/*
 * Shows a batch of events passed in the "events" extra, such as a copied week of menus, and lets
 * the user edit each description before saving them all together. Each row's text field is tagged
 * with its list position, and a watcher writes every change straight into `listEvents`, so saving
 * reads edits from the list rather than from the views. `doSave` converts each event to JSON,
 * queues it with the synchronizer, expands any "uids" field into one entry per user, hands the
 * batch to `CalendarHelper.updateEvents`, reports OK, starts a debounced sync and closes. On
 * tablets the screen is resized the same way as the menu choice screen.
 */
package com.ralmelor.bc.ui.calendar;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiEventEditActivity extends BCActivity {

    private boolean isInDialog;
    private boolean isLandscapeOrientation;

    private Date startDate;
    /**
     * Backs both the adapter and `doSave`, so it must be set before `initLayout` runs.
     */
    private List<BCCalendarEvent> listEvents;
    private ListView listView;

    /**
     * Obtained in `onCreate` before `initLayout`, because the adapter inflates every row through
     * it.
     */
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startDate = (Date) bundle.get("startDate");
            startDate = BCDateUtils.roundNextQuarterHour(startDate);
            // Unchecked cast; the extra is expected to hold a list of `BCCalendarEvent`.
            listEvents = (List<BCCalendarEvent>) bundle.getSerializable("events");
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        initOrientation();
        super.onCreate(savedInstanceState);
        isLandscapeOrientation = h < w;

        final int screenYBreakPoint = BCUtils.dpToPixel(800);
        final int screenXBreakPoint = BCUtils.dpToPixel(600);

        isInDialog = BCUtils.isTablet(this);

        setContentView(R.layout.multieventeditlayout);

        View toolbar = findViewById(R.id.MainToolbar);
        toolbar.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        TextView textView = (TextView) findViewById(R.id.toolBarName);
        textView.setText(BCUtils.getLabel(R.string.create_menu));

        if (isInDialog) {
            View view = findViewById(android.R.id.content);
            if (view != null && (view instanceof ViewGroup) && ((ViewGroup)view).getChildCount() > 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (isLandscapeOrientation) {
                    lp.height = h - BCUtils.dpToPixel(40);
                    lp.width = (int)(h/1.5);
                }
                else {
                    lp.width = BCUtils.dpToPixel(w > screenYBreakPoint ? 550 : (w > screenXBreakPoint ? 450 : 400));
                    lp.height = BCUtils.dpToPixel(h > screenYBreakPoint ? 700 : (h > screenXBreakPoint ? 600 : 500));
                }
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                }
                else if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                }
                view.setLayoutParams(lp);
            }
        }
        initLayout();
        initButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only `startDate` is written here; the event list is not.
        outState.putSerializable("startDate", startDate);
        super.onSaveInstanceState(outState);
    }

    public void initOrientation() {
        // Force portrait display when the resources require it
        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void initButton() {
        View closeButton = findViewById(R.id.ButtonCancel);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View saveButton = findViewById(R.id.ButtonSave);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    public void initLayout() {

        listView = (ListView) findViewById(R.id.listEvents);

        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return listEvents.size();
            }

            @Override
            public Object getItem(int position) {
                return listEvents.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply list positions.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new row is inflated on every call instead of reusing `convertView`, so each
                // watcher is attached to a fresh `EditText` and never piles up on a recycled one.
                View v = inflater.inflate(R.layout.multi_event_edit_cell_item, null);

                BCCalendarEvent event = listEvents.get(position);

                Calendar cal = Calendar.getInstance();
                // Each row shows a single dot for the start day, unlike the multi-dot month cells.
                cal.setTime(BCDateUtils.getDateWithDayTimeStamp(event.getStartDate()));

                FrameLayout dots = v.findViewById(R.id.onedots);
                dots.setVisibility(View.VISIBLE);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(event.getColorFromHex());
                shape.setCornerRadius(200);
                dots.findViewById(R.id.dot1).setBackground(shape);

                TextView dotView1 = dots.findViewById(R.id.firstLine);
                dotView1.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

                dotView1 = dots.findViewById(R.id.secondLine);
                dotView1.setText(BCDateUtils.getDayName(cal.get(Calendar.DAY_OF_WEEK)));

                TextView labelTextView = (TextView) v.findViewById(R.id.eventTitle);
                labelTextView.setText(event.getTitle());

                // Same rule as the month cell: the all-day label, or a range only when the end
                // time is positive.
                String dateStr = BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getStartTime()));
                if (event.isAllDay())
                    dateStr = BCUtils.getLabel(R.string.allDay);
                else if (event.getEndTime() > 0)
                    dateStr = dateStr + "-" + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getEndTime()));
                TextView dateTextView = (TextView) v.findViewById(R.id.eventTime);
                dateTextView.setText(dateStr);
                v.findViewById(R.id.eventTimeLayout).setVisibility(View.VISIBLE);

                EditText eventDescription = (EditText) v.findViewById(R.id.eventDescription);
                // An empty or null description leaves the field with whatever the layout gives it.
                if (event.getDescription() != null && !event.getDescription().isEmpty()) {
                    eventDescription.setText(event.getDescription());
                }
                eventDescription.getBackground().setColorFilter(BCPreferences.getTintColor(null), PorterDuff.Mode.SRC_ATOP);
                // The tag links this field to its list index; the watcher reads it back to find
                // which event to update.
                eventDescription.setTag(position);
                eventDescription.addTextChangedListener(getTextWatcher(eventDescription));
                return v;
            }
        };

        listView.setAdapter(adapter);

    }

    private void doSave() {
        JSONArray entries = new JSONArray();

        // Each event is queued with the synchronizer once, with its original JSON including any
        // "uids", before the expansion below.
        for (BCCalendarEvent eventEntry : listEvents) {
            try {
                JSONObject jsonObject = eventEntry.getJSONObject();
                BCSynchronizer.getSynchronizer().addEventEntryToSend(jsonObject);

                // One entry per user id listed in "uids"
                if (jsonObject.has("uids")) {
                    // For "12;;34", the split gives "12", "" and "34"; the empty piece is skipped,
                    // producing two entries with uid 12 and uid 34.
                    String uids[] = jsonObject.getString("uids").split(";");
                    for (int i = 0; i < uids.length; i++) {
                        if (uids[i].length() > 0) {
                            // Copying through `toString` keeps the removal of "uids" from changing
                            // the object already queued for sending.
                            JSONObject newEntry = new JSONObject(jsonObject.toString());
                            newEntry.remove("uids");
                            newEntry.put("uid", Long.valueOf(uids[i]));
                            entries.put(newEntry);
                        }
                    }
                } else
                    entries.put(jsonObject);
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error while parsing json", e);
            }
        }

        // All expanded entries go to the helper in a single call after the loop.
        CalendarHelper.getInstance().updateEvents(entries);

        if (getParent() == null)
            setResult(RESULT_OK);
        else
            getParent().setResult(RESULT_OK);

        BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));

        // Synchronization is triggered after the local update, and before the screen closes.
        BCSynchronizer.getSynchronizer().synchronizeNowDebounced();

        finish();
    }

    private TextWatcher getTextWatcher(final EditText editDescription){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence description, int i, int i1, int i2) {
                // Runs on every keystroke, so the event's description always matches the field.
                int position = (int)editDescription.getTag();
                listEvents.get(position).setDescription(description.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

    }

}
