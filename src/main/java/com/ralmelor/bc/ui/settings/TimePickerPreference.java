/*
 * A dialog preference that edits the start hour of the user's timeline with a wheel. The user
 * stores the start as an hour times 100, and this class reads and writes it as a plain hour: a
 * stored 800 is shown as 8. On confirm, the wheel position times 100 is written back to the active
 * user, and the user's whole preferences object is sent through UserSetInfo. The reply then
 * replaces the saved user. The summary is rebuilt from the stored value after the dialog closes.
 */
package com.ralmelor.bc.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.TimelineHourWheelAdapter;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerPreference extends DialogPreference {
    private Context context;
    private WheelView wheelView;
    private TimelineHourWheelAdapter adapter;
    /**
     * Taken once at construction; if it is null, reads return 0 and writes are ignored.
     */
    private BCUser user;

    public TimePickerPreference(Context context) {
        this(context, null);
    }

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        user = BCUser.getActiveUser();
        setDialogLayoutResource(R.layout.dialog_timelinehour_picker);
    }

    @Override
    protected void onBindDialogView(View v) {
        // The wheel item equals the hour value, so a stored 930 becomes 9 by integer division and
        // selects item 9.
        wheelView =
            (WheelView) v.findViewById(R.id.wheelView);
        adapter = new TimelineHourWheelAdapter(context);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem((int) getTimelineValue());
        super.onBindDialogView(v);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            setTimelineValue(wheelView.getCurrentItem());

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            //Nothing to do...
            return;
        }
        onDialogClosed(true);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Refreshes the summary only on a positive result.
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            setSummary(getSummary());
        }
    }

    @Override
    public CharSequence getSummary() {
        // Both placeholders of the fromto label are filled with the same stored hour, formatted by
        // BCDateUtils.formatTime.
        int timeline = (int) getTimelineValue();
        return BCUtils.getLabel(R.string.fromto).replace("%1", BCDateUtils.formatTime(timeline)).
            replace("%2", BCDateUtils.formatTime(timeline));
    }

    /**
     * Integer division drops the last two digits, so 930 becomes 9.
     */
    public long getTimelineValue() {
        if (user != null)
            return user.getPrefTimelineStart() / 100;
        else
            return 0;
    }

    /**
     * Scales back by 100 (item 7 becomes 700) and syncs to the server right away.
     */
    public void setTimelineValue(long value) {
        if (user != null) {
            user.setPrefTimelineStart(value * 100);
            synchronizeUser();
        }
    }

    /**
     * Sends the full preferences JSON; context must be an Activity because it is cast to one for
     * the request and for showing errors.
     */
    public void synchronizeUser() {
        HashMap<String, String> requestParameters = new HashMap<>();
        requestParameters.put("prefs", user.getPreferences().toString());
        BCConnect.asynchCommandRequest((Activity) context, R.string.pleaseWait, "UserSetInfo", new BCConnectAsynchResult() {
            @Override
            public void onError(String message, int errorMode) {
                BCUtils.showError((Activity) TimePickerPreference.this.context, message);
            }

            @Override
            public void onSuccess(JSONObject jobject) throws JSONException {
                // Keeps the saved user in step with the server after the change.
                BCUser.setAndSaveActiveUser(jobject);
            }

            @Override
            public void redirectToLogin() {
                TimePickerPreference.this.context.startActivity(new Intent((Activity) TimePickerPreference.this.context, LoginActivity.class));
            }
        }, requestParameters);
    }
}
