/*
 * Draws one kid's reminders as category icons on a vertical 24-hour scale and lets the user add,
 * edit or delete them in a bottom sheet, saving the whole list to the server. Drawing waits for
 * the first layout pass, because every position comes from the container's size; reloadDatas then
 * redraws everything, in order, from listReminder. Icon taps and the add button open editReminder,
 * which passes the reminder's index (-1 for a new one) through to the save and delete handlers.
 * Those change listReminder in place, keep a string copy in previousReminders and call saveKid.
 * The server reply comes back to onSuccess, which redraws from the fresh kid, or to onError, which
 * puts the copy back.
 */
package com.ralmelor.bc.ui.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.gridview.CategoryGridViewAdapter;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BCConnectAsynchResult so the request started in saveKid reports back to onSuccess,
 * onError or redirectToLogin in this activity.
 */
public class PlannerActivity extends BCActivity implements BCConnectAsynchResult {

    BCUser user;
    BCKid kid;

    RelativeLayout plannerContainer;
    /**
     * Pixels per minute of the day, set once the container is measured; until then it is 0, so
     * every y computed from it would be the bare 25 px offset.
     */
    double xOfMinute = 0;
    /**
     * Usable height and width of the drawing area, container size minus 100 px and 40 px.
     */
    double graphHeight = 0;
    double graphWidth = 0;

    /**
     * After reloadDatas this is the same array object as kid.reminders whenever that is non-null,
     * so in-place edits also change the kid's array.
     */
    JSONArray listReminder = new JSONArray();
    // Copy of listReminder taken before a save or delete, put back if the request fails.
    private String previousReminders;
    /**
     * Side in px of each square reminder icon; recomputed by initCategories, so 40 holds only
     * before the first draw.
     */
    int iconWidth = 40;

    /**
     * Category id to column number, 0 being the column of the most used category.
     */
    Map<Integer, Integer> categoryIndex = new HashMap<Integer, Integer>();
    /**
     * Horizontal gap between icon columns; leftMargin is the space kept for the hour labels and is
     * where lines and columns start.
     */
    int margin = 20;
    int leftMargin = 100;
    LayoutInflater mInflater;
    Button addReminderButton;

    // Category ids offered when creating a new reminder
    private final List<Integer> listButtons = Arrays.asList(
            200,
            300,
            350,
            2200,
            400,
            100,
            500,
            700,
            1100,
            1500,
            1400,
            800,
            2500,
            2700
    );

    /**
     * The kid comes from the "kid" extra, or the active kid when that extra is absent or null; all
     * drawing is deferred to getViewHeight's layout callback.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            kid = (BCKid) bun.getSerializable("kid");
        }
        if (kid == null) {
            kid = BCKid.getActiveKid();
        }

        setContentView(R.layout.plannerlayout);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();
        // Must follow initView, which sets plannerContainer.
        getViewHeight();

        addReminderButton  = findViewById(R.id.ButtonAddNew);
        addReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means a new reminder: it opens the category picker first, appends on save and
                // hides the delete button.
                editReminder(-1);
            }
        });

        ImageButton cancelButton = findViewById(R.id.ButtonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        user = BCUser.getActiveUser();
        Button buttonEnableNotif = (Button) findViewById(R.id.ButtonEnableNotification);
        // The shortcut to notification settings is hidden only when notifications are enabled for
        // both category 0 and category 3.
        buttonEnableNotif.setVisibility(user.isNotificationEnableByCategory(0) && user.isNotificationEnableByCategory(3)? View.GONE : View.VISIBLE);

        buttonEnableNotif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getBaseContext(), Preferences.class);
                // The "notifications" URI is handed to Preferences as intent data.
                Uri data = Uri.parse("notifications");
                intent.setData(data);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        TextView tb = findViewById(R.id.toolBarName);
        tb.setText(R.string.Planner);
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(kid));

        plannerContainer = findViewById(R.id.plannerContainer);
    }

    /**
     * Order matters: initGrid clears the container, so it goes first, and initCategories must set
     * categoryIndex and iconWidth before buildReminders uses them. When kid.reminders is null the
     * previous listReminder is kept.
     */
    private void reloadDatas() {
        if (kid.reminders != null) {
            listReminder = kid.reminders;
        }

        initGrid();
        buildCurrentTime();
        initCategories();
        buildReminders();
    }

    /**
     * The listener removes itself on its first call, so views added later do not trigger another
     * full redraw. Example: a 1540 px tall container gives graphHeight 1440 and xOfMinute 1440 /
     * 1440 = 1.0 px per minute.
     */
    private void getViewHeight() {
        plannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                plannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                graphHeight = plannerContainer.getHeight() - 100;
                graphWidth = plannerContainer.getWidth() - 40;
                xOfMinute = graphHeight / 1440.0;
                reloadDatas();
            }
        });
    }

    private void initGrid() {
        plannerContainer.removeAllViews();

        BCDateUtils.isTimeFormat24h();
        for (int hr = 0; hr <= 12; hr++) {
            TextView text = new TextView(this);
            int hours = hr * 2;
            text.setText(BCDateUtils.formatTime(hours));
            text.setTextColor(getThemeColor(7));
            text.setTextSize(12);
            text.setX(0);

            // With xOfMinute 1.0, the 6 o'clock label sits at 6 * 60 * 1.0 + 25 = 385 px.
            int y = getYValueOfStatusFromDate(hours);
            text.setY(y);
            plannerContainer.addView(text);

            View gridLine = new View(this);
            gridLine.setBackgroundColor(getThemeColor(7));
            RelativeLayout.LayoutParams gridLineLayout = new RelativeLayout.LayoutParams((int)graphWidth - leftMargin, 1);
            gridLine.setLayoutParams(gridLineLayout);
            gridLine.setX(leftMargin);
            gridLine.setY(y + 20);
            plannerContainer.addView(gridLine);
        }
    }

    /**
     * A 5 px line at the current time of day, shifted 20 px like the grid lines so it lines up
     * with them.
     */
    private void buildCurrentTime() {
        View currentTime = new View(this);
        currentTime.setBackgroundColor(getResources().getColor(R.color.blueTransparentColor));
        RelativeLayout.LayoutParams currentTimeLayout = new RelativeLayout.LayoutParams((int)graphWidth - leftMargin, 5);
        currentTime.setLayoutParams(currentTimeLayout);
        currentTime.setX(leftMargin);
        Calendar now = Calendar.getInstance();
        currentTime.setY(getYValueOfStatusFromDate(now) + 20);
        plannerContainer.addView(currentTime);
    }

    /**
     * Hours to y: hours * 60 * xOfMinute + 25, the same mapping as the Calendar overload, so
     * labels and reminders agree.
     */
    private int getYValueOfStatusFromDate(int hours) {
        return (int) (hours * 60 * xOfMinute) + 25;
    }

    /**
     * Only hour and minute count, so a reminder on any date is placed by its time of day. Example:
     * 07:30 is 450 minutes; with xOfMinute 0.5 the y is 225 + 25 = 250.
     */
    private int getYValueOfStatusFromDate(Calendar date) {
        int minutes = date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE);
        return (int) (minutes * xOfMinute) + 25;
    }

    /**
     * Counts reminders per category, orders categories by count descending and then by id
     * ascending, and numbers them as columns. Example: categories 300, 200, 300 give counts {300:
     * 2, 200: 1}, so 300 gets column 0 and 200 column 1.
     */
    private void initCategories() {
        if (listReminder != null) {
            categoryIndex = new HashMap<Integer, Integer>();
            Map<Integer, Integer> map = new HashMap<Integer, Integer>();
            int count = 0;
            int i = 0;
            for (i = 0; i < listReminder.length(); i++) {
                // optInt returns 0 when "category" is missing, so such reminders are counted under
                // category 0.
                int reminderCategory = listReminder.optJSONObject(i).optInt("category");
                if (map.get(reminderCategory) != null) {
                    count = map.get(reminderCategory);
                } else {
                    count = 0;
                }
                count++;
                map.put(reminderCategory, count);
            }
            // Most used categories first, then by category id
            List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                    int res = o2.getValue().compareTo(o1.getValue());
                    return res != 0 ? res : o1.getKey().compareTo(o2.getKey());
                }
            });

            // A LinkedHashMap keeps the sorted order when its keys are iterated below.
            Map<Integer, Integer> sortedMap = new LinkedHashMap<Integer, Integer>();
            for (Map.Entry<Integer, Integer> entry : list) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }

            Set<Integer> sortedListKey = sortedMap.keySet();
            i = 0;
            for (Integer index : sortedListKey) {
                categoryIndex.put(index, i);
                i++;
            }

            // Remaining width is split among the columns, then capped at 120 minutes of height.
            // Example: graphWidth 1000 with 3 categories gives (1000 - 60 - 100) / 3 = 280; with
            // xOfMinute 1.0 the cap makes it 120. With no reminders only the cap applies to the
            // previous width.
            if (categoryIndex.size() > 0) {
                int catSize = categoryIndex.size();
                iconWidth = (int) (graphWidth - (margin * catSize) - leftMargin) / catSize;
            }
            iconWidth = (int) Math.min(xOfMinute * 120, iconWidth);
        }
    }

    /**
     * Places each icon at x = leftMargin + column * (iconWidth + margin) and centers it on its
     * time line. Example: column 1, iconWidth 120, margin 20 gives x = 100 + 120 + 20 = 240.
     */
    private void buildReminders() {
        if (listReminder != null) {
            Calendar date = Calendar.getInstance();
            int distanceBetweenIcon = 0;
            for (int i = 0; i < listReminder.length(); i++) {
                int reminderCategory = listReminder.optJSONObject(i).optInt("category");
                if (categoryIndex.get(reminderCategory) != null) {
                    distanceBetweenIcon = leftMargin + (iconWidth * categoryIndex.get(reminderCategory)) + (categoryIndex.get(reminderCategory) * margin);
                }
                // optLong returns 0 when "time" is missing, which is then placed by the local time
                // of day of that instant.
                date.setTimeInMillis(listReminder.optJSONObject(i).optLong("time"));
                int yValue = getYValueOfStatusFromDate(date);
                // Half the icon is moved above the time and the same 20 px grid offset is added,
                // so the icon's center falls on the time's line.
                yValue = yValue - (iconWidth / 2) + 20;
                final RelativeLayout reminder = buildReminderButton(reminderCategory, i, iconWidth, distanceBetweenIcon, yValue);
                plannerContainer.addView(reminder);
            }
        }
    }

    /**
     * Inflates a square height by height icon at (x, y), with its small reminder badge sized to
     * 30% of the side. The click passes index into listReminder, so the list must not be reordered
     * while these views are shown.
     */
    private RelativeLayout buildReminderButton(int category, final int index, int height, int x, int y) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.planner_category, null);
        ImageView categoryImage = view.findViewById(R.id.categoryListItemImage);
        categoryImage.setImageResource(BCStatus.get2020DrawableIdForCategory(category, null));

        view.setLayoutParams(new ViewGroup.LayoutParams(height, height));
        view.setX(x);
        view.setY(y);

        // Example: a 120 px icon gets a 36 px badge.
        int iconSize = (int) (height * 0.30);
        ImageView iconCategory = (ImageView) view.findViewById(R.id.reminderIcon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconCategory.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        iconCategory.setLayoutParams(layoutParams);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editReminder(index);
            }
        });

        return view;
    }

    /*
     * EDIT REMINDER BOTTOM SHEET
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * A new sheet is built on each call and kept in the field, so onSuccess and onError dismiss
     * the latest one. An existing reminder is copied through its JSON string, so changes made in
     * the sheet reach listReminder only when Save is pressed.
     */
    private void editReminder(final int index) {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        final View bottomSheetView = getLayoutInflater().inflate(R.layout.planner_edit_category, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        Button closeButton = (Button) bottomSheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                bottomSheetDialog.dismiss();
            }
        });

        if (index == -1) {
            populateCategoryGridView(bottomSheetView, index);
        } else {
            String reminderStr = listReminder.optJSONObject(index).toString();
            try {
                populateEditReminder(bottomSheetView, new JSONObject(reminderStr), index);
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, e.getMessage());
            }
        }

        bottomSheetDialog.show();

    }

    /*
     * SELECT YOUR CATEGORY VIEW
     */

    private void populateCategoryGridView(final View rootview, final int index) {

        final RelativeLayout layout = rootview.findViewById(R.id.selectCategoryLayout);
        layout.setVisibility(View.VISIBLE);
        final GridView gridviewCategory = (GridView) rootview.findViewById(R.id.gridViewCategories);
        final LinearLayout editLayout = rootview.findViewById(R.id.editReminderLayout);
        editLayout.setVisibility(View.GONE);

        CategoryGridViewAdapter settingsGridViewAdapter = new CategoryGridViewAdapter(this, listButtons);
        gridviewCategory.setAdapter(settingsGridViewAdapter);

        gridviewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View v, final int position, long id) {
                final int category = listButtons.get(position);

                JSONObject newReminder = new JSONObject();
                try {
                    newReminder.put("category",category);
                    populateEditReminder(rootview, newReminder, index);
                } catch (JSONException e) {
                    BCUtils.log(Level.SEVERE, e.getMessage());
                }

            }
        });
    }

    /*
     * EDIT REMINDER VIEW
     */

    private void populateEditReminder(final View bottomSheetView, final JSONObject reminder, final int index) {
        RelativeLayout selectCategoryLayout = bottomSheetView.findViewById(R.id.selectCategoryLayout);
        LinearLayout editReminderLayout = bottomSheetView.findViewById(R.id.editReminderLayout);
        selectCategoryLayout.setVisibility(View.GONE);
        editReminderLayout.setVisibility(View.VISIBLE);

        int category = reminder.optInt("category");

        ImageView categoryView = bottomSheetView.findViewById(R.id.categoryBackground);
        categoryView.setImageResource(BCStatus.get2020DrawableIdForCategory(category, null));
        TextView categoryLabel = bottomSheetView.findViewById(R.id.categoryLabel);
        categoryLabel.setText(BCStatus.getCategoryLabel(category));

        Date date = new Date();
        if (reminder.has("time")) {
            date.setTime(reminder.optLong("time"));
        } else {
            try {
                reminder.put("time", date.getTime());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // The picker changes only the hour and minute of this calendar, so the reminder keeps its
        // original date however many times the time is changed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());

        Button buttonTimePicker = bottomSheetView.findViewById(R.id.timePickerbutton);
        buttonTimePicker.setText(BCDateUtils.formatTime(date));
        buttonTimePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimePickerDialog timePicker = new TimePickerDialog(PlannerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        try {
                            reminder.put("time", calendar.getTimeInMillis());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        buttonTimePicker.setText(BCDateUtils.formatTime(hour, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), BCDateUtils.isTimeFormat24h());
                timePicker.show();
            }
        });

        final EditText editText = (EditText) bottomSheetView.findViewById(R.id.reminderMessage);
        if (reminder.has("text")) {
            editText.setText(reminder.optString("text"));
        } else {
            editText.setText(BCUtils.getLabel(R.string.ReminderNotif).replace("%NAME%", kid.name).replace("%CATEGORY%", BCStatus.getReminderTextForKey(category, false)));
        }

        Button ButtonSave = (Button) bottomSheetView.findViewById(R.id.ButtonSave);
        ButtonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    reminder.put("text", editText.getText().toString());
                    // Every saved reminder is marked recurring.
                    reminder.put("recurring", true);

                    // Kept so restoreReminders can undo the change below if the request fails.
                    previousReminders = listReminder.toString();
                    if (index == -1) {
                        listReminder.put(reminder);
                    } else {
                        try {
                            // put at an existing index replaces that element.
                            listReminder.put(index, reminder);
                        } catch (JSONException e) {
                            BCUtils.log(Level.SEVERE, e.getMessage());
                        }
                    }

                    saveKid();

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        });

        RelativeLayout deleteLayout = bottomSheetView.findViewById(R.id.ButtonDeleteLayout);
        deleteLayout.setVisibility(index != -1 ? View.VISIBLE : View.GONE);
        ImageButton ButtonDelete = (ImageButton) bottomSheetView.findViewById(R.id.ButtonDelete);
        ButtonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BCUtils.showYesNoAlert(PlannerActivity.this, BCUtils.getLabel(R.string.ConfirmDeleteStatus),
                    BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                // Kept so restoreReminders can undo the removal if the request
                                // fails.
                                previousReminders = listReminder.toString();
                                // Removal shifts later reminders down one index; the icons get
                                // matching indices only when onSuccess redraws them.
                                listReminder.remove(index);
                                saveKid();
                            }
                        }
                    });
            }
        });
    }

    /*
     * SAVE KID
     */

    private void saveKid() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("kid", String.valueOf(kid.kidId));
        params.put("reminders", listReminder.toString());

        BCConnect.asynchCommandRequest(this, R.string.savingPleaseWait, "KidSetInfo", this, params);

    }

    /**
     * Puts back the reminders copied before the last save or delete, in the same array object,
     * so the displayed views and their indices match the list again.
     */
    private void restoreReminders() {
        // Nothing to undo before the first save or delete.
        if (previousReminders == null) {
            return;
        }
        try {
            JSONArray saved = new JSONArray(previousReminders);
            // Removing always the last element empties the array in place, which also keeps
            // kid.reminders in step when listReminder is that array.
            while (listReminder.length() > 0) {
                listReminder.remove(listReminder.length() - 1);
            }
            for (int i = 0; i < saved.length(); i++) {
                listReminder.put(saved.get(i));
            }
        } catch (JSONException e) {
            BCUtils.log(Level.SEVERE, e.getMessage());
        }
    }

    @Override
    public void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The icons were not redrawn after the failed change, so once the list is restored they match
     * it again.
     */
    @Override
    public void onError(String errMsg, int requestId) {
        BCUtils.showError(this, errMsg);
        restoreReminders();

        // bottomSheetDialog is already set here, since saveKid is only reached from buttons inside
        // a sheet.
        bottomSheetDialog.dismiss();
    }

    /**
     * Replaces the active user with the server's reply and looks the kid up again by id, so
     * listReminder becomes the server's copy of the reminders before everything is redrawn.
     */
    @Override
    public void onSuccess(JSONObject jobj) throws JSONException {
        BCUser.setAndSaveActiveUser(jobj);
        user = BCUser.getActiveUser();
        kid = user.getKid(kid.kidId);

        reloadDatas();

        bottomSheetDialog.dismiss();
    }
}
