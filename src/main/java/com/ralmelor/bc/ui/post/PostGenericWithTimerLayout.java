/*
 * Screen for posting a status that carries a duration and an end time, entered either by hand
 * (wheel view, child 0 of the ViewSwitcher) or with a live stopwatch (timer view, child 1). The
 * stopwatch state is a BCTimer per kid fetched through getTimer and persisted by saveTimer, which
 * can also queue it for synchronization. Every button is routed through addOnClickListener into
 * onButtonClick, which starts, pauses, continues or stops the timer. While the timer view shows, a
 * Handler redraws elapsed time, end time and alarm label every 500 ms. The four mode flags survive
 * recreation through the instance-state bundle.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.wheel.WheelView;

import java.util.Date;
import java.util.logging.Level;

public class PostGenericWithTimerLayout extends PostGenericLayout {
	

	/**
	 * Views are looked up in initControls or lazily on first use; buttonUntil and buttonDuration
	 * must be set before setEndTime or setDuration is called.
	 */
	Button buttonUntil, buttonDuration, buttonStartTimer, buttonPausedTimer, buttonAlarm;
	ViewSwitcher viewSwitcher;
	TextView textTimerDuration, textPausedDuration;
	/**
	 * End time shown on buttonUntil; null means no end time is set, and the button then shows its
	 * default label.
	 */
	Date dateEnd;
	/**
	 * Duration in whole minutes used in the wheel view; in the timer view getDuration reads the
	 * timer instead.
	 */
	int duration;
	
	
	/**
	 * Created once by startRefreshTimer and reused, so stopRefreshTimer can remove the single
	 * pending task.
	 */
	Handler refreshHandler;
	Runnable updateTimerTask;
	
	/**
	 * Upper bound handed to the duration wheels, 24 * 3600 = 86400.
	 */
	int MAX_DURATION = 24 * 3600;
	

	/**
	 * Selects which of the kid's timers this screen reads and writes, for local storage, the
	 * timer-view preference and change notifications.
	 */
	int TIMER_ID = 1;
	int startTimerTextId = R.string.StartTimer;
	
	private GoogleApiClient client;
	
	/**
	 * True while the stopwatch child is displayed; restored from the bundle or, for a new status,
	 * from preferences.
	 */
	boolean isTimerView = false;
	/**
	 * Set by the Stop button so leaving the screen deletes the timer; cleared by continue, save
	 * and stop-and-save.
	 */
	boolean clearTimerOnExit = false;
	/**
	 * Records that the start time was changed by hand, so starting the timer keeps that time
	 * instead of now.
	 */
	boolean timePickerChanged = false;
	boolean endTimeChanged = false;
	/**
	 * Copied into the timer by onAlarmTimerChanged; when true the alarm label uses the repeating
	 * text and is never shown as expired.
	 */
	boolean checkAlarm = false;
	/**
	 * Captured once so the landscape 0.9 scaling is applied to the original size and does not
	 * shrink further on every redraw.
	 */
	private float timerTextBaseSize = 0;
	
    /**
     * Restores the mode flags after the base setup; keys missing from the bundle read as false.
     */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    	if (savedInstanceState != null) {
    		isTimerView = Boolean.valueOf(savedInstanceState.getBoolean("isTimerView"));
    		clearTimerOnExit = Boolean.valueOf(savedInstanceState.getBoolean("clearTimerOnExit"));
    		timePickerChanged = Boolean.valueOf(savedInstanceState.getBoolean("timePickerChanged"));
    		endTimeChanged = Boolean.valueOf(savedInstanceState.getBoolean("endTimeChanged"));
    	}
    	
    	addOnClickListener();
    }

    /**
     * Compact format applies only in portrait outside a dialog, on displays narrower than 400 dp
     * converted to pixels; a 360 dp wide phone gives true.
     */
    public boolean isDateTimeButtonCompactFmt() {	
    	if (isInDialog || isLandscapeOrientation) {
    		return false;
    	}
    	
    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    	return (display.getWidth() < BCUtils.dpToPixel(400));
    }

    
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	// Keys must match those read back in onCreate.
    	outState.putBoolean("isTimerView", Boolean.valueOf(isTimerView));
    	outState.putBoolean("clearTimerOnExit", Boolean.valueOf(clearTimerOnExit));
    	outState.putBoolean("timePickerChanged", Boolean.valueOf(timePickerChanged));
    	outState.putBoolean("endTimeChanged", Boolean.valueOf(endTimeChanged));

    	super.onSaveInstanceState(outState);
	}
    
	/**
	 * Looks up timer views and adapts them to landscape; for a new status with no retained
	 * instance, the last chosen view mode is reloaded from preferences.
	 */
	public void initControls() {
		super.initControls(); 
		
		buttonUntil = (Button)findViewById(R.id.ButtonUntil);
		buttonDuration = (Button)findViewById(R.id.ButtonDuration);
		textTimerDuration =  (TextView)findViewById(R.id.textTimer);
		buttonAlarm = (Button)findViewById(R.id.alarmButton);
		viewSwitcher = (ViewSwitcher)findViewById(R.id.ViewSwitcher); 
 		if (isLandscapeOrientation) {
 			LinearLayout layout = (LinearLayout) findViewById(R.id.grouptimerbottom);
 			layout.setOrientation(LinearLayout.HORIZONTAL);
 			
 			// remove extra vertical space
			LinearLayout rowTimerButtons = (LinearLayout)findViewById(R.id.RowTimerButtons);
			// The row may be missing from the layout, so a null params value skips the margin
			// change.
			ViewGroup.LayoutParams params = (rowTimerButtons == null) ? null : rowTimerButtons.getLayoutParams();
			if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams)params).topMargin = 0;
				rowTimerButtons.setLayoutParams(params);
			}
 			
			// hide paused info
			findViewById(R.id.textTimerPaused).setVisibility(View.GONE);
			if (textPausedDuration == null) {
				textPausedDuration = (TextView)findViewById(R.id.textPausedTime);
			}
			textPausedDuration.setVisibility(View.GONE);
 		}
		
		Button buttonTimer = (Button)findViewById(R.id.ButtonTimer);
		// Editing a saved status hides the switch to timer view and keeps isTimerView as restored.
		if (statusToEdit != null) {
			buttonTimer.setVisibility(View.INVISIBLE);
		}
		else if (lastNonConfigurationInstance == null) { 
			isTimerView =  BCPreferences.isTimerView(TIMER_ID);
		}
		// Smaller text size for the Polish language setting.
		if (BCPreferences.lg.equals("pl")) {
			buttonTimer.setTextSize(11.0f);
		}
		
		if (BCPreferences.isAlarmFeatureAvailable()) {
			findViewById(R.id.layoutAlarm).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.layoutAlarm).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops the refresh loop so it cannot post after the screen closes, and deletes the timer only
	 * when the Stop button flagged it.
	 */
	public void finish() {
		stopRefreshTimer();
		if (clearTimerOnExit) clearTimer();
		super.finish();
	}

	
	/**
	 * Adds duration in minutes and end time to the base status; a status with a duration but no
	 * end gets now as its end, so a 15 minute entry without an end time ends at save time.
	 */
	public BCStatus getStatusForSave(BCKid kid) {
		BCStatus cblock = super.getStatusForSave(kid);
		if (cblock == null) return null;
		
		cblock.duration = getDuration();
		cblock.endTime = dateEnd;
		if (cblock.endTime == null && cblock.duration > 0) {
			cblock.endTime = new Date();
		}
		return cblock;
	}
	
	/**
	 * When editing, fields come from the stored status; otherwise they come from the timer, whose
	 * seconds are divided by 60, so 125 s shows as 2 minutes. The base values are loaded before
	 * the view mode is applied.
	 */
	public void initValues() {
		if (statusToEdit != null) {
			setDuration(statusToEdit.duration);
			if (statusToEdit.endTime != null) {
				setEndTime(statusToEdit.getEndTime().getDate());
			}
		}
		else {
 			BCTimer timer = getTimer();
			if (timer != null && timer.startDate != null) {
				updateButtonStartTime(timer.startDate);
				if (timer != null && timer.stopDate != null) {
					setEndTime(timer.stopDate);
				}

				setDuration(timer.getDuration()/60);
			}

			displayTimerText();
			recalcStatusText();
		}
		super.initValues();
		showHideTimerButtons();
	}
	

	/**
	 * Out-of-range indexes fall back to the first text; a non-zero duration is appended in
	 * parentheses.
	 */
	public String recalcStatusTextForWheelIndex(int index) {
 		if (index < 0 || index >= texts.length) index = 0;
			
		String value = texts[index];
		value = BCStatus.replaceTextForKid(value, getKid());
		
  		int duration = getDuration();
		if (duration > 0) {
			String durationText = " (" +  BCDateUtils.formatDuration(duration) + ")";
			value += durationText;
		}
		return value;
	}
	
	public void recalcStatusText()
	{
		if (wheel != null) {
			text.setText(recalcStatusTextForWheelIndex(wheel.getCurrentItem()));
		}
	}
	
	/**
	 * Never returns null: a missing timer is created and registered with the kid's local info;
	 * without a kid the new timer is not stored anywhere, so its changes are not kept.
	 */
	public BCTimer getTimer() {
		BCKid kid = getKid();
		BCKidLocalInfo localInfo = (kid == null ? null : kid.getLocalInfo());
		BCTimer ret = (localInfo == null) ? null : localInfo.getTimer(TIMER_ID);
		if (ret == null) {
			ret = new BCTimer();
			if (localInfo != null) localInfo.setTimer(ret, TIMER_ID);
		}
		return ret;
	}
	
	public void saveTimer() {
		saveTimer(true);
	}
	
	/**
	 * Writes all local timers, then, if timers synchronize for this category, queues this timer
	 * and sends it right away only when savetoAPI is true.
	 */
	public void saveTimer(boolean savetoAPI) {
		BCKid kid = getKid();

		BCKidLocalInfo localInfo = (kid == null ? null : kid.getLocalInfo());
		if (localInfo != null) {
			localInfo.saveTimers();
			
			if (BCPreferences.isSynchronizeTimers(category)) {
				BCSynchronizer synchro = BCSynchronizer.getSynchronizer();
				synchro.addTimerToSend(category, kid.kidId,  localInfo.getTimer(TIMER_ID));
				if (savetoAPI) {
					synchro.synchronize();
				}
			}
		}
		else {
			BCUtils.log(Level.SEVERE, "saveTimer, LocalInfo is null");
		}
	}
	
	/**
	 * Removes the timer locally and, when synchronizing this category, queues a delete for the
	 * kid.
	 */
	public void clearTimer() {
		BCKid kid = getKid();
		BCKidLocalInfo localInfo = (kid == null ? null : kid.getLocalInfo());
		if (localInfo != null) {
			localInfo.setTimer(null, TIMER_ID);
			localInfo.saveTimers();
		}

		if (BCPreferences.isSynchronizeTimers(category)  && kid != null) {
			BCSynchronizer.getSynchronizer().addTimerToDelete(category, kid.kidId);
		}
	}

	
    /**
     * The timer view does not work with several kids selected, so it is left for the wheels and
     * its button is hidden; editing an existing status also hides it.
     */
    public void onMultipleKidChanged() {
    	super.onMultipleKidChanged();

 		View button = findViewById(R.id.ButtonTimer);
 		boolean isMultipleKidSelected = isMultipleKidSelected();
 		
 		// exit timer view to display wheels
 		if (isMultipleKidSelected && isTimerView) {
 			isTimerView = false;
 			showHideTimerButtons();
 		}
 		
 		button.setVisibility(statusToEdit != null || isMultipleKidSelected ? View.INVISIBLE : View.VISIBLE);
    }

	/**
	 * In timer view, a stopped timer shows only Start; a running or paused one shows Stop-and-save
	 * and the control row, with Pause or Continue according to the paused state.
	 */
	public void showHideTimerButtons() {
 		if (this.isTimerView) {
			viewSwitcher.setDisplayedChild(1);
			
			BCTimer timer = getTimer();
			  
			boolean started = timer.isStartedOrPaused();
			boolean paused = timer.isPaused();

			if (buttonStartTimer == null) {
				buttonStartTimer = (Button)findViewById(R.id.ButtonStartTimer);
			}
			buttonStartTimer.setVisibility(started ? View.GONE : View.VISIBLE);
			buttonStartTimer.setText(startTimerTextId);
			findViewById(R.id.ButtonStopSave).setVisibility(started ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.RowTimerButtons).setVisibility(started ? View.VISIBLE : View.GONE);
			if (buttonPausedTimer == null) {
				buttonPausedTimer = (Button)findViewById(R.id.ButtonPause);
			}
			buttonPausedTimer.setVisibility(paused ? View.GONE : View.VISIBLE);
			findViewById(R.id.ButtonContinue).setVisibility(paused ? View.VISIBLE : View.GONE);
			findViewById(R.id.textTimerPaused).setVisibility((! isLandscapeOrientation && paused) ? View.VISIBLE : View.GONE);
			// Paused time is drawn light grey (170), running time near black (34).
			int backGroundcolor = paused ? 170 : 34;
			textTimerDuration.setTextColor(Color.rgb(backGroundcolor, backGroundcolor, backGroundcolor));
			
			if (isLandscapeOrientation) {
				if (timerTextBaseSize == 0) {
					timerTextBaseSize = textTimerDuration.getTextSize();
				}
				textTimerDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.9*timerTextBaseSize));
			}

			// Draws at once, then starts periodic refresh and, if the preference allows, keeps the
			// screen on while timing.
			displayTimerText();
			startRefreshTimer();
			disableAutoLock();
			
		}
		else {
			// Wheel view needs no refresh, and the keep-screen-on flag is cleared.
			stopRefreshTimer();
			viewSwitcher.setDisplayedChild(0);
			enableAutoLock();
		}
		
	}
	
	/**
	 * Paused time is the stored pausedSeconds plus the pause in progress since stopDate; 30 stored
	 * seconds and a pause begun 90 s ago give 120. At zero the view is hidden and the reference
	 * dropped, so a later positive value finds and shows it again.
	 */
	public void displayPausedText() {
		if (! isTimerView) return;
		
		BCTimer timer = getTimer();
		int seconds = timer.pausedSeconds;
		if (timer.stopDate != null) {
			seconds += (new Date().getTime() - timer.stopDate.getTime()) / 1000;
		}
		if (seconds > 0) {
			if (textPausedDuration == null) {
				textPausedDuration = (TextView)findViewById(R.id.textPausedTime);
				textPausedDuration.setVisibility(isLandscapeOrientation ? View.GONE : View.VISIBLE);
			}
			String text = BCUtils.getLabel(R.string.pausedDuration) + ' ' + BCDateUtils.formatDurationInS(seconds);
			textPausedDuration.setText(text);
		}
		else if (textPausedDuration != null) {
			textPausedDuration.setVisibility(View.GONE);
			textPausedDuration = null;
		}
		
	}
	
    /**
     * Splits seconds into hours, minutes and seconds; the hour part is prepended only from 3600 s,
     * so 3725 gives hours 1, minutes 2, seconds 5, while 125 shows just minutes 2 and seconds 5.
     */
    public void displayTimerText(int seconds, TextView textView)
    {
 		int sminutes =  (seconds / 60) % 60;
		int sseconds =  seconds % 60;
		int shours =  (seconds / 3600);
		String value = BCDateUtils.nn(sminutes) + ":" + BCDateUtils.nn(sseconds);
		if (seconds >= 3600) {
			value = Integer.toString(shours) + ":" + value;
		}
		
		textView.setText(value);
    }
    
	/**
	 * Besides the clock, this refreshes duration and end time through onDurationChanged with
	 * ignoreStart, so the start is never moved here; while running with an end shown, the end
	 * follows now.
	 */
	public void displayTimerText() {
		if (! isTimerView) return;

		BCTimer timer = getTimer();
		int seconds = timer.getDuration();

		displayTimerText(seconds, textTimerDuration);
		onDurationChanged(seconds, timer.pausedSeconds, true);
		if (timer.stopDate == null && dateEnd != null) {
			setEndTime(new Date());
		}
		
		displayPausedText();
	}
	
	/**
	 * Only a new status writes the timer; the stop time is the given date or now. Buttons are
	 * refreshed in both cases.
	 */
	public void pauseTimer(Date date) {
		if (statusToEdit == null) {
			BCTimer timer = getTimer();
			timer.stopDate = (date == null ? new Date() : date);
			
			saveTimer();
		}
		showHideTimerButtons();
	}
	
	/**
	 * Either clears accumulated pause or adds the length of the current pause; a negative total,
	 * possible if the clock went back, is clamped to 0. Resuming cancels any pending
	 * delete-on-exit.
	 */
	public void continueTimer(boolean resetPause, boolean customParam) {

		BCTimer timer = getTimer();
		if (resetPause) {
			timer.pausedSeconds = 0;
		}
		else if (timer.stopDate != null) {
			timer.pausedSeconds += (int)((new Date().getTime() - timer.stopDate.getTime()) / 1000);
			if (timer.pausedSeconds < 0) {
				timer.pausedSeconds = 0;
			}
		}
		timer.stopDate = null;
		timer.customParam = customParam;
		
		showHideTimerButtons();
		startRefreshTimer();
		saveTimer();
		clearTimerOnExit = false;
	}
	
	/**
	 * Copies the timer's whole minutes and stop date into the manual fields before the wheels
	 * appear; the timer itself is left as it is.
	 */
	public void prepareToExitTimerView() {
		isTimerView=false;
			
		BCTimer timer = getTimer();
		duration = timer.getDuration()/60;
		setEndTime(timer.stopDate);
	}
	
    /**
     * Each view is wired only if the current layout contains it; all go to onButtonClick except
     * the alarm button, and the base class then wires its own views.
     */
    public void addOnClickListener() { 
    	if (findViewById(R.id.ButtonStartTimer) != null)
    		findViewById(R.id.ButtonStartTimer).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			PostGenericWithTimerLayout.this.onButtonClick(v);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonUntil) != null)
    		findViewById(R.id.ButtonUntil).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			PostGenericWithTimerLayout.this.onButtonClick(v);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonDuration) != null)
    		findViewById(R.id.ButtonDuration).setOnClickListener(new View.OnClickListener() { 
    		
    		public void onClick(View v) {
    			PostGenericWithTimerLayout.this.onButtonClick(v);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonTimer) != null)
	    	findViewById(R.id.ButtonTimer).setOnClickListener(new View.OnClickListener() { 
	   		public void onClick(View v) {
	   			PostGenericWithTimerLayout.this.onButtonClick(v);
	   		}
    	});

    	if (findViewById(R.id.textPausedTime) != null) {
    		findViewById(R.id.textPausedTime).setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				PostGenericWithTimerLayout.this.onButtonClick(v);
	    		}
	    	});
    	}
	    	if (findViewById(R.id.ButtonWheel) != null)
		    	
	    	findViewById(R.id.ButtonWheel).setOnClickListener(new View.OnClickListener() { 
	   		public void onClick(View v) {
	   			PostGenericWithTimerLayout.this.onButtonClick(v);
	   		}
    	});

    	if (findViewById(R.id.ButtonStop) != null)
    		findViewById(R.id.ButtonStop).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonClick(view);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonPause) != null)
    		findViewById(R.id.ButtonPause).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonClick(view);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonContinue) != null)
    		findViewById(R.id.ButtonContinue).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonClick(view);
    		}
    	});
    	
    	if (findViewById(R.id.ButtonStopSave) != null)
    		findViewById(R.id.ButtonStopSave).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonClick(view);
    		}
    	});
    	
		if (findViewById(R.id.ButtonSave) != null)
    		findViewById(R.id.ButtonSave).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonClick(view);
    		}
    	});
    	
		if (findViewById(R.id.alarmButton) != null)
    		findViewById(R.id.alarmButton).setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View view) {
    			PostGenericWithTimerLayout.this.onButtonAlarm(view);
    		}
    	});      	

    	super.addOnClickListener();
    }
    
    
    /**
     * Timer actions are handled here; ids not matched fall through to the base class.
     */
    public void onButtonClick(View view) {
    	
 		BCUtils.log(Level.INFO, "PostGenericWithTimerLayout:onClick " + view.getId());

    	switch (view.getId()) {
    	
    		case R.id.ButtonDuration:
    	    	showDurationDialog();
    			break;

    	    // The picked start is copied into the timer when the timer already has a start or the
    	    // user changed the picker; a shown end time becomes the timer's stop time, so the
    	    // timer opens paused at that end.
    	    case R.id.ButtonTimer:
	    		isTimerView = true;
	    		BCTimer timer = getTimer();
	    		if (timer.startDate == null && timePickerChanged || timer.startDate != null) {
	    			timer.startDate = dateActivity;
	    		}
				if (timer.stopDate == null && dateEnd != null) {
					timer.stopDate = dateEnd;
				}
				BCPreferences.setIsTimerView(TIMER_ID, isTimerView);
				startRefreshTimer();
				showHideTimerButtons();
    			break;
    			
    	    // Starting takes the picked start time if it was changed, otherwise now, which is also
    	    // copied into the shown start.
    	    case R.id.ButtonStartTimer:
    	    	timer = getTimer();
    	    	// use the picked start time if the user changed it
    	    	if (timePickerChanged) {
    	    		timer.startDate = dateActivity;
    	    	}
    	    	else {
        	    	timer.startDate = new Date();
        	    	dateActivity = timer.startDate;
    	    	}
    			showHideTimerButtons();
    			startRefreshTimer();
    			startAlarm();
    			
    			saveTimer();
    			break;
    			
    		case R.id.ButtonUntil:
    			showDateTimeDialog(buttonUntil, dateEnd);
       			break;
       			
    		// The alarm is cancelled before pausing so it cannot ring during the pause.
    		case R.id.ButtonPause:
    			stopAlarm();
    			pauseTimer(null);
    			break;
    			
    		case R.id.ButtonContinue:
    			continueTimer(false, getTimer().customParam);
    			startAlarm();
    			break;
    			
    		// If still running, the time since customStart is added to customLDuration when
    		// customParam is true and to customRDuration otherwise; then the timer is stopped and
    		// the base class saves the status.
    		case R.id.ButtonStopSave:
    			timer = getTimer();
    			if (timer.stopDate == null) {
    				long currentRealDuration = 0;
    				if (timer.customStart != null) {
        				currentRealDuration = (new Date().getTime() - timer.customStart.getTime()) / 1000;
    				}
    				if (timer.customParam) {
    					timer.customLDuration += currentRealDuration;
    				}
    				else {
    					timer.customRDuration += currentRealDuration;
    				}
    				timer.stopDate = new Date();
    			}
    			stopRefreshTimer();
    			stopAlarm();
    			super.onButtonClick(view);
    			this.clearTimerOnExit = false;
    			break;
    		
       		case R.id.ButtonSave:
       			stopAlarm();
       			super.onButtonClick(view);
       			this.clearTimerOnExit = false;
       			break;
       			
    		// Switches to the wheels and stores that choice, without stopping or clearing the
    		// timer.
    		case R.id.ButtonWheel:
    			prepareToExitTimerView();
    			BCPreferences.setIsTimerView(TIMER_ID, isTimerView);
    			showHideTimerButtons();
    			break;
        		
       		// Pauses the timer and marks it for deletion when the screen closes, unless the user
       		// continues or saves first.
       		case R.id.ButtonStop:
       			stopAlarm();
       			stopRefreshTimer();
       			prepareToExitTimerView();
       			clearTimerOnExit = true;
       			
       			pauseTimer(null);
    			break;
    			
       		// After confirmation, a paused timer is resumed with its pause cleared; a running one
       		// just has pausedSeconds zeroed and saved.
       		case R.id.textPausedTime: // reset pause
       			BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.resetPause), BCUtils.getLabel(R.string.Confirm), 
       					new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        						if (which == DialogInterface.BUTTON_POSITIVE) {
        							
            						BCTimer timer = getTimer();
            						// apply changes now
        							if (timer.stopDate != null ) {
        								continueTimer(true, getTimer().customParam);
        							}
        							else {
                						timer.pausedSeconds = 0;
                						saveTimer();
        							}
        							dialog.dismiss();
        						}
        					}
       					}, R.string.resetButtonTitle, R.string.Cancel
       					);
           			break;

    		default:
    			super.onButtonClick(view);
    			break;
    	}
    }
	
    /**
     * Opens the alarm dialog with the timer's current alarm minutes.
     */
    public void onButtonAlarm(View view) {
    	BCTimer timer = getTimer();
    	int alarmMn = timer == null ? 0 : timer.alarm;
    	(new AlarmTimerDialog(this, alarmMn)).show();
    }
   
    /**
     * After a new status is saved its timer is cleared and stored, with synchronization queued but
     * not sent.
     */
    public boolean onStatusSaved() {
    	stopRefreshTimer();
    	stopAlarm();

    	boolean ret = super.onStatusSaved();
    	
    	// clear timer
    	if (statusToEdit == null) {
    		getTimer().clear();
    		saveTimer(false);
    	}

    	return ret;
    }
	
	/**
	 * Removing any pending task first keeps a single callback chain; the task re-posts itself
	 * every 500 ms until stopRefreshTimer removes it.
	 */
	void startRefreshTimer() {
		stopRefreshTimer();
	    if (refreshHandler == null) {
	    	refreshHandler = new Handler();
	    	updateTimerTask = new Runnable() {
	    		public void run() {
	    			displayTimerText();
	    			redisplayAlarm();  // update alarm display to reflect the changed situation
		    		refreshHandler.postDelayed(updateTimerTask, 500);
	    		}
	    	};
		}
    	refreshHandler.postDelayed(updateTimerTask, 500);
	}
	
	void stopRefreshTimer() {
	    if (refreshHandler != null) {
	    	refreshHandler.removeCallbacks(updateTimerTask);
	    }
	}
	
	/**
	 * A new start time changes elapsed time, so the timer view restarts the refresh loop.
	 */
	public void updateButtonStartTime(Date date) {
		super.setStartTime(date);
		if (isTimerView) {
			// timer already started, we need to update things
			startRefreshTimer();
		}
	}

	
	/**
	 * Runs only for this screen's timer while the timer view shows, and reloads buttons, start and
	 * end from the timer.
	 */
	public void onTimerChangedNotification(int timerId) {
		if (! isTimerView) return;
		if (timerId != TIMER_ID) return;
		
		// timer already started, we need to update things
		showHideTimerButtons();
		
		// Update displayed timer
		BCTimer timer = getTimer();
		if (timer != null) {
			updateButtonStartTime(timer.startDate);
			setEndTime(timer.stopDate);
		}
	}
	
	
	/**
	 * Whole minutes, truncated: in timer view 119 s gives 1.
	 */
	int getDuration() {
		if (isTimerView) {
			BCTimer timer = getTimer();
			return timer.getDuration() / 60;
		}
		
		return duration;
	}
	
	/**
	 * Zero shows the default duration label instead of a formatted value.
	 */
	void setDuration(int value) {
		duration = value;
		if (duration == 0) {
			buttonDuration.setText(R.string.Duration);
		}
		else {
			buttonDuration.setText(BCDateUtils.formatDuration(duration));
		}
	}
	
	
	void setEndTime(Date date) {
		dateEnd = date;
		if (dateEnd == null) {
			buttonUntil.setText(R.string.EndTime);
		}
		else {
			buttonUntil.setText(BCDateUtils.formatTime(dateEnd));
		}
	}
	
	
	/**
	 * Applies a duration in seconds from the dialog. In timer view paused time counts too, and if
	 * the current start is later than now minus that total it is moved back; with 30 minutes
	 * chosen and a start 10 minutes ago, the start moves to 30 minutes ago. The timer is then
	 * stopped at the shown end, or now if none.
	 */
	public void changeDuration(int seconds)
    {
    	//calculate new start/end time.
    	int pausedSeconds = 0;
    	BCTimer timer = null;
    	if (isTimerView) {
    		timer = getTimer();
    		pausedSeconds = timer.pausedSeconds;
    	}
    	int totalSeconds = seconds + pausedSeconds;
    	
    	if (totalSeconds >= 60) {
    		
    		long newTimeMs = new Date().getTime() - totalSeconds*1000;
    		Date start = dateActivity;
    		if (start.getTime() > newTimeMs) {
    			start = new Date(newTimeMs);
    			if (timer != null) {
    				timer.startDate = start;
    			}
    			updateButtonStartTime(start);
    			timePickerChanged = true;
    		}
    	}
    	endTimeChanged = true;
    	onDurationChanged(seconds, pausedSeconds, false);
    	pauseTimer(dateEnd);
    	
    }
	
	/**
	 * Sets the shown minutes and, from at least one minute of total time, computes end = start +
	 * total minutes. If that end is in the future and ignoreStart is false, the start is instead
	 * moved back from the end (or now); with start 10:00, 90 minutes and now 11:00, the start
	 * becomes 9:30 when no end is set. Under a minute the end is cleared.
	 */
	void onDurationChanged(int seconds, int pausedSeconds, boolean ignoreStart) {

		// whole minutes
		int mn = seconds/60;
		setDuration(mn);
		int totalSeconds = seconds + pausedSeconds;
    	int mn2 = 0;
    	if (totalSeconds >= 60) {
    		Date start = (Date)dateActivity.clone();

    		mn2 = totalSeconds/60;
    		// Minutes beyond 59 roll over into hours through Date normalization.
    		start.setMinutes(start.getMinutes() + mn2);
    		
    		if (ignoreStart || start.before(new Date())) {
    			setEndTime(start);
    		}
    		else {
        		Date end = null;
        		if (dateEnd == null) {
        			end = new Date();
        		}
        		else {
        			end = (Date)dateEnd.clone();
        		}
        		end.setMinutes(end.getMinutes() - mn2);
        		
    			start = end;
           		updateButtonStartTime(start);
    			if (isTimerView) {
    				BCTimer timer = getTimer();
    				timer.startDate = start;
    				saveTimer();
    			}
    			timePickerChanged = true;
    		}
    	}
    	else {
    		setEndTime(null);
    	}
    	
    	recalcStatusText();
	}
	
	/**
	 * Handles manual edits of the start or end picker and recomputes the duration as end minus
	 * start.
	 */
	@Override
	void onDateChanged(Button b, Date newdate) {
		    	
		// start/end times changed manually 
    	if (b == buttonDate) {
    		updateButtonStartTime(newdate);
    		if (isTimerView) {
        		BCTimer timer = getTimer();
        		timer.startDate = newdate;
        		saveTimer();
    		}
    		timePickerChanged = true;
    		// Integer division truncates before rounding, so end 11:45:59 minus start 10:00:00
    		// gives 105 minutes; an end before the new start clears both end and duration.
    		long dur = dateEnd == null ? 0 : Math.round((dateEnd.getTime() - dateActivity.getTime()) / (60L * 1000L));
	    	if (dur < 0) {
	    		setEndTime(null);
	    		setDuration(0);
	    	}
	    	else {
	    		setDuration((int)dur);
	    	}
    		showHideTimerButtons();
    		recalcStatusText();
    	}
    	else if (b == buttonUntil) {
    		setEndTime(newdate);
    		// An end earlier than the start pulls the start up to the end and sets the duration to
    		// 0; the timer is then stopped at the new end.
    		long dur = dateEnd == null ? 0 : Math.round((dateEnd.getTime() - dateActivity.getTime()) / (60L * 1000L));
    		if (dur < 0) {
    			setStartTime((Date)dateEnd.clone());
    			if (isTimerView) {
        			BCTimer timer = getTimer();
        			timer.startDate = (Date)dateEnd.clone();
    			}
       			timePickerChanged = true;
    			dur = 0;
    			setDuration((int)dur);
    		}
    		else {
    			setDuration((int)dur);
    		}
    		endTimeChanged = true;
    		pauseTimer(dateEnd);
    		recalcStatusText();
    	}
	}
	

	/**
	 * Wheels start at the current duration; OK turns hours and minutes into seconds, so 1 h 30
	 * gives 90 minutes and 5400 s for changeDuration.
	 */
	void showDurationDialog() {
				
		int duration = getDuration();
		
		final Dialog mDurationDialog = new Dialog(this);
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout layout;
		layout = (RelativeLayout)inflater.inflate(R.layout.duration_dialog, null);

			final WheelView wheelh = (WheelView)layout.findViewById(R.id.wheelh);
			final WheelView wheelm = (WheelView)layout.findViewById(R.id.wheelmn);
			
			BCUtils.initDurationWheels(wheelh, wheelm, duration, MAX_DURATION, this);
			
			OnClickListener okListener = new OnClickListener() { 
	    		public void onClick(View v) {
	            	mDurationDialog.dismiss();
	            	int ncurDuration = wheelh.getCurrentItem() * 60 + wheelm.getCurrentItem();
	            	changeDuration(ncurDuration * 60);
	            }
	    	};
	    	((Button)layout.findViewById(R.id.Ok)).setOnClickListener(okListener);
	
			OnClickListener cancelListener = new OnClickListener() { 
	    		public void onClick(View v) {
	            	mDurationDialog.cancel(); 
	            }
	    	};
	    	((Button)layout.findViewById(R.id.CancelDialog)).setOnClickListener(cancelListener);

    	mDurationDialog.setTitle(R.string.SelectDuration);
		mDurationDialog.setContentView(layout);
    	mDurationDialog.show();
	}
	
   /**
    * Keeps the screen on only when the user preference is enabled.
    */
   protected void disableAutoLock()
	{
		if (BCPreferences.getBooleanSettings("PrefsDisableAutoLock", false)) {
	        Window mywindow = getWindow();
	        mywindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Always clears the flag, whatever the preference.
	 */
	protected void enableAutoLock()
	{
        Window mywindow = getWindow();
        mywindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * The refresh loop runs only while the screen is in the foreground and in timer view.
	 */
	public void onResume() {
		super.onResume();
		if (isTimerView) startRefreshTimer();
	}

	public void onPause() {
		
		super.onPause();
		stopRefreshTimer();
		
		
	}

	/**
	 * The old alarm is cancelled, the new minutes and repeat flag are saved, and the alarm is
	 * re-armed only if the timer is running.
	 */
	public void onAlarmTimerChanged(int alarmMn) {
    	stopAlarm();
    	BCTimer timer = getTimer();
    	timer.alarm = alarmMn;
    	timer.checkAlarm = checkAlarm;
		saveTimer();
		redisplayAlarm();
		startAlarm();
	}
	
	/**
	 * Cancels the alarm for every selected kid, or for the single current kid.
	 */
	protected void stopAlarm() {
        if (isMultipleKidSelected()) {
        	for (Long kidId : selectedKidIds) {
        		ReminderManager.cancelAlarm(this, kidId, category, true);
        	}
        }
        else {
			BCKid kid = getKid();
	        if (kid != null) {
	        	ReminderManager.cancelAlarm(this, kid.kidId, category, true);
	        }
        }
	}

	/**
	 * Arms an alarm only for a started, not paused timer with a positive alarm.
	 */
	protected void startAlarm() {
		BCTimer timer = getTimer();
		if (timer.startDate != null && timer.stopDate == null && timer.alarm > 0) {
			ReminderManager.setAlarm(this, timer, getKid(), category);
		}
	}


	/**
	 * Nursing compares against the timer's custom duration, other categories against elapsed time.
	 * A one-shot alarm at or below elapsed minutes shows as expired, so 20 minutes with 1250 s
	 * elapsed is expired; a repeating one shows the every-text with %TIME% replaced.
	 */
	protected void redisplayAlarm() {
		BCTimer timer = getTimer();
		long duration = (category == BCStatus.SCSTATUS_NURSING)
				? timer.getCustomDuration()
				: timer.getDuration(); // in seconds
		
		// alarm is off
		if (timer.alarm == 0) {
			buttonAlarm.setText(BCUtils.getLabel(R.string.Off));
			buttonAlarm.setTextColor(getResources().getColorStateList(R.color.button_alarm_blue));
		}
		// alarm is already surpassed
		else if (timer.alarm <= (duration / 60) && ! checkAlarm) {
			buttonAlarm.setText(BCUtils.getLabel(R.string.Expired));
			buttonAlarm.setTextColor(getResources().getColorStateList(R.color.button_alarm_red));
		}
		else {
			String add = BCDateUtils.formatDuration(timer.alarm);
			if (checkAlarm) {
				String value = BCUtils.getLabel(R.string.Every);
				value = value.replace("%TIME%", add);
				add = value;
			}
			buttonAlarm.setText(add);
			buttonAlarm.setTextColor(getResources().getColorStateList(R.color.button_alarm_blue));
		}
	}
	
	/**
	 * Layout containing the view switcher and timer controls looked up in initControls.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.postwithtimerlayout;
	}

	

}
