/*
 * Shows a dialog where the user schedules a reminder alarm for a kid and category. The reminder is
 * either a duration from now, set on hour and minute wheels, or a clock time, set on a TimePicker;
 * the two are children 0 and 1 of a ViewSwitcher. The static entry point first asks
 * ReminderManager whether reminders are active, then builds the dialog from stored per-kid,
 * per-category defaults. Wheel, picker and radio callbacks all funnel into onTimeChanged to
 * refresh a summary text. OK sets the alarm and saves the choices back as defaults, Cancel cancels
 * the alarm, and both notify the optional listener and can finish the parent activity.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.OnWheelChangedListener;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.SegmentedButtonView;

import java.util.Calendar;
import java.util.Date;

/**
 * One instance receives button clicks, wheel changes and time-picker changes, so every input path
 * ends in this object's handlers.
 */
public class BCReminderAlarmDialog implements OnClickListener, OnWheelChangedListener, TimePicker.OnTimeChangedListener {
	Activity parentActivity;
	BCKid kid;
	int category;
    Dialog dialog;
    ViewSwitcher viewSwitcher;
	WheelView wheelh;
	WheelView wheelm;
	TextView textTime;
	TimePicker timePicker;
	/**
	 * Null when no start date was supplied; then the from-now/from-start radios stay hidden and
	 * fromNowRadio and fromStartRadio stay null, which later methods test before use.
	 */
	Calendar dateStart;
	DialogInterface.OnClickListener listener;
	SegmentedButtonView reminderIn, reminderAt;
	CheckBox checkNonStopSound;
	View currentWheelItem;
	RadioButton fromNowRadio, fromStartRadio;
	boolean finishParentOnClose;
	
	/* Show Reminder Alarm Dialog *IF NEEDED* */
	/* if not needed (=inactive), the function return SILENTLY */
	static public boolean showReminderAlarmDialogIfNeeded(Activity parent, BCKid kid, int category, Date dateStart, DialogInterface.OnClickListener listener, boolean finishParentOnClose) {
		// A missing kid maps to id 0, the same fallback every other method uses for its
		// ReminderManager calls.
		long kidId = kid != null ? kid.kidId: 0;
		
		/* if not active, return false */
		if (!ReminderManager.useReminderAlarm(kidId, BCStatus.normalizeCategory(category)))
			return false;
		
		BCReminderAlarmDialog rad = new BCReminderAlarmDialog(kid, category, dateStart);
		rad.listener = listener;
		// Parent fallback order: the given activity, then HomeActivity.gMainActivity, then
		// BCActivity.topMostActivity.
		if (parent == null)
			parent = HomeActivity.gMainActivity;
		rad.showDialog(parent != null ? parent : BCActivity.topMostActivity, finishParentOnClose);
		return true;
	}
	
	BCReminderAlarmDialog(BCKid kid, int category, Date dateStart) {
		// Normalizing once here means every lookup and save below uses the same category key.
		this.category = BCStatus.normalizeCategory(category);
		if (dateStart != null) {
			this.dateStart = Calendar.getInstance();
			this.dateStart.setTime(dateStart);
		}
		this.kid = kid;
	}
	
	void showDialog(Activity parent, boolean finishParentOnClose) {
		long kidId = kid != null ? kid.kidId : 0;
		parentActivity = parent;
		this.finishParentOnClose = finishParentOnClose;
        dialog = new Dialog(parent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parent.setTheme(R.style.BabyConnect);
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_reminder, null);
        dialog.setContentView(layout);
        parent.setTheme(R.style.BabyConnect);
        if (kid != null) {
        	((TextView)layout.findViewById(R.id.childName)).setText(kid.name);
        	
        }
        else
        	layout.findViewById(R.id.childName).setVisibility(View.GONE);
        // The %CATEGORY% placeholder in the label is replaced with the category's reminder text.
        String sTitle = BCUtils.getLabel(R.string.ReminderAlarmText).replace("%CATEGORY%", BCStatus.getReminderTextForKey(category, true));
        ((TextView)layout.findViewById(R.id.textTitle)).setText(sTitle);
        viewSwitcher = (ViewSwitcher) layout.findViewById(R.id.ReminderVS);
        // The stored mode is used directly as the ViewSwitcher child index and the selector state:
        // 0 shows the wheels, 1 the time picker.
        int defaultChild = ReminderManager.useDefaultInAt(kidId, category);
        viewSwitcher.setDisplayedChild(defaultChild);
        reminderIn = (SegmentedButtonView) layout.findViewById(R.id.reminderIn);
        reminderIn.setMainText(BCUtils.getLabel(R.string.ReminderIn));
        reminderAt = (SegmentedButtonView) layout.findViewById(R.id.reminderAt);
        reminderAt.setMainText(BCUtils.getLabel(R.string.ReminderAt));
        
        // Each segmented button passes the child index it switches to.
        reminderIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckedChanged(0);
			}
		});
        reminderAt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckedChanged(1);
			}
		});
        currentWheelItem = layout.findViewById(R.id.currentWheelItem);
        redrawSelector(defaultChild);
        if (this.dateStart != null) {
        	layout.findViewById(R.id.reminderFromRadioGroup).setVisibility(View.VISIBLE);
        	fromNowRadio = (RadioButton) layout.findViewById(R.id.reminderFromNow);
        	fromNowRadio.setOnClickListener(this);
        	fromStartRadio = (RadioButton) layout.findViewById(R.id.reminderFromStart);
        	fromStartRadio.setOnClickListener(this);
        	// A stored value of 1 means the from-start radio is checked; anything else checks
        	// from-now.
        	boolean fromStart = ReminderManager.useFromNow(kidId, category) == 1;
        	((RadioButton) layout.findViewById(fromStart ? R.id.reminderFromStart : R.id.reminderFromNow)).setChecked(true);
        }
        View b = layout.findViewById(R.id.OkButton);
        b.setOnClickListener(this);
        b = layout.findViewById(R.id.CancelButton);
        b.setOnClickListener(this);
        wheelh = (WheelView) layout.findViewById(R.id.wheelh);
        wheelm = (WheelView) layout.findViewById(R.id.wheelmn);
        timePicker = (TimePicker) layout.findViewById(R.id.TimePicker);
    	textTime = (TextView) layout.findViewById(R.id.textTime);
    	wheelh.addChangingListener(this);
    	wheelm.addChangingListener(this);
    	timePicker.setOnTimeChangedListener(this);	    			
        
    	int defaultValue = ReminderManager.defaultValue(kidId, category);
		BCUtils.initDurationWheelsNewDesign(wheelh, wheelm, defaultValue, 24*60*60, parent);
		// In "at" mode the picker is preset to now plus the stored minutes, for example 90 minutes
		// at 22:30 gives 00:00.
		if (defaultChild != 0) {
			Calendar value = Calendar.getInstance();
			value.add(Calendar.MINUTE, defaultValue);
	    	timePicker.setCurrentHour(value.get(Calendar.HOUR_OF_DAY));
	    	timePicker.setCurrentMinute(value.get(Calendar.MINUTE));
		}

        ImageView imageView = (ImageView) dialog.findViewById(R.id.childImage);
        if (kid != null) {
        	String imageUrl = kid.getPhotoUrl(true);
        	if (imageUrl == null)
        		imageView.setVisibility(View.GONE);
        	else {
        		imageView.setVisibility(View.VISIBLE);
        		GlideUtils.loadImage(imageUrl, imageView, null);
        	}
        }
        else
    		imageView.setVisibility(View.GONE);

        // Called after all widgets hold their initial values, so the summary matches what the
        // dialog shows.
        onTimeChanged();
        String checkboxNonStop = BCUtils.getLabel(R.string.ReminderNonStopSound);
        // The non-stop checkbox is shown only when its label is non-empty and does not start with
        // "***"; otherwise checkNonStopSound stays null and OK passes false for non-stop sound.
        if (checkboxNonStop != null && checkboxNonStop.length() > 0 && !checkboxNonStop.startsWith("***")) {
        	checkNonStopSound = (CheckBox) layout.findViewById(R.id.reminderNonStop);
        	checkNonStopSound.setVisibility(View.VISIBLE);
            checkNonStopSound.setChecked(ReminderManager.nonStopSound(kidId, category));
        }
        
        redrawTintedView();
        dialog.show();
	}
	
	// Get the next selected time in min from now (at least 1 minute, at most one day in "at" mode)
	int getNextReminderSelectedIn() {
		// In "in" mode the wheels give the minutes; with from-start checked, the minutes elapsed
		// since dateStart are subtracted and the result is floored to 1. Example: wheels 2 h 0 m
		// with a start 45 minutes ago give 75, and a start 130 minutes ago gives 1. Without
		// from-start there is no floor, so 0 h 0 m returns 0.
		int minutes = 0;
		if (viewSwitcher.getDisplayedChild() == 0) {
			minutes = wheelm.getCurrentItem() + 60*wheelh.getCurrentItem();
			if (fromStartRadio != null && fromStartRadio.isChecked() && dateStart != null) {
				Calendar Now = Calendar.getInstance();
				long diff_in_min = (Now.getTime().getTime() - dateStart.getTime().getTime()) / (60 * 1000);
				minutes -= diff_in_min;
				if (minutes < 1)
					return 1;
			}
		}
		else {
			Calendar nextDate = getNextReminderSelectedAt();
			Calendar Now = Calendar.getInstance();
			long diff = nextDate.getTime().getTime() - Now.getTime().getTime();
			long diff_in_min = diff / (60 * 1000);
			// A difference of zero or less, or more than a day, becomes 1440 minutes.
			if (diff_in_min <= 0 || diff_in_min > 24*60) {
				diff_in_min = 24*60;
			}
			minutes = (int) diff_in_min;
		}
		return minutes;
	}

	/**
	 * In "in" mode this is now plus getNextReminderSelectedIn, and that call stays in its own
	 * mode-0 branch, so the two methods never recurse into each other.
	 */
	Calendar getNextReminderSelectedAt() {
		Calendar curDate = Calendar.getInstance();
		if (viewSwitcher.getDisplayedChild() == 0) {
			curDate.add(Calendar.MINUTE, getNextReminderSelectedIn());
			return curDate;
		}
		else {
	    	int wh = timePicker.getCurrentHour();
	    	int wm = timePicker.getCurrentMinute();
			// Only hour and minute are set, so seconds and milliseconds come from the current
			// time. A picked time earlier than now moves to tomorrow: at 18:00:30, picking 07:15
			// gives tomorrow 07:15:30.
			Calendar selectedDate = Calendar.getInstance();
			selectedDate.set(Calendar.HOUR_OF_DAY, wh);
			selectedDate.set(Calendar.MINUTE, wm);
			if (selectedDate.before(curDate)) // this isn't a ELSE
				selectedDate.add(Calendar.DATE, 1);
			return selectedDate;
		}
	}

	void onTimeChanged() {
		long minutes = getNextReminderSelectedIn();
		Calendar calendarSelectedTime = getNextReminderSelectedAt();
		String textChoice = BCUtils.getLabel(R.string.ReminderAlarmsInAt);
		// The %DURATION% and %TIME% placeholders are filled in, and the label is rendered as HTML.
		textChoice = textChoice.replace("%DURATION%", BCDateUtils.formatDuration(minutes, false));
		textChoice = textChoice.replace("%TIME%", BCDateUtils.formatTime(calendarSelectedTime.getTime()));
		textTime.setText(Html.fromHtml(textChoice));
	}
	
	public void saveDefaultsBeforeClose() {
		long kidId = kid != null ? kid.kidId : 0;
		ReminderManager.setUseDefaultInAt(kidId, viewSwitcher.getDisplayedChild(), category);
		// "In" mode saves the raw wheel minutes, without the from-start adjustment, so the wheels
		// reopen as they were left. "At" mode saves the minutes until the chosen time, which the
		// next opening adds to now to preset the picker.
		int defaultValue = viewSwitcher.getDisplayedChild() == 0 ? wheelm.getCurrentItem() + 60*wheelh.getCurrentItem() : getNextReminderSelectedIn(); 
		ReminderManager.setDefaultValue(kidId, defaultValue, category);
		if (fromStartRadio != null)
			ReminderManager.setUseFromNow(kidId, fromStartRadio.isChecked() ? 1 : 0, category);
		if (checkNonStopSound != null)
			ReminderManager.setNonStopSound(kidId, checkNonStopSound.isChecked(), category);
	}
	
	@Override
	public void onClick(View v) {
		long kidId = kid != null ? kid.kidId : 0;
		String name = kid != null ? kid.name : "";
		switch (v.getId()) {
		case R.id.OkButton:
			// The alarm is set before defaults are saved and before the listener gets
			// BUTTON_POSITIVE; the dialog is then cancelled and, if requested, the parent activity
			// finished.
			Calendar calendarTime = getNextReminderSelectedAt();
			ReminderManager.setAlarm(parentActivity, calendarTime, kidId, name, category, checkNonStopSound != null && checkNonStopSound.isChecked(), false, 0, false);
			saveDefaultsBeforeClose();
			if (listener != null)
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			dialog.cancel();
			if (finishParentOnClose && parentActivity != null)
				parentActivity.finish();
			break;
		case R.id.CancelButton:
			// Cancel clears any alarm already set for this kid and category, not only the one
			// being edited.
			ReminderManager.cancelAlarm(parentActivity, kidId, category, false);
			if (listener != null)
				listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.cancel();
			if (finishParentOnClose && parentActivity != null)
				parentActivity.finish();
			break;
		// Changing the radio only changes how minutes are computed, so the summary just needs a
		// refresh.
		case R.id.reminderFromNow:
		case R.id.reminderFromStart:
			onTimeChanged();
			break;
		}
	}

	public void onCheckedChanged(int id) {
		// The minutes are read while the old mode is still displayed, then converted so the new
		// mode shows the same moment before the switch.
		int minutes = getNextReminderSelectedIn();
		if (id == 0) {
			// Going to the wheels with from-start checked adds the elapsed time back, so the
			// wheels hold the duration measured from the start. Example: a picked time 60 minutes
			// away with a start 30 minutes ago sets the wheels to 1 h 30 m.
			if (fromStartRadio != null && fromStartRadio.isChecked() && dateStart != null) {
				Calendar Now = Calendar.getInstance();
				long diff_in_min = (Now.getTime().getTime() - dateStart.getTime().getTime()) / (60 * 1000);
				minutes += diff_in_min;
				if (minutes < 1)
					minutes = 1;
			}
			// Splits total minutes into wheel positions, for example 95 gives hour 1 and minute
			// 35.
			wheelh.setCurrentItem(minutes / 60);
			wheelm.setCurrentItem(minutes % 60);
		}
		else {
			Calendar value = Calendar.getInstance();
			value.add(Calendar.MINUTE, minutes);
			timePicker.setCurrentHour(value.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(value.get(Calendar.MINUTE));
		}
		viewSwitcher.setDisplayedChild(id);
		redrawSelector(id);
	}

	/**
	 * Any wheel movement refreshes the summary; the values themselves are read from the wheels
	 * later, when needed.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		onTimeChanged();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onTimeChanged();
	}

	/**
	 * Only indexes 0 and 1 change the selection; any other value leaves both buttons as they are.
	 */
	private void redrawSelector(int id) {
		switch (id) {
		case 0:
			reminderIn.setSelected(true);
			reminderAt.setSelected(false);
			break;
		case 1:
			reminderIn.setSelected(false);
			reminderAt.setSelected(true);
			break;
		}
	}

	/**
	 * Optional views are null when hidden, so each one is checked before it is tinted.
	 */
	public void redrawTintedView() {
		currentWheelItem.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		reminderAt.setTintColor(BCPreferences.getTintColor(null));
		reminderIn.setTintColor(BCPreferences.getTintColor(null));
		if (checkNonStopSound != null) {
			checkNonStopSound.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
		}
		if (fromNowRadio != null) {
			fromNowRadio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
		}
		if (fromStartRadio != null) {
			fromStartRadio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));
		}
	}
}
