package com.ralmelor.bc.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.ReminderAlarmData;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;

import java.util.Date;
import java.util.List;

/**
 * The small labels of a kid's category buttons: time since the last entry, pending reminder.
 */
public class BCKidUtils {

    /**
     * Shows how long ago the category's last entry (today or the two days before) was, or hides
     * the label when there is none.
     */
    public static void recalcLabelAgoForCategory(int category, BCKidLocalInfo localInfo, TextView label) {
        if (label == null)
            return;
        BCStatus last = localInfo == null ? null : localInfo.lastStatusOfCategory(category, 2);
        BCTimeStamp when = last == null ? null : last.getReportedDate();
        if (when == null) {
            label.setVisibility(View.GONE);
            return;
        }
        String[] texts = BCDateUtils.formatLast(when);
        label.setText(texts[0] != null ? texts[0] : texts[1]);
        label.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the time of the category's pending reminder for the kid in the layout. Returns false,
     * leaving the layout hidden, when reminders are off or none is set.
     */
    public static boolean recalcReminderLabelForCategory(int category, BCKid kid, LinearLayout layout) {
        if (kid == null || layout == null)
            return false;
        int normalized = BCStatus.normalizeCategory(category);
        if (!ReminderManager.useReminderAlarm(kid.kidId, normalized))
            return false;
        List<ReminderAlarmData> alarms = ReminderManager.getAlarmData(kid.kidId, normalized, false);
        if (alarms == null)
            return false;

        layout.removeAllViews();
        TextView text = new TextView(layout.getContext());
        text.setText(BCUtils.getLabel(R.string.ReminderAt) + " " + BCDateUtils.formatTime(new Date(alarms.get(0).timeInMs)));
        layout.addView(text);
        layout.setVisibility(View.VISIBLE);
        return true;
    }
}
