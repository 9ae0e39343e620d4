/*
 * Dialog in which a child's absence is entered and saved. Two Calendars, start and end, hold the
 * chosen dates and times. The date and time pickers write into them, and refresh redraws the
 * buttons and shows either the end date or the time row, depending on the all-day box. send checks
 * the range and posts the AbsencesCmd request. On success, refreshRoomThenReturn reloads the room
 * selected on HomeActivity and merges it into the active user before dismissing and telling the
 * listener. A failed save only shows a toast and leaves the dialog open.
 */
package com.ralmelor.widgets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.databinding.AddAbsenceDialogBinding;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Records an absence of a child at a childcare (R.layout.add_absence_dialog): whole days from a
 * start to an end date, or one day between two times, with a note. The listener is told once the
 * server has it and the selected room's children are brought up to date, as the phone's sheet does.
 */
public class AddAbsenceDialog extends Dialog {

    private final Activity owner;
    private final long ccId;
    private final long kidId;
    private final AddAbsenceListener listener;
    private final AddAbsenceDialogBinding binding;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public AddAbsenceDialog(Context context, long ccId, long kidId, AddAbsenceListener listener) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; both requests
        // run against owner.
        this.owner = (Activity) context;
        this.ccId = ccId;
        this.kidId = kidId;
        this.listener = listener;
        // Defaults: today to tomorrow, or this hour to the next.
        start.set(Calendar.MINUTE, 0);
        // end is copied from start after the minute is cleared, then moved on a day and an hour.
        // At 14:37, start is 14:00 today and end is 15:00 tomorrow.
        end.setTime(start.getTime());
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.HOUR_OF_DAY, 1);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = AddAbsenceDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Checked before its listener is set, so the first draw comes from the explicit refresh at
        // the end of the constructor.
        binding.CheckAllDay.setChecked(true);
        binding.CheckAllDay.setOnCheckedChangeListener((button, checked) -> refresh());
        binding.ButtonStartDate.setOnClickListener(v -> pickDate(start));
        binding.ButtonEndDate.setOnClickListener(v -> pickDate(end));
        binding.ButtonStartTime.setOnClickListener(v -> pickTime(start));
        binding.ButtonEndTime.setOnClickListener(v -> pickTime(end));
        binding.CancelDialog.setOnClickListener(v -> cancel());
        binding.Ok.setOnClickListener(v -> send());
        refresh();
    }

    private void pickDate(final Calendar date) {
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            // set(year, month, day) keeps the hour and minute already chosen; month is zero-based,
            // as the picker gives it.
            date.set(year, month, day);
            refresh();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(final Calendar time) {
        new TimePickerDialog(getContext(), (view, hour, minute) -> {
            // Only the hour and minute change, so a timed absence keeps the day picked for start.
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            refresh();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(getContext())).show();
    }

    /** A timed absence lasts one day: the end date is hidden and the times shown. */
    private void refresh() {
        boolean allDay = binding.CheckAllDay.isChecked();
        // The medium date and time formats follow the device locale and its 12/24-hour setting.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        binding.ButtonStartDate.setText(dateFormat.format(start.getTime()));
        binding.ButtonEndDate.setText(dateFormat.format(end.getTime()));
        binding.ButtonStartTime.setText(timeFormat.format(start.getTime()));
        binding.ButtonEndTime.setText(timeFormat.format(end.getTime()));
        binding.ButtonEndDate.setVisibility(allDay ? View.VISIBLE : View.GONE);
        binding.LabelUntil.setVisibility(allDay ? View.VISIBLE : View.GONE);
        binding.TimeRow.setVisibility(allDay ? View.GONE : View.VISIBLE);
    }

    /**
     * Packs a time as HHMM: 9:05 gives 905 and 17:30 gives 1730, so comparing these orders times
     * within a day.
     */
    private static long hhmm(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 100L + time.get(Calendar.MINUTE);
    }

    private void send() {
        boolean allDay = binding.CheckAllDay.isChecked();
        // Fixed-width yyMMdd text compares in date order within one century, which the compareTo
        // check below relies on.
        SimpleDateFormat day = new SimpleDateFormat("yyMMdd", Locale.US);
        String startDay = day.format(start.getTime());
        // A timed absence uses the start day for both ends, so the end calendar's date is ignored
        // then.
        String endDay = allDay ? day.format(end.getTime()) : startDay;
        if (endDay.compareTo(startDay) < 0) {
            Toast.makeText(getContext(), R.string.common_end_date_after_start_date, Toast.LENGTH_LONG).show();
            return;
        }
        // Equal times pass; only a start after the end is refused.
        if (!allDay && hhmm(start) > hhmm(end)) {
            Toast.makeText(getContext(), R.string.StartTimeBeforeEndTime, Toast.LENGTH_LONG).show();
            return;
        }
        // All values go to the server as strings. withTime is "true" only for a timed absence, and
        // only then are fromTime and toTime added as HHMM numbers.
        Map<String, String> params = new HashMap<>();
        params.put("start", startDay);
        params.put("end", endDay);
        params.put("ccId", String.valueOf(ccId));
        params.put("kidId", String.valueOf(kidId));
        params.put("notes", binding.AbsenceDesc.getText().toString());
        params.put("withTime", String.valueOf(!allDay));
        if (!allDay) {
            params.put("fromTime", String.valueOf(hhmm(start)));
            params.put("toTime", String.valueOf(hhmm(end)));
        }
        // The request shows a saving wait on owner. A login redirect closes the dialog without
        // telling the listener.
        BCConnect.asynchCommandRequest(owner, R.string.savingPleaseWait, "AbsencesCmd", new BCConnectAsynchResult() {
            @Override
            public void onSuccess(JSONObject result) {
                refreshRoomThenReturn();
            }

            @Override
            public void onError(String messageError, int responseCode) {
                Toast.makeText(owner, R.string.home_add_absence_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void redirectToLogin() {
                dismiss();
            }
        }, params);
    }

    /** The room's UserInfo, then BCUser.updateRoom, so that the listener's redraw shows the absence. */
    private void refreshRoomThenReturn() {
        // Reloads the room selected on HomeActivity (classroomSelectedId), with pdt set to today's
        // day stamp.
        String command = "UserInfo&withDisable=true&forid=" + HomeActivity.classroomSelectedId + "&pdt=" + BCDateUtils.getDayTimeStampFromDate(new Date());
        BCConnect.asynchCommandRequest(owner, R.string.savingPleaseWait, command, new BCConnectAsynchResult() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                BCUser roomUser = new BCUser();
                roomUser.setFromJSON(data);
                // Merging the reloaded room into the active user lets the listener's redraw show
                // the new absence.
                BCUser.getActiveUser().updateRoom(roomUser);
                dismiss();
                listener.onReturn();
            }

            @Override
            public void onError(String messageError, int responseCode) {
                // The absence is already saved here, so a failed reload still closes the dialog
                // and tells the listener.
                dismiss();
                listener.onReturn();
            }

            @Override
            public void redirectToLogin() {
                dismiss();
            }
        }, null);
    }
}
