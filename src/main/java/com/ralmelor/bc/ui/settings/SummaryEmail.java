/*
 * Lets the active user choose whether a summary email is sent, who gets it, and whether it goes
 * out at pickup or at a chosen hour, then sends that choice to the server. onCreate reads the
 * settings from the child care record when that record sends summaries itself, and from the user
 * otherwise. It then replays the stored choices through onClick, so the tap handler also draws the
 * starting selection. The fields who and onPickup, together with the wheel position, hold the
 * current choice; onSave turns them into a UserSetInfo request, and onSuccess stores the returned
 * user and closes the screen.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryEmail extends BCActivity implements BCConnectAsynchResult,
        View.OnClickListener {

    /**
     * Decides whether the option panel is shown, and whether onSave sends emt as 0 (off).
     */
    CheckBox summaryEmailCheckox;
    boolean isActive;
    /**
     * Recipient choice, sent as emw: 0 highlights the parent row and any other value highlights
     * the caregiver row.
     */
    int who;
    /**
     * Stored send hour; the wheel covers 10 to 24, and a value of 0 or less leaves the wheel at
     * its first item.
     */
    int at;
    /**
     * True to send at pickup, false to send at a daily hour; it also decides whether onSave
     * includes emh.
     */
    boolean onPickup;
    WheelView wheelAtTime;
    /**
     * True when the child care record sends summaries, so its settings replace the user's and the
     * screen is locked.
     */
    boolean isDisabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingssummaryemails);

        boolean isPrenium = false;

        BCChildCare bcc = BCUser.getActiveUser().getChildCare();
        // Child care values are used only when that record has sending turned on; otherwise the
        // user's own values apply and can be edited.
        if (bcc != null && bcc.isSendSummary()) {
            isDisabled = bcc.isSendSummary();
            isActive = bcc.isSendSummary();
            who = bcc.getSendSummaryWho();
            at = bcc.getSendSummaryTime();
            onPickup = bcc.isSendSummaryOnPickup();
        } else {
            isDisabled = false;
            isActive = BCUser.getActiveUser().isSendSummary();
            who = BCUser.getActiveUser().getSendSummaryWho();
            at = BCUser.getActiveUser().getSendSummaryTime();
            onPickup = BCUser.getActiveUser().isSendSummaryOnPickup();
        }

        // A non-empty sub or a non-empty ccl list keeps isPrenium false; a user with neither gets
        // the upgrade panel and a locked screen.
        if ((BCUser.getActiveUser().getSub() != null && !BCUser.getActiveUser().getSub().isEmpty())
            || (BCUser.getActiveUser().getCcl() != null && BCUser.getActiveUser().getCcl()
                .size() != 0)) {
            isPrenium = false;
        } else {
            isPrenium = true;
        }
        // Disables the checkbox, makes the rows unclickable and hides save; the row listeners are
        // also left off further down.
        if (isDisabled || isPrenium) {
            findViewById(R.id.summaryEmailEnableCheckbox).setEnabled(false);
            findViewById(R.id.whenPickedLayout).setClickable(false);
            findViewById(R.id.eachDayLayout).setClickable(false);
            findViewById(R.id.emailToCaregiverLayout).setClickable(false);
            findViewById(R.id.emailToParentLayout).setClickable(false);
            findViewById(R.id.save_button).setVisibility(View.GONE);
        }
        if (isPrenium) {
            findViewById(R.id.summaryEmailNoRight).setVisibility(View.GONE);
            findViewById(R.id.summaryEmailPrenium).setVisibility(View.VISIBLE);
        }
        summaryEmailCheckox = (CheckBox) findViewById(R.id.summaryEmailEnableCheckbox);
        summaryEmailCheckox
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onOnOffChange(isChecked);
                }
            });

        wheelAtTime = (WheelView) findViewById(R.id.wheelAtTime);
        // The wheel items 0 to 14 stand for the hours 10 to 24, so the item is the hour minus 10:
        // a stored 18 selects item 8, and onSave adds the 10 back.
        wheelAtTime.setViewAdapter(new NumericWheelAdapter(this, 10, 24));
        if (at > 0) {
            wheelAtTime.setCurrentItem(at - 10);
        }
        summaryEmailCheckox.setChecked(isActive);
        // setChecked calls the listener only when the state changes, so this direct call makes
        // sure the panel is shown even if the box was already checked.
        if (isActive) {
            onOnOffChange(isActive);
        }
        // Calling onClick directly highlights the stored choices with the same code as a tap, and
        // works even though the row listeners are not attached yet.
        if (who == 0) {
            onClick(findViewById(R.id.emailToParentLayout));
        } else {
            onClick(findViewById(R.id.emailToCaregiverLayout));
        }
        if (onPickup) {
            onClick(findViewById(R.id.whenPickedLayout));
        } else {
            onClick(findViewById(R.id.eachDayLayout));
        }
        // For a setting forced by the child care, all option texts are greyed and the no-rights
        // notice is shown.
        if (isDisabled) {
            findViewById(R.id.summaryEmailNoRight).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.whenPickedText)).setTextColor(Color.GRAY);
            ((TextView) findViewById(R.id.eachDayText)).setTextColor(Color.GRAY);
            ((TextView) findViewById(R.id.emailToParentText)).setTextColor(Color.GRAY);
            ((TextView) findViewById(R.id.emailToCaregiverText)).setTextColor(Color.GRAY);
            ((TextView) findViewById(R.id.emailToCaregiverText)).setTextColor(Color.GRAY);
            ((TextView) findViewById(R.id.emailEnableText)).setTextColor(Color.GRAY);

            // In daily mode the fixed hour is written into the label and the wheel is hidden,
            // because it cannot be changed; for example, at 18 gives the each-day label followed
            // by " 18".
            if (!onPickup) {
                String atText = BCUtils.getLabel(R.string.settingsSummaryEmailEachDay) + " "
                                + String.valueOf(at);
                ((TextView) findViewById(R.id.eachDayText)).setText(atText);
                findViewById(R.id.wheelAtTime).setVisibility(View.GONE);
            }
        }
        // The save listener is always attached, but the button stays hidden on a locked screen.
        findViewById(R.id.save_button).setOnClickListener(this);
        if (!isDisabled && !isPrenium) {
            findViewById(R.id.whenPickedLayout).setOnClickListener(this);
            findViewById(R.id.eachDayLayout).setOnClickListener(this);
            findViewById(R.id.emailToParentLayout).setOnClickListener(this);
            findViewById(R.id.emailToCaregiverLayout).setOnClickListener(this);
        }
        // The upgrade link is wired in every state; it can only be reached when the premium panel
        // is visible.
        findViewById(R.id.summaryEmailUpgradeAccount).setOnClickListener(this);
    }

    /**
     * Shows or hides the panel that holds the recipient, timing and hour options.
     */
    private void onOnOffChange(boolean isChecked) {
        if (isChecked) {
            findViewById(R.id.summaryEmailLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.summaryEmailLayout).setVisibility(View.GONE);
        }
    }

    /**
     * The timezone is the device default ID, URL-encoded; if encoding throws, the raw ID is sent
     * instead.
     */
    public void onSave() {
        String timezone = TimeZone.getDefault().getID();
        try {
            timezone = URLEncoder.encode(timezone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestParameters = new HashMap<String, String>();
        // emt is 0 when unchecked, 1 for pickup and 2 for a daily hour.
        if (summaryEmailCheckox.isChecked()) {
            requestParameters.put("emt", onPickup ? "1" : "2");
        } else {
            requestParameters.put("emt", "0");
        }
        requestParameters.put("tz", timezone);
        // emh is sent only in daily mode, as the wheel item plus 10, for example item 8 gives
        // "18".
        if (!onPickup) {
            requestParameters
                .put("emh", String.valueOf(wheelAtTime.getCurrentItem() + 10));
        }
        requestParameters.put("emw", String.valueOf(who));

        // The reply comes back to this activity through onSuccess, onError or redirectToLogin.
        BCConnect.asynchCommandRequest(this, R.string.pleaseWait, "UserSetInfo",
            this, requestParameters);
    }

    @Override
    public void onClick(View v) {
        // Each choice case sets its field, gives the chosen row the highlight colour and the other
        // row the grey border, and moves the check mark, so only one row of each pair looks
        // selected.
        switch (v.getId()) {
            case R.id.whenPickedLayout:
                onPickup = true;
                findViewById(R.id.whenPickedLayout)
                    .setBackgroundColor(Color.parseColor("#bcdcfd"));
                findViewById(R.id.eachDayLayout).setBackgroundResource(
                    R.drawable.greyborder);
                findViewById(R.id.eachDayChecked).setVisibility(View.GONE);
                findViewById(R.id.whenPickupChecked).setVisibility(
                    View.VISIBLE);
                // The hour wheel is shown only in daily mode.
                findViewById(R.id.wheelAtTime).setVisibility(View.GONE);
                break;
            case R.id.eachDayLayout:
                onPickup = false;
                findViewById(R.id.eachDayLayout).setBackgroundColor(
                    Color.parseColor("#bcdcfd"));
                findViewById(R.id.whenPickedLayout).setBackgroundResource(
                    R.drawable.greyborder);
                findViewById(R.id.eachDayChecked).setVisibility(View.VISIBLE);
                findViewById(R.id.whenPickupChecked).setVisibility(View.GONE);
                // Choosing daily mode brings the wheel back, including after the locked screen hid
                // it.
                findViewById(R.id.wheelAtTime).setVisibility(View.VISIBLE);
                break;
            case R.id.emailToParentLayout:
                who = 0;
                findViewById(R.id.emailToParentLayout).setBackgroundColor(
                    Color.parseColor("#bcdcfd"));
                findViewById(R.id.emailToCaregiverLayout).setBackgroundResource(
                    R.drawable.greyborder);
                findViewById(R.id.emailToParentChecked).setVisibility(
                    View.VISIBLE);
                findViewById(R.id.emailToCaregiverChecked).setVisibility(
                    View.GONE);
                break;
            case R.id.emailToCaregiverLayout:
                who = 1;
                findViewById(R.id.emailToCaregiverLayout)
                    .setBackgroundColor(Color.parseColor("#bcdcfd"));
                findViewById(R.id.emailToParentLayout).setBackgroundResource(
                    R.drawable.greyborder);
                findViewById(R.id.emailToParentChecked).setVisibility(
                    View.GONE);
                findViewById(R.id.emailToCaregiverChecked).setVisibility(
                    View.VISIBLE);
                break;
            // Opens the pricing page on the app server host in a browser.
            case R.id.summaryEmailUpgradeAccount:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://" + BCPreferences.getAppServerUrl()
                              + "/pricing_m"));
                startActivity(intent);
                break;
            case R.id.save_button:
                onSave();
                break;
        }
    }

    @Override
    public void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onError(String message, int errorMode) {
        BCUtils.showError(this, message);
    }

    @Override
    public void onSuccess(JSONObject jobject) throws JSONException {
        BCUser.setAndSaveActiveUser(jobject);
        finish();
    }
}
