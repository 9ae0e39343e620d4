/*
 * Lets the user choose day, night, automatic or scheduled night mode, and set the start and end
 * times used by scheduled mode. onCreate loads the settings JSON from the ThemeUtils singleton and
 * reads the manual mode, defaulting to automatic. It then fills the two time buttons, marks the
 * current choice, wires the listeners and enables the time buttons only in scheduled mode. Picking
 * a mode stores it through ThemeUtils and recreates this screen and the home activity so the theme
 * takes effect. The time buttons open a TimePicker dialog that writes hour and minute into the
 * shared nightModeSettings object, saves it and recreates the screen.
 */
package com.ralmelor.bc.ui.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NightModeSettings extends BCActivity {

    private LinearLayout autoModeLayout, nightModeLayout, dayModeLayout, scheduledModeLayout;
    private ImageView autoDisclosure, nightDisclosure, dayDisclosure, scheduledDisclosure;
    /**
     * Holds the keys manualNightMode and autoNightModeFromH/M and autoNightModeToH/M; it is read
     * by the display methods and written by the time dialog.
     */
    private JSONObject nightModeSettings;
    private Button autoNightModeFrom, autoNightModeTo;
    private int currentNightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nightmodesettings);

        nightModeSettings = ThemeUtils.getInstance().getNightModeSettings();

        TextView toolBarName = findViewById(R.id.toolBarName);
        toolBarName.setText(R.string.NightMode);
        findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));

        autoModeLayout = (LinearLayout) findViewById(R.id.autoModeLayout);
        nightModeLayout = (LinearLayout) findViewById(R.id.nightModeLayout);
        dayModeLayout = (LinearLayout) findViewById(R.id.dayModeLayout);
        scheduledModeLayout = (LinearLayout) findViewById(R.id.scheduledModeLayout);

        autoDisclosure = (ImageView) findViewById(R.id.autoDisclosure);
        nightDisclosure = (ImageView) findViewById(R.id.nightDisclosure);
        dayDisclosure = (ImageView) findViewById(R.id.dayDisclosure);
        scheduledDisclosure = (ImageView) findViewById(R.id.scheduledDisclosure);

        try {
            // getInt throws JSONException when the key is missing or not numeric, which selects
            // the automatic default below.
            currentNightMode = nightModeSettings.getInt("manualNightMode");
        } catch (JSONException e) {
            currentNightMode = 2;
        }

        autoNightModeFrom = (Button) findViewById(R.id.AutoNightModeFrom);
        autoNightModeTo = (Button) findViewById(R.id.AutoNightModeTo);

        // These calls depend on the buttons found just above and on currentNightMode, so they must
        // stay after both are set.
        updateAutoNightModeTIme();
        setSelected();
        setListener();
        updateAutoButton();
    }

    // Night modes: 0 = day, 1 = night, 2 = automatic, 3 = scheduled
    private void setSelected() {
        // Only the current mode's checkmark is made visible; a value outside 0–3 leaves every
        // checkmark as the layout set it.
        switch (currentNightMode) {
            case 2:
                autoDisclosure.setVisibility(View.VISIBLE);
                break;

            case 0:
                dayDisclosure.setVisibility(View.VISIBLE);
                break;

            case 1:
                nightDisclosure.setVisibility(View.VISIBLE);
                break;

            case 3:
                scheduledDisclosure.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each pair is read on its own. If either the hour or the minute of a pair is missing, the
     * whole pair falls back to the default: 22:00 for the start and 06:00 for the end.
     */
    private void updateAutoNightModeTIme() {
        try {
            int startHour = nightModeSettings.getInt("autoNightModeFromH");
            int startMin = nightModeSettings.getInt("autoNightModeFromM");
            autoNightModeFrom.setText(BCDateUtils.formatTime(startHour, startMin));
        } catch (Exception e) {
            autoNightModeFrom.setText(BCDateUtils.formatTime(22, 0));
        }

        try {
            int stopHour = nightModeSettings.getInt("autoNightModeToH");
            int stopMin = nightModeSettings.getInt("autoNightModeToM");
            autoNightModeTo.setText(BCDateUtils.formatTime(stopHour, stopMin));
        } catch (Exception e) {
            autoNightModeTo.setText(BCDateUtils.formatTime(6, 0));
        }

    }

    private void updateAutoButton() {
        if (currentNightMode == 3) {
            // isNightMode comes from the BCActivity superclass, so enabled time text is white in
            // the night theme and black otherwise. For every mode other than scheduled, both
            // buttons are grayed out and disabled.
            autoNightModeFrom.setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
            autoNightModeFrom.setEnabled(true);
            autoNightModeTo.setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
            autoNightModeTo.setEnabled(true);
        } else {
            autoNightModeFrom.setTextColor(Color.GRAY);
            autoNightModeFrom.setEnabled(false);
            autoNightModeTo.setTextColor(Color.GRAY);
            autoNightModeTo.setEnabled(false);
        }
    }

    private void setListener() {

        // recreate is needed so the stored mode is applied to this screen. The static home
        // activity reference is null-checked because the home screen may not exist.
        autoModeLayout.setOnClickListener(v -> {
            ThemeUtils.getInstance().setNightMode(2);
            NightModeSettings.this.recreate();

            if (HomeActivity.gMainActivity != null)
                HomeActivity.gMainActivity.recreate();
        });

        nightModeLayout.setOnClickListener(v -> {
            ThemeUtils.getInstance().setNightMode(1);
            NightModeSettings.this.recreate();

            if (HomeActivity.gMainActivity != null)
                HomeActivity.gMainActivity.recreate();
        });

        dayModeLayout.setOnClickListener(v -> {
            ThemeUtils.getInstance().setNightMode(0);
            NightModeSettings.this.recreate();

            if (HomeActivity.gMainActivity != null)
                HomeActivity.gMainActivity.recreate();
        });

        scheduledModeLayout.setOnClickListener(v -> {
            ThemeUtils.getInstance().setNightMode(3);
            NightModeSettings.this.recreate();

            if (HomeActivity.gMainActivity != null)
                HomeActivity.gMainActivity.recreate();
        });

        autoNightModeFrom.setOnClickListener(v -> {
            // If no start time is stored, the dialog opens at the 22:00 default that the
            // button shows.
            try {
                int hour = nightModeSettings.getInt("autoNightModeFromH");
                int min = nightModeSettings.getInt("autoNightModeFromM");
                showDateTimeDialog(hour, min, true);
            } catch (JSONException e) {
                showDateTimeDialog(22, 0, true);
            }
        });

        // The fallback matches the 06:00 default shown on the button.
        autoNightModeTo.setOnClickListener(v -> {
            try {
                int hour = nightModeSettings.getInt("autoNightModeToH");
                int min = nightModeSettings.getInt("autoNightModeToM");
                showDateTimeDialog(hour, min, false);
            } catch (JSONException e) {
                showDateTimeDialog(6, 0, false);
            }
        });

        findViewById(R.id.ButtonCancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * updateFrom chooses which key pair is written. For example, picking 23:30 with updateFrom
     * true stores autoNightModeFromH=23 and autoNightModeFromM=30, leaving the end time untouched.
     */
    void showDateTimeDialog(int currentHour, int currentMinu, boolean updateFrom) {
        Dialog dialog = new Dialog(this);

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.time_dialog, null);
        final TimePicker picker = (TimePicker) layout.findViewById(R.id.TimePicker);
        picker.setIs24HourView(BCDateUtils.isTimeFormat24h());
        picker.setCurrentHour(currentHour);
        picker.setCurrentMinute(currentMinu);

        View.OnClickListener setDate = view -> {
            int currentHour1 = picker.getCurrentHour();
            int currentMinut1 = picker.getCurrentMinute();

            try {
                if (updateFrom) {
                    nightModeSettings.put("autoNightModeFromH", currentHour1);
                    nightModeSettings.put("autoNightModeFromM", currentMinut1);
                } else {
                    nightModeSettings.put("autoNightModeToH", currentHour1);
                    nightModeSettings.put("autoNightModeToM", currentMinut1);
                }

                // The settings are saved before the button texts are refreshed. If anything
                // throws, the stack trace is printed and the dialog is still dismissed and the
                // screen recreated.
                ThemeUtils.getInstance().saveNightMode(nightModeSettings);

                updateAutoNightModeTIme();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.dismiss();
            // Recreating reruns onCreate, which reloads the settings from ThemeUtils and redraws
            // the buttons.
            this.recreate();
        };

        Button button = (Button) layout.findViewById(R.id.SetDateTime);
        button.setOnClickListener(setDate);
        // The SRC_ATOP filter tints the confirm button's background with the kid button text color
        // from preferences.
        button.getBackground().setColorFilter(BCPreferences.getColorButtonTextForKid(null), PorterDuff.Mode.SRC_ATOP);

        Button cancelDialog = (Button) layout.findViewById(R.id.CancelDialog);
        // Cancel closes the dialog without touching nightModeSettings.
        cancelDialog.setOnClickListener(view -> dialog.cancel());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        picker.setIs24HourView(BCDateUtils.isTimeFormat24h());
        dialog.show();
    }
}
