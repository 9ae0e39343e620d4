/*
 * Edits the night sleep window of the active user: two buttons show the start and end times, and
 * each opens a time picker dialog. A chosen time is packed into an HHMM number, stored on the user
 * and in the startNight or endNight field, then the user's preferences are sent to the server as
 * the "UserSetInfo" command. The callbacks of BCConnectAsynchResult handle the reply by saving the
 * returned user, showing an error, or opening the login screen. After each pick the activity is
 * recreated, so onCreate reads both times again from the active user.
 */
package com.ralmelor.bc.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepModeSettings extends BCActivity implements BCConnectAsynchResult {

    /**
     * Local copies of the user's sleep start and end times, used for the button labels and as the
     * picker's starting value.
     */
    private long startNight;
    private long endNight;
    private Button sleepNightFrom;
    private Button sleepNightTo;
    private BCUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepmodesettings);

        TextView title = findViewById(R.id.toolBarName);
        title.setText(R.string.NightSleep);
        View view = findViewById(R.id.MainToolbar);
        view.setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        user = BCUser.getActiveUser();
        startNight = user.getSleepNightStart();
        endNight = user.getSleepNightEnd();

        sleepNightFrom = findViewById(R.id.SleepModeFrom);
        sleepNightTo = findViewById(R.id.SleepModeTo);

        // Listeners are attached before the labels are filled; both need the buttons found just
        // above.
        setListener();
        updateButton();
    }

    private void updateButton() {
        sleepNightFrom.setText(BCDateUtils.formatTime(startNight));
        sleepNightTo.setText(BCDateUtils.formatTime(endNight));
    }

    private void setListener() {
        sleepNightFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog(startNight , true);
            }
        });
        sleepNightTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog(endNight , false);
            }
        });

        findViewById(R.id.ButtonCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The time dialog seeds the picker from the HHMM value, and the sleepFrom flag chooses which
     * end of the window the OK button updates.
     */
    void showDateTimeDialog(long time, boolean sleepFrom) {
        final boolean isFrom = sleepFrom;
        final Dialog mTimeDialog = new Dialog(this);
        LinearLayout dtDlgView = (LinearLayout)getLayoutInflater().inflate(R.layout.time_dialog, null);

        final TimePicker timePicker = dtDlgView.findViewById(R.id.TimePicker);
        timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());
        timePicker.setCurrentHour(BCDateUtils.HourFromTimeStamp(time));
        timePicker.setCurrentMinute(BCDateUtils.MnFromTimeStamp(time));

        View.OnClickListener setTimeClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int hour = timePicker.getCurrentHour();
                String hourSufix = "";
                String minuteSufix = "";
                // Zero padding keeps two digits per part. For example, 7:05 gives "07" + "05" =
                // "0705", which Long.valueOf reads as 705, and 22:30 gives 2230.
                if (hour < 10) {
                    hourSufix = "0";
                }
                int minute = timePicker.getCurrentMinute();
                if (minute < 10) {
                    minuteSufix = "0";
                }
                String time = hourSufix + String.valueOf(hour) + minuteSufix + String.valueOf(minute);
                // If anything in this block throws, the trace is printed and the dialog is still
                // dismissed below.
                try {
                    if (isFrom) {
                        startNight = Long.valueOf(time);
                        user.setSleepNightStart(startNight);
                    } else {
                        endNight = Long.valueOf(time);
                        user.setSleepNightEnd(endNight);
                    }
                    // Sends the updated preferences at once, so the server copy follows each
                    // individual change.
                    synchronizeUser();
                    updateButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mTimeDialog.dismiss();
                // recreate reruns onCreate, which reloads both times and labels from the active
                // user.
                recreate();
            }
        };
        
        Button okButton = dtDlgView.findViewById(R.id.SetDateTime);
        okButton.setOnClickListener(setTimeClickListener);
        Drawable background = okButton.getBackground();
        // The OK button's background is tinted with the color BCPreferences returns for a null
        // kid.
        background.setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);

        Button cancelButton = dtDlgView.findViewById(R.id.CancelDialog);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeDialog.cancel();
            }
        });
        mTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTimeDialog.setContentView(dtDlgView);
        timePicker.setIs24HourView(BCDateUtils.isTimeFormat24h());

        mTimeDialog.show();
    }


    public void synchronizeUser() {
        HashMap<String, String> params = new HashMap<>();
        // The whole preferences object is sent as JSON text under "prefs", not only the changed
        // time.
        params.put("prefs", user.getPreferences().toString());
        BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserSetInfo", this, params);
    }

    @Override
    public void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onError(String message, int index) {
        BCUtils.showError(this, message);
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        // The user returned by the server replaces the stored active user.
        BCUser.setAndSaveActiveUser(result);
    }
}
