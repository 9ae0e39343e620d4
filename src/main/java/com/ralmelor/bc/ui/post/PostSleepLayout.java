/*
 * Drives the sleep entry screen for a kid, built on the timed post layout with timer id 2 and a 24
 * hour cap. When the save-start-sleeping preference is on, starting the timer, pressing stop/save
 * or leaving with Back can queue a separate "start sleeping" entry at once. For a timer that was
 * already running when the screen opened, these actions take the normal stop-and-save path
 * instead. isTimerAlreadyStartedOnLaunch (set in initControls), endTimeChanged and that preference
 * together pick the button label, the default status text and the save path. A separate
 * sleep-check button queues a standalone check entry with optional notes.
 */
package com.ralmelor.bc.ui.post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCReminderAlarmDialog;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

public class PostSleepLayout extends PostGenericWithTimerLayout2 {
	/**
	 * True when the sleep timer was running or paused as the screen opened. It turns off every
	 * save-start shortcut, so a sleep begun earlier is ended and saved normally.
	 */
	boolean isTimerAlreadyStartedOnLaunch;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The timer settings and category are assigned before super.onCreate runs.
		startTimerTextId = R.string.StartSleepingButtonTitle;
		MAX_DURATION = 86400;	// 24 hours max
		TIMER_ID = 2;
		category = BCStatus.SCSTATUS_SLEEP;
		
		forceReducePicker = true;
		showCustomizeButton = true;

		super.onCreate(savedInstanceState);

		// Grid of photos implementation
		for (int i = 0; i < NB_MAX_PHOTOS; i++)
			listPhotos.add(null);	// preload the list in order to replace the photos on index update.
		initGridView();
		
	}
	
	@Override
	public void reinitLastStatusText() {
		setLastStatusText(formatLastStatusFullText(""), " %1 %2");
	}


	@Override
	public int getLayoutId() {
		// The non-scrolling layout is used only when shown as a dialog in portrait; landscape
		// dialogs and full screens scroll.
		return((isInDialog && ! isLandscapeOrientation)? R.layout.postsleeplayout_noscroll : R.layout.postsleeplayout);
	}

	
	@Override
	public void initControls() {
		super.initControls();
		
		BCTimer timer = getTimer();
		isTimerAlreadyStartedOnLaunch = (timer != null && timer.isStartedOrPaused());
		// Opening a new post while a sleep timer runs goes straight to the timer view.
		if (statusToEdit == null && isTimerAlreadyStartedOnLaunch)
			isTimerView = true;

		// Editing an existing start-sleeping entry hides customize, save and the wheel. Clearing
		// wheel afterwards marks it as unavailable.
		if (statusToEdit != null && statusToEdit.category == BCStatus.SCSTATUS_SLEEP_START) {
			findViewById(R.id.buttonCustomize).setVisibility(View.GONE);
			findViewById(R.id.ButtonSave).setVisibility(View.INVISIBLE);
			wheel.setVisibility(View.GONE);
			wheel = null;
		}
		
		checkAlarm = true;
		
		((TextView)findViewById(R.id.alarmText)).setText(BCUtils.getLabel(R.string.SleepCheckAlarm));
		BCUtils.safeSetOnClickListener(R.id.saveSleepCheckButton, this, this);
	}	
	

	@Override
	public void recalcStatusText() {
		// Custom text always wins. Otherwise the "start sleeping" label is used for a start entry,
		// or for a timer started in this session when the end time is untouched and the preference
		// is on. This is the same condition that labels the button SaveStart.
		if (! isCustomText && (category == BCStatus.SCSTATUS_SLEEP_START || (isTimerView && ! isTimerAlreadyStartedOnLaunch && ! endTimeChanged && BCPreferences.isSaveStartSleeping())))
			text.setText(BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.StatusStartSleeping), getKid()));
		else
			super.recalcStatusText();
	}
	
	@Override
	public void showHideTimerButtons() {
		super.showHideTimerButtons();
		if (isTimerView) {
			// The stop button reads SaveStart under the same rule recalcStatusText uses. The sleep
			// check button only shows while the timer is running or paused.
			boolean isStartedOrPaused = getTimer().isStartedOrPaused();
			((Button)findViewById(R.id.ButtonStopSave)).setText(isStartedOrPaused && ! isTimerAlreadyStartedOnLaunch && ! endTimeChanged && BCPreferences.isSaveStartSleeping() ? R.string.SaveStart : R.string.StopSave);
			safeSetVisibility(R.id.saveSleepCheckButton, (isStartedOrPaused ? View.VISIBLE : View.GONE));
		}
	}	
	
	@Override
	public void onBackPressed() {
		BCTimer timer = getTimer();
		// The question is asked only for a timer started on this screen with the preference on.
		// Answering No, or any other case, just closes the screen and leaves the timer running.
		if (	BCPreferences.isSaveStartSleeping()
				&& isTimerView
				&& ! isTimerAlreadyStartedOnLaunch
				&& timer != null && timer.isStartedOrPaused())
			BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.ConfirmSaveStartSleep), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE)
						saveStartSleeping(dateActivity);	// save with modified Time (time picker)
					else
						finish(); // exit and keep timer running
				}
			}, R.string.YesSaveStartSleep, R.string.No);
		else
			finish(); // exit and keep timer running
	}
	
	/**
	 * Save entry with the Start of the sleep time_stamp
	 * return false if we stay in the current view and the save button should be re-enabled
	 */
	public boolean saveStartSleeping(Date date) {
		// Re-stamps the timer start with the given time, or now when null. It then persists the
		// timer and re-arms the alarm before any entry is built.
		BCTimer timer = getTimer();
		timer.startDate = (date != null ? date : new Date());	// reset the start date
		updateButtonStartTime(timer.startDate);
		saveTimer(false);
		
		startAlarm();		// re-enable alarm for the next sleep time
		// Switching category to SLEEP_START makes recalcStatusText and getStatusForSave produce a
		// start entry, cleared of end time and duration.
		if (BCPreferences.isSaveStartSleeping()) {
			category = BCStatus.SCSTATUS_SLEEP_START;	// 501 = Start Sleeping
			recalcStatusText();
			BCKid kid = getKid();
			BCStatus status = getStatusForSave(kid);
			status.endTime = null;
			status.duration = 0;
			if (status != null && kid != null) {
				kid.getLocalInfo().addEntryToSend(status, oldStatusEndDate, oldStatusStartDate, true);
				// The method returns true only when the start entry was queued and no reminder
				// dialog opened, which closes the screen. If the reminder dialog shows, it returns
				// false and the screen stays. In this branch the synchronizer call below is not
				// reached.
				if (! BCReminderAlarmDialog.showReminderAlarmDialogIfNeeded(this, kid, category, null, null, true)) {
					finish();
					return(true);
				}
				return(false);
			}
		}
		else {
			// Without the preference no entry is written. The screen stays on a plain sleep post
			// with a refreshed text and buttons, and a sync is requested.
			category = BCStatus.SCSTATUS_SLEEP;
			recalcStatusText();
			showHideTimerButtons();
		}
		BCSynchronizer.getSynchronizer().synchronizeNowDebounced();
		return(false);
	}
	
	
	/**
	 * Called when a button is pushed
	 * onClick is called under the Main thread
	 */
	@Override
	public void onClick(View v) {
		BCUtils.log(Level.INFO, "PostSleepLayout:onClick " + v.getId());
		switch(v.getId()) {
			case R.id.ButtonStartTimer:
				// Disabling the button blocks a second tap while saving. It is re-enabled only
				// when saveStartSleeping keeps the screen open. The picked time is used only if
				// the user changed the time picker; otherwise the start is now.
				v.setEnabled(false);
				if (! saveStartSleeping(timePickerChanged ? dateActivity : null))
					v.setEnabled(true);
				break;
			case R.id.ButtonStop:
			case R.id.ButtonWheel:
				// Stopping the sleep silences the alarm before the base class stops the timer. The
				// status text is then recomputed because the start-sleeping wording no longer
				// applies.
				stopAlarm();
				super.onClick(v);
				recalcStatusText();
				break;
			case R.id.ButtonStopSave:
				stopAlarm();
				// For a sleep started in this session, stop/save records the start entry instead
				// of running the base stop-and-save.
				if (! isTimerAlreadyStartedOnLaunch && ! endTimeChanged && BCPreferences.isSaveStartSleeping()) {
					saveStartSleeping(dateActivity);	// save with modified Time (time picker)
					clearTimerOnExit = false;
				}
				else
					super.onClick(v);
				break;
			case R.id.saveSleepCheckButton:
				showSaveSleepCheckDialog();
				break;
			default:
				super.onClick(v);
		}
	}


	@Override
	public String getNotesForSave(BCKid kid) {
		// An automatic note is added only to English start-sleeping entries, and typed notes take
		// priority.
		if (category == BCStatus.SCSTATUS_SLEEP_START && BCPreferences.lg.equals("en")) {
			String continuing = notes.getText().toString().trim();
			if (continuing.length() > 0)
				return(continuing);
			continuing = null;
			BCStatus sleepEntry = kid == null ? null : kid.getLocalInfo().lastStatusOfCategory(BCStatus.SCSTATUS_SLEEP, 2);
			if (sleepEntry != null) {
				BCTimeStamp end = sleepEntry.getEndTime();
				// The note measures the gap since the previous sleep ended. For example, an end at
				// 13:00 and an activity at 14:30 give delta 5400 s, hours 1 and minutes 90, and 90
				// minutes is formatted into the awake note. A negative gap or one of 18 hours or
				// more yields no note.
				long delta = (dateActivity.getTime()-end.getTimeInMillis())/1000;
				long hours = delta/3600;
				long minutes = delta/60;
				if (hours >= 0 && hours < 18 && (minutes > 0 || hours > 0)) {	// 18 hours max is a correct time for awake
					String duration = BCDateUtils.formatDuration(minutes, false);
					if (duration != null)
						continuing = BCUtils.getLabel(R.string.SleepAwakeNote).replace("%1",duration);
				}
			}
			if (continuing != null)
				return(continuing);
		}
		// Any other case, or a note that could not be built, uses the base notes.
		return(super.getNotesForSave(kid));
	}	
	
	/**
	 * Queues an independent SLEEPCHECK entry stamped with the current day and time, carrying the
	 * given notes, which may be empty. The kid's current category and timer are left untouched.
	 */
	public void saveSleepCheck(String notes) {
		BCUser activeUser = BCUser.getActiveUser();
		BCKid kid = getKid();
		BCStatus staffStatus = new BCStatus(getKid().kidId);
		staffStatus.category = BCStatus.SCSTATUS_SLEEPCHECK;    
		staffStatus.setNotes(notes);
		staffStatus.setText(kid.name + ": " + BCUtils.getLabel(R.string.SleepCheck));
		staffStatus.localId = BCStatus.generateNewLocalId();
		staffStatus.postedById = activeUser.userId;
		Calendar c = Calendar.getInstance();
		staffStatus.startDate = BCDateUtils.getDayTimeStampFromCalendar(c);
		staffStatus.startTime = BCDateUtils.getTimeTimeStampFromCalendar(c);
		// The staff id comes from the first available source: the user's own staff id, then the
		// active staff of the user's room, then the active staff of the classroom selected on the
		// home screen. Only in that last case, with a non-zero staff, is the poster replaced by
		// the classroom's user.
		if (activeUser.staffId != 0) {
			staffStatus.staffId = activeUser.staffId;
		} else if (activeUser.roomInfo != null) {
			staffStatus.staffId = activeUser.roomInfo.activeStaffId;
		} else {
			BCChildCareRoomInfo classroom = HomeActivity.getClassroomSelected();
			if (classroom != null) {
				staffStatus.staffId = classroom.activeStaffId;
				// s'assurer que le postedById est celui du staff actif.
				if (staffStatus.staffId != 0) {
					staffStatus.postedById = classroom.userId;
				}
			}	
		}
		// Zeros are passed as the old end and start dates.
		kid.getLocalInfo().addEntryToSend(staffStatus, 0, 0, true);   		
		BCUtils.showToast(this, BCUtils.getLabel(R.string.EntrySaved));
	}
	
	/**
	 * OK saves whatever was typed, including nothing, as the sleep check notes. Cancel, Back or an
	 * outside tap saves nothing.
	 */
	public void showSaveSleepCheckDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.SaveSleepCheck);
    	final EditText input = new EditText(this);
    	input.setHint(R.string.addNote);
        alert.setView(input);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	saveSleepCheck(input.getText().toString());
            	dialog.cancel();
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setCancelable(true);
        alert.show();		
	}
	
	@Override
	public boolean doSave() {
		// Saving goes through the base path that also stores the photo grid filled in onCreate.
		return(super.doSaveWithPhotos());
	}				

}
