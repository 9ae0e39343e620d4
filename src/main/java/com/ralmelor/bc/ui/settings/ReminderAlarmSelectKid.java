/*
 * Lets the user choose which kid to set reminder alarms for, and shows one extra name-to-face
 * reminder row when that feature is available. With exactly one kid it skips the list and opens
 * ReminderAlarms for that kid for a result, and onActivityResult then closes this screen as well.
 * With several kids, each list row opens ReminderAlarms for its kid. The name-to-face row keeps
 * its reminder under kid id 0 and is rebuilt by resetList whenever its state changes.
 */
package com.ralmelor.bc.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.ReminderAlarmData;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.LazyAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * Kid selection screen for reminder settings; the list and the name-to-face row are rebuilt on
 * every resume.
 */
public class ReminderAlarmSelectKid extends BCActivity {
    
    ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderalarmselectkid);
        list = findViewById(R.id.list);

        // The name-to-face row is hidden unless the feature is available; resetList only fills it
        // in under the same check.
        if (BCPreferences.isNameToFaceFeatureAvailable()) {
            findViewById(R.id.nameToFaceReminder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here means changes made in ReminderAlarms show up when the user comes back.
        resetList();
    }
    
    protected void resetList() {
        BCUser user = BCUser.getActiveUser();
        int count = user.kids.size();
        // A single kid needs no choice, so its settings open directly. The true flag makes the
        // return land in onActivityResult, which finishes this activity. With zero kids the else
        // branch runs with empty arrays.
        if (count == 1) {
            BCKid kid = user.kids.get(0);
            ReminderAlarms.startActivity(this, kid.kidId, true);
        } else {
            String[] texts = new String[count];
            String[] urls= new String[count];
            for (int kidIndex  = 0; kidIndex < count; kidIndex++) {
                BCKid kid = user.kids.get(kidIndex);
                // The texts and urls arrays share indexes with user.kids, so row N shows kid N's
                // name and photo.
                urls[kidIndex]  = kid.getPhotoUrl(true);
                texts[kidIndex] = kid.name;
            }

            LazyAdapter adapter = new LazyAdapter(this, texts, urls, R.layout.listitem_kids) {
                public View getView(final int kidIndex, View v, ViewGroup parent) {
                    v = super.getView(kidIndex, v, parent);
                    View kidsLinerLayout = v.findViewById(R.id.kid);
                    kidsLinerLayout.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // The kid is looked up again from the active user at click time, by
                            // the row index captured in getView.
                            BCKid kid = BCUser.getActiveUser().kids.get(kidIndex);
                            ReminderAlarms.startActivity(ReminderAlarmSelectKid.this, kid.kidId, false);
                        }
                    });
                    // Kid rows here only navigate, so the adapter's delete control is hidden.
                    v.findViewById(R.id.delete).setVisibility(View.GONE);
                    return v;
                }
            };
            list.setAdapter(adapter);

            if (BCPreferences.isNameToFaceFeatureAvailable()){
                LinearLayout row = findViewById(R.id.listItemCategoryCheck);
                // The category is stored as the row's tag so the row click listener can read it
                // back from the view.
                row.setTag(BCStatus.SCSTATUS_NAMETOFACE);
                ImageView iconImageView = row.findViewById(R.id.icon);
                iconImageView.setImageBitmap(BCStatus.getIcon(BCStatus.SCSTATUS_NAMETOFACE));

                TextView text = row.findViewById(R.id.name);
                text.setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_NAMETOFACE));
                CheckBox check = row.findViewById(R.id.check);
                // isNightMode comes from BCActivity; in night mode the checkbox is tinted white.
                if (isNightMode)
                    check.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                // Kid id 0 is used for every name-to-face reminder call here, and the dialog below
                // gets a null kid.
                boolean isChecked = ReminderManager.useReminderAlarm(0, BCStatus.SCSTATUS_NAMETOFACE);
                check.setChecked(isChecked);
                TextView dateText = row.findViewById(R.id.desc2);
                if (isChecked) {
                    // Only the first alarm entry is shown. With no data the row shows the "no
                    // alarm" text rather than a time.
                    List<ReminderAlarmData> alarmData = ReminderManager.getAlarmData(0, BCStatus.SCSTATUS_NAMETOFACE, false);
                    ReminderAlarmData reminderAlarmData = null;
                    if (alarmData != null)
                        reminderAlarmData = alarmData.get(0);
                    row.findViewById(R.id.desc).setVisibility(View.VISIBLE);
                    if (reminderAlarmData != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(reminderAlarmData.timeInMs);
                        dateText.setText(BCDateUtils.formatTime(cal.getTime()));
                    } else {
                        dateText.setText(R.string.ReminderNoAlarm);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the row height the same whether or not a
                    // time is shown.
                    row.findViewById(R.id.desc).setVisibility(View.INVISIBLE);
                    dateText.setText("");
                }
                check.setTag(BCStatus.SCSTATUS_NAMETOFACE);
                check.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Integer category = (Integer)view.getTag();
                        boolean isChecked = ((CheckBox)view).isChecked();
                        // The new checked state is saved first, then the row is rebuilt so the
                        // time text matches it.
                        ReminderManager.setUseReminderAlarm(isChecked, 0, category);
                        resetList();
                    }
                });
                row.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        CheckBox checkBox = v.findViewById(R.id.check);
                        Integer category  = (Integer)v.getTag();
                        // Tapping the row always turns the reminder on before the dialog opens, so
                        // the dialog edits an enabled reminder.
                        if (!checkBox.isChecked()) {
                            ReminderManager.setUseReminderAlarm(true, 0, category);
                            checkBox.setChecked(true);
                        }
                        BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(ReminderAlarmSelectKid.this, null, category, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button refreshes the row; cancelling leaves
                                // the reminder enabled but the text as it was.
                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                    resetList();
                                }
                            }
                        }, false);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the per-kid screen, whatever its result, closes the selector too.
        finish();
    }
}
