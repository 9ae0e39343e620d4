/*
 * Lists a fixed set of status categories for one kid, each with a checkbox that turns its reminder
 * alarm on or off and, when it is on, the saved alarm time. The kid id arrives as a "kid" query
 * parameter on the intent's data URI, which startActivity builds and onCreate parses. Each row and
 * each checkbox carries its category as a view tag, and the click listeners read it back from
 * there. Any change is saved through ReminderManager, then resetList builds a new adapter so every
 * row reflects the stored state.
 */
package com.ralmelor.bc.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.ReminderAlarmData;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.utils.BCDateUtils;

import java.util.Calendar;
import java.util.List;

public class ReminderAlarms extends BCActivity {

    LayoutInflater mInflater;
    ListView list;
    long kidId;

    /**
     * Category codes in display order; each is passed to BCStatus for the icon and label and to
     * ReminderManager as the reminder key.
     */
    final static Integer[] categories = {300, 350, 400, 500, 700, 600, 2200, 200, 100, 2500, 2700, 800, 1400, 1500};

    public static void startActivity(Activity activity, long kidId, boolean startForResult) {
        Intent intent = new Intent(activity, ReminderAlarms.class);
        intent.setData(Uri.parse("content://editkid?kid=" + kidId));
        if (startForResult)
            activity.startActivityForResult(intent, 0);
        else
            activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderalarms);

        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = findViewById(R.id.list);

        Intent intent = getIntent();
        Uri uri       = (intent != null ? intent.getData() : null);
        // When there is no intent, URI or parameter, this is null and the active kid is used
        // instead.
        String _kid   = (uri    != null ? uri.getQueryParameter("kid") : null);

        // Long.parseLong turns the query text back into the id that startActivity wrote.
        kidId = (_kid == null ? BCKid.getActiveKid().kidId : Long.parseLong(_kid));
        resetList();
    }

    /**
     * Returns true when position is inside the categories array and its code is positive. Every
     * code listed is positive, so positions 0 to 13 give true and 14 or -1 give false.
     */
    protected boolean isRowChecked(int position) {
        if (position >= 0 && position < categories.length) {
            if (categories[position] > 0) {
                return true;
            }
        }
        return false;
    }

    protected void resetList() {
        // A new adapter on each call makes the ListView rebind every row from ReminderManager,
        // which is how toggles and dialog results become visible.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.listitem_category_check, R.id.content, categories) {
            public View getView(int position, View v, ViewGroup parent) {
                // Recycled row views are reused, and a row is inflated only when none is passed
                // in.
                if (v == null) {
                    v = mInflater.inflate(R.layout.listitem_category_check, parent, false);
                }
                Integer category = categories[position];

                int cat = (int)category;
                // Tagging the row and, below, the checkbox with the category matters because
                // recycled views may move to another position; listeners read the tag, not a
                // captured index.
                v.setTag(category);
                ImageView iconImageView = v.findViewById(R.id.icon);
                iconImageView.setImageBitmap(BCStatus.getIcon(cat));
                
                TextView text = v.findViewById(R.id.name);
                text.setText(BCStatus.getCategoryLabel(cat));
                CheckBox check = v.findViewById(R.id.check);
                if (isNightMode)
                    check.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                // The checked state is always read from ReminderManager, so a recycled checkbox
                // never keeps a stale state.
                boolean isChecked = ReminderManager.useReminderAlarm(kidId, categories[position]);
                check.setChecked(isChecked);
                TextView dateText = v.findViewById(R.id.desc2);
                if (isChecked) {
                    // Only the first alarm entry's time is shown. When the data is null, the "no
                    // alarm" text appears instead.
                    List<ReminderAlarmData> alarmData = ReminderManager.getAlarmData(kidId, cat, false);
                    ReminderAlarmData reminderAlarmData = null;
                    if (alarmData != null)
                        reminderAlarmData = alarmData.get(0);
                    v.findViewById(R.id.desc).setVisibility(View.VISIBLE);
                    if (reminderAlarmData != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(reminderAlarmData.timeInMs);
                        dateText.setText(BCDateUtils.formatTime(cal.getTime()));
                    } else {
                        dateText.setText(R.string.ReminderNoAlarm);
                    }
                } else {
                    // INVISIBLE keeps the row layout stable when no time is shown.
                    v.findViewById(R.id.desc).setVisibility(View.INVISIBLE);
                    dateText.setText("");
                }
                check.setTag(category);
                check.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Integer category = (Integer)view.getTag();
                        boolean isChecked = ((CheckBox)view).isChecked();
                        // Saves the state for this screen's kid, then rebuilds the list so the
                        // time line appears or disappears.
                        ReminderManager.setUseReminderAlarm(isChecked, kidId, category);
                        resetList();
                    }
                });
                v.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        CheckBox checkBox = v.findViewById(R.id.check);
                        Integer category  = (Integer)v.getTag();
                        // The row tap turns the reminder on before opening the dialog, so the
                        // dialog never edits a disabled reminder.
                        if (!checkBox.isChecked()) {
                            ReminderManager.setUseReminderAlarm(true, kidId, category);
                            checkBox.setChecked(true);
                        }
                        // The kid object is resolved from the active user at tap time for the
                        // dialog.
                        BCKid kid = BCUser.getActiveUser().getKid(kidId);
                        BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(ReminderAlarms.this, kid, category, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button triggers a refresh to show the newly
                                // chosen time.
                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                    resetList();
                                }
                            }
                        }, false);
                    }
                });
                return v;
            }
        };
        list.setAdapter(adapter);
    }
}
