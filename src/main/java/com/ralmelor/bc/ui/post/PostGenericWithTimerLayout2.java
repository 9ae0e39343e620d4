/*
 * Runs the post screen for a status that has a duration, with two modes swapped by a ViewSwitcher:
 * a picker mode where start, end and duration are set by hand, and a live timer mode. The timer's
 * state is a BCTimer stored per kid under TIMER_ID, read through getTimer() and written through
 * saveTimer(), which also queues it for sync when timer sync is enabled for the category. While
 * the timer view is shown, a Handler re-posts a task every 500 ms that redraws the elapsed time
 * and the alarm label. Start, end and duration are kept consistent: changing any one goes through
 * onDurationChanged or onDateChanged, which recompute the others. Notes, status options and wheel
 * position are stored as JSON params on the timer and put back by applyTimerOptions in onResume.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Date;
import java.util.logging.Level;

import org.json.JSONObject;

public class PostGenericWithTimerLayout2 extends PostGenericLayout2 implements View.OnClickListener
{
	TextView pickerTextTitle;
	TextView pickerTextValue;

	Button buttonUntil;
	Button buttonDuration;
	Button buttonContinue;
	Button buttonDurationTimer;

	/**
	 * End time of the status, or null when none is set; setEndTime keeps buttonUntil's label in
	 * step with it.
	 */
	Date dateEnd;
	/**
	 * Duration in minutes used in picker mode; in timer mode getDuration() derives minutes from
	 * the stored timer instead.
	 */
	int duration;

	

	TextView textTimerDuration;
	
	/**
	 * Created once by startRefreshTimer; updateTimerTask re-posts itself on it every 500 ms until
	 * stopRefreshTimer removes it.
	 */
	Handler refreshHandler;
	Runnable updateTimerTask;

	TextView textPausedDuration;
	TextView textTimerPaused;

	Button buttonStartTimer;
	Button buttonPausedTimer;
	Button buttonAlarm;

	/**
	 * Evaluates to 86400 and is passed as the upper bound when the duration wheels are set up in
	 * showDurationDialog.
	 */
	int MAX_DURATION = 24*60*60;

	ViewSwitcher viewSwitcher;

	/**
	 * Selects which timer slot of the kid's local info this screen uses, and which timer-view flag
	 * is read from and written to preferences.
	 */
	int TIMER_ID = 1;
	int startTimerTextId = R.string.StartTimer;

	/**
	 * Selects the ViewSwitcher child: true shows child 1 (live timer), false shows child 0
	 * (pickers).
	 */
	boolean isTimerView= false;
	/**
	 * Set by the Stop button and cleared by continue or save; when still true in finish(), the
	 * stored timer is deleted.
	 */
	boolean clearTimerOnExit = false;
	boolean timePickerChanged = false; // boolean that indicate that user changed the date/time picker
	boolean endTimeChanged = false; // boolean that indicate that user changed the date/time picker
	boolean checkAlarm = false; // indicate if it is check alarm or it is one shot alarm
	
	private GoogleApiClient client;
	
	@Override
	public int getLayoutId()
	{
		// The non-scrolling layout is used only inside a dialog in portrait; every other case gets
		// the scrolling layout.
		if(isInDialog && !isLandscapeOrientation )
		{
			return R.layout.postwithtimerlayout2_noscroll;
		}
		else
		{
			return R.layout.postwithtimerlayout2;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		
		

		// Restores the mode flags after recreation before listeners are attached, so later steps
		// see the same mode as before.
		if(savedInstanceState!=null)
		{
			isTimerView = savedInstanceState.getBoolean("isTimerView");
			clearTimerOnExit = savedInstanceState.getBoolean("clearTimerOnExit");
			timePickerChanged = savedInstanceState.getBoolean("timePickerChanged");
			endTimeChanged = savedInstanceState.getBoolean("endTimeChanged");
		}

		addOnClickListener();

		redrawTintedView();
	}


	@Override
	protected void onStop() {
	    super.onStop();
	    // Leaving the screen persists any note or wheel change made while a timer is running, so
	    // it is not lost.
	    saveTimerOptionIfChanged();
	}
	
	public void saveTimerOptionIfChanged()	{
		// Applies only to a new status whose timer is running or paused; comparing the serialized
		// old and new params avoids a save and sync when nothing changed.
		if (statusToEdit == null && getTimer().isStartedOrPaused()) {
			JSONObject objOld = getTimer().params;
			if (objOld == null) {
				objOld = new JSONObject();
			}
			JSONObject objNew = getParamsForTimer();
			if (!objOld.toString().equals(objNew.toString())) {
				saveTimer();
			}
		}
	}
	
	@Override
	public void noteWasChanged() {
		saveTimerOptionIfChanged();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Keys must match the ones read back in onCreate.
		outState.putBoolean("isTimerView", isTimerView);
		outState.putBoolean("clearTimerOnExit", clearTimerOnExit);
		outState.putBoolean("timePickerChanged", timePickerChanged);
		outState.putBoolean("endTimeChanged", endTimeChanged);


		super.onSaveInstanceState(outState);
	}


	@Override
	public void initControls()
	{
		super.initControls();

		buttonUntil = (Button) findViewById(R.id.ButtonUntil);
		buttonDuration = (Button) findViewById(R.id.ButtonDuration);
		buttonContinue = (Button) findViewById(R.id.ButtonContinue);
		buttonDurationTimer= (Button) findViewById(R.id.ButtonDurationTimer);

		textTimerDuration = (TextView) findViewById(R.id.textTimer);
		textTimerPaused = (TextView) findViewById(R.id.textTimerPaused);
		buttonStartTimer = (Button) findViewById(R.id.ButtonStartTimer);
		pickerTextTitle = (TextView) findViewById(R.id.pickerTextTitle);
		pickerTextValue = (TextView) findViewById(R.id.pickerTextValue);
		buttonAlarm =  (Button) findViewById(R.id.alarmButton);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.ViewSwitcher);

		LinearLayout buttonTimer = (LinearLayout) findViewById(R.id.ButtonTimer);
		
		// Editing an existing status hides the timer tabs; otherwise, on a fresh start without a
		// carried-over instance, the last mode chosen for this timer is read from preferences.
		if (statusToEdit != null) {
			//hide timer tabs...
			buttonTimer.setVisibility(View.INVISIBLE);
		} else if (lastNonConfigurationInstance == null) {
			isTimerView = BCPreferences.isTimerView(TIMER_ID);
		}

		findViewById(R.id.layoutAlarm).setVisibility(View.VISIBLE);
	}

	@Override
	public void initGridView(){
		super.initGridView();
		// Photos picked for the category stay attached while a timer runs; with no running or
		// paused timer, the stored photos are cleared.
		if (getTimer().isStartedOrPaused()) {
			listPhotos = BCPreferences.getPhotosForCategory(category, BCKid.getActiveKid());
			if (getAdapter() != null) {
				getAdapter().setListPhotos(listPhotos);
				getAdapter().notifyDataSetChanged();
			}
		} else {
			BCPreferences.clearPhotosForCategory(category, BCKid.getActiveKid());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Note and wheel position from the timer params are applied before the refresh loop starts
		// redrawing the text.
		applyTimerOptions();
		if(isTimerView)
		{
			startRefreshTimer();
		}
	}
	
	@Override	
	public void finish()
	{
		// stop refreshing timer task
		stopRefreshTimer();

		// Stop was pressed and no save or continue followed, so the abandoned timer is deleted.
		if(clearTimerOnExit)
		{
			clearTimer();
		}

		super.finish();
	}

	@Override
	public BCStatus internalGetStatusForSave(BCKid kid, String text)
	{
		BCStatus s = super.internalGetStatusForSave(kid, text);
		if(s==null)
		{
			return null;
		}

		// Duration here is in minutes, taken from the timer in timer mode or from the picker
		// otherwise.
		s.duration = getDuration();

		s.endTime = dateEnd;
		// A positive duration without an end time falls back to the current time as the end.
		if(s.endTime==null && s.duration>0)
		{
			// this could occur on a bad handling of time duration...
			s.endTime = new Date(); 
		}
		

		
		return s;
	}

	@Override
	public void initValues()
	{
		// Editing fills the fields from the status; a new post fills them from the stored timer,
		// if that timer has a start date.
		if(statusToEdit!=null)
		{
			setDuration(statusToEdit.duration);
			if(statusToEdit.endTime!=null)
			{
				setEndTime(statusToEdit.getEndTime().getDate());
			}
		}
		else
		{
			BCTimer timer=getTimer();
			if(timer!=null && timer.startDate!=null)
			{
				updateButtonStartTime(timer.startDate);
				if(timer!=null && timer.stopDate!=null)
				{
					setEndTime(timer.stopDate);
				}

				// getDuration() on the timer gives seconds; dividing by 60 gives the minutes
				// setDuration expects.
				setDuration(timer.getDuration() / 60);
			}

			displayTimerText();
			recalcStatusText();
		}

		showHideTimerButtons();
		super.initValues();
	}


	@Override
	public String recalcStatusTextForWheelIndex(int index)
	{
		// An out-of-range wheel index falls back to the first text; a non-zero duration in minutes
		// is appended in parentheses.
		String txt = BCStatus.replaceTextForKid(texts[index < 0 || index >= texts.length ? 0 : index], getKid());

		int d = getDuration();
		if(d>0)
		{
			txt+= " ("+BCDateUtils.formatDuration(d)+")";
		}

		return txt;
	}
	
	@Override
	public void recalcStatusText() {
		// Nothing is recomputed without a wheel or once the user has typed custom text, so that
		// text is not overwritten.
		if(wheel != null) {
			if(!isCustomText) {
				String realText = recalcStatusTextForWheelIndex(wheel.getCurrentItem());
				if(reaction>0){
					realText = realText +  " " + getReactionSmiley(reaction);
				}	
				text.setText(realText);
		
				pickerTextTitle.setText(BCStatus.getCategoryLabel(category));
				// Uses the same clamping as the status text, so an out-of-range index shows the
				// first title.
				pickerTextValue.setText(titles[wheel.getCurrentItem() >= 0 && wheel.getCurrentItem()<titles.length? wheel.getCurrentItem():0] );

				if(forceReducePicker && reducePickerText!=null)
				{
					reducePickerText.setText(realText);
				}
			}
		}

	}


	/////// Timer Methods //////
	/**
	 * return the BCTimer object from local infos shared preferences
	 */
	public BCTimer getTimer()
	{
		// Always returns a timer: when none is stored, a new one is created and registered in the
		// local info, but with no kid or local info it is a detached object that saveTimer cannot
		// persist.
		BCKid kid = getKid();

		BCKidLocalInfo localInfo = kid==null? null:kid.getLocalInfo();

		BCTimer timer = localInfo != null?localInfo.getTimer(TIMER_ID):null;
		if(timer==null)
		{
			timer = new BCTimer();

			if(localInfo!=null)
			{
				localInfo.setTimer(timer, TIMER_ID);
			}
		}

		return timer;
	}


	/**
	 * Return the timer corresponding to TIMERID
	 */
	
	public BCTimer getTimer(int TIMERID)
	{
		BCKid kid = getKid();
		BCKidLocalInfo localInfo = kid==null? null:kid.getLocalInfo();
		BCTimer timer = localInfo != null?localInfo.getTimer(TIMERID):null;
		if(timer==null)
		{
			timer = new BCTimer();
			if(localInfo!=null)
			{
				localInfo.setTimer(timer, TIMERID);
			}
		} 
		return timer;
	}
	
	
	
	/**
	 * save the timer object in the local infos shared preferences
	 */
	public void saveTimer()
	{
		saveTimer(true);		
	}

	/**
	 * Params are refreshed first so the persisted and synced timer carries the current note and
	 * wheel state; passing false queues the timer for sync without asking for an immediate
	 * debounced sync.
	 */
	public void saveTimer(boolean isSynchronize)
	{
		setTimerParams();
		
		BCKid kid = getKid();
		BCKidLocalInfo localInfo = kid==null? null:kid.getLocalInfo();

		if(localInfo!=null)
		{
			localInfo.saveTimers();

			if(BCPreferences.isSynchronizeTimers(category))
			{
				BCSynchronizer synchronizer = BCSynchronizer.getSynchronizer();

				// The queued object is the one stored under TIMER_ID, that is, the same instance
				// getTimer() returns.
				synchronizer.addTimerToSend(category, 
						kid!=null? kid.kidId:0 , localInfo.getTimer(TIMER_ID));
				
				if (isSynchronize)
					synchronizer.synchronizeNowDebounced();
				
			}
		}
		else
		{
			BCUtils.log(Level.SEVERE, "saveTimer, LocalInfo is null");
		}

	}

	/**
	 * remove the timer object from the local infos shared preferences
	 */
	public void clearTimer()
	{
		// Deletes this timer slot and persists the change; a deletion is queued for sync only when
		// sync is on for the category and a kid is known.
		BCKid kid = getKid();
		BCKidLocalInfo localInfo = kid==null? null:kid.getLocalInfo();

		if(localInfo!=null)
		{
			localInfo.setTimer(null ,TIMER_ID);
			localInfo.saveTimers();
		}

		if(BCPreferences.isSynchronizeTimers(category))
		{
			if(kid!=null)
			{
				BCSynchronizer synchronizer = BCSynchronizer.getSynchronizer();

				synchronizer.addTimerToDelete(category, kid.kidId);
			}
		}
	}


	@Override
	public void onMultipleKidChanged()
	{
		super.onMultipleKidChanged();

		View buttonTimer = findViewById(R.id.ButtonTimer);

		// Timers apply to one kid, so selecting several kids forces the picker mode and hides the
		// timer tab.
		if(this.isMultipleKidSelected() && isTimerView)
		{
			isTimerView = false;
		}
		showHideTimerButtons();

		buttonTimer.setVisibility(statusToEdit != null || this.isMultipleKidSelected() ? View.INVISIBLE:View.VISIBLE);
	}


	public void showHideTimerButtons()
	{
		if(isTimerView)
		{
			viewSwitcher.setDisplayedChild(1);
			// set the display of buttons
			BCTimer timer = getTimer();

			// A started or paused timer hides the start button and shows the stop/save and control
			// rows; the pause and continue buttons swap on the paused state.
			boolean isReallyStarted = timer.isStartedOrPaused();
			boolean pausedForSub = timer.isPaused();

			buttonStartTimer.setVisibility(isReallyStarted?View.GONE:View.VISIBLE);
			buttonStartTimer.setText(this.startTimerTextId);

			findViewById(R.id.ButtonStopSave).setVisibility(isReallyStarted?View.VISIBLE:View.INVISIBLE);
			findViewById(R.id.RowTimerButtons).setVisibility(isReallyStarted?View.VISIBLE:View.GONE);

			if(buttonPausedTimer==null)
			{
				buttonPausedTimer = (Button) findViewById(R.id.ButtonPause);
			}

			buttonPausedTimer.setVisibility(pausedForSub? View.GONE:View.VISIBLE);
			findViewById(R.id.ButtonContinue).setVisibility(pausedForSub? View.VISIBLE:View.GONE);
			findViewById(R.id.textTimerPaused).setVisibility(isLandscapeOrientation || !pausedForSub? View.GONE:View.VISIBLE);

			// The elapsed time turns grey while paused.
			textTimerDuration.setTextColor(pausedForSub? Color.rgb(170,170,170): getThemeColor(29));

			if(isLandscapeOrientation)
			{
				textTimerDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
			}


			displayTimerText();

			// start the refresh task
			startRefreshTimer();

			// Keeps the screen on only when the matching preference is enabled; the picker branch
			// always clears the flag.
			disableAutoLock();
		}
		else
		{
			stopRefreshTimer();
			viewSwitcher.setDisplayedChild(0);

			enableAutoLock();
		}

		safeSetVisibility(R.id.rowPickerLayout, this.isTimerView? View.GONE:View.VISIBLE);

		findViewById(R.id.ButtonSave).setVisibility(this.isTimerView? View.GONE:View.VISIBLE);
		// In timer mode this shows ButtonStopSave even for a timer not yet started, replacing the
		// INVISIBLE set a few lines above.
		findViewById(R.id.ButtonStopSave).setVisibility(this.isTimerView? View.VISIBLE:View.GONE);
	}


	public void displayPausedText()
	{
		if(isTimerView)
		{
			BCTimer timer = getTimer();
			// Adds the current pause to the stored total while paused; for example, 120 stored
			// seconds plus a pause that began 30 s ago shows 150 s.
			int pausedSeconds = timer.pausedSeconds;
			
			if (timer.stopDate != null) {
				// current paused time...
                Date current = new Date();
                pausedSeconds += (current.getTime()-timer.stopDate.getTime())/1000;
			}

			if(pausedSeconds>0)
			{
				// Looked up lazily; it is reset to null when hidden so the next display finds it
				// again and sets its visibility again.
				if(textPausedDuration==null)
				{
					textPausedDuration = (TextView) findViewById(R.id.textPausedTime);
					textPausedDuration.setVisibility(isLandscapeOrientation? View.GONE:View.VISIBLE);
				}

				String txt =BCUtils.getLabel(R.string.pausedDuration) + " "+BCDateUtils.formatDurationInS(pausedSeconds);
				textPausedDuration.setText(txt);
			}
			else if(textPausedDuration!=null) 
			{
				textPausedDuration.setVisibility(View.GONE);
				textPausedDuration = null;
			}
		}
	}


	public void displayTimerText(int duration , TextView textTimer)
	{
		// Input is seconds; for example, 3725 gives min 62, hour 1, secondPart 5 and min 2, so
		// nn(2) and nn(5) are joined by a colon and "1:" is put in front because 3725 is at least
		// 3600.
		int min = duration/60;

		int hour = min/60;

		int secondPart = duration%60;
		min = min%60;

		String txt = BCDateUtils.nn(min)+":"+BCDateUtils.nn(secondPart);
		if(duration>=3600)
		{
			txt = Integer.toString(hour)+":"+txt;
		}

		textTimer.setText(txt);
	}
	
	
	public void displayTimerText()
	{
		if(!isTimerView)
			return;
		
		BCTimer timer = getTimer();
		// Elapsed time in seconds, as displayTimerText(int, TextView) and onDurationChanged
		// expect.
		int duration = timer.getDuration();

		displayTimerText(duration, textTimerDuration);
		
		// The true flag makes each tick move only the end time, never the start.
		onDurationChanged(duration, timer.pausedSeconds, true);

		// While running, a shown end time is moved to now on each tick.
		if(timer.stopDate==null && dateEnd!=null)
		{
			setEndTime(new Date());
		}

		displayPausedText();
	}
	
	/**
	 * A non-null stopDate marks the timer as paused; a null argument pauses at the current time.
	 * When editing a status, the stored timer is left alone and only the buttons are refreshed.
	 */
	public void pauseTimer(Date currentDate)
	{
		if (statusToEdit == null) {
			BCTimer timer = getTimer();
			if (currentDate==null) {
				timer.stopDate = new Date(); // save the timer info
			}
			else  {
				timer.stopDate = currentDate;// save the timer info
			}
			saveTimer();
		}
		showHideTimerButtons();
	}

	/**
	 * Either clears the pause total or adds the length of the pause just ending, for example 150 s
	 * when paused at 10:00:00 and resumed at 10:02:30; a negative gap is clamped to 0.
	 */
	public void continueTimer(boolean resetPausedSeconds, boolean customParam)
	{
		BCTimer timer = getTimer();
		if (resetPausedSeconds){
			timer.pausedSeconds = 0;// continue the timer
		}
		else if(timer.stopDate!=null)
		{
			Date current = new Date();
			timer.pausedSeconds += (current.getTime()-timer.stopDate.getTime())/1000;// continue the timer

			if(timer.pausedSeconds<0)
			{
				timer.pausedSeconds = 0;
			}
		}

		// A null stopDate marks the timer as running again; it is saved after the display is
		// refreshed.
		timer.stopDate = null; 
		timer.customParam = customParam;// continue the timer
		
		showHideTimerButtons();
		startRefreshTimer();

		// save the timer info
		this.saveTimer();
		clearTimerOnExit = false;
	}
	

	/**
	 * Copies the timer's elapsed minutes and stop date into the picker fields so the picker mode
	 * shows what the timer measured.
	 */
	public void prepareToExitTimerView()
	{
		isTimerView = false;

		// save the timer info
		BCTimer timer = getTimer();
		this.duration= timer.getDuration() / 60;
		setEndTime(timer.stopDate); // set the endtime to stop time

	}
	
	@Override
	public void addOnClickListener()
	{
		View.OnClickListener defaultListener = this;


		BCUtils.safeSetOnClickListener(R.id.ButtonStartTimer, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonUntil, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonDuration, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonDurationTimer, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonTimer, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.textPausedTime, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonWheel, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonStop, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonPause, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonContinue, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonStopSave, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.ButtonSave, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.alarmButton, this, defaultListener);
		BCUtils.safeSetOnClickListener(R.id.PickerTextLayout, this, defaultListener);

		super.addOnClickListener();
	}

	@Override
	public void onClick(View v)
	{
		// When editing is not allowed, every click goes straight to the parent handler.
		if(!editIsNotAllowed)
		{
			switch (v.getId())
			{
			case R.id.ButtonUntil:
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonUntil");		
				showDateTimeDialog(buttonUntil, dateEnd);
				break;

			case R.id.ButtonDuration:
			case R.id.ButtonDurationTimer:
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonDuration");
				showDurationDialog();
				break;	

			case R.id.ButtonPause:
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonPause");
				// The alarm is cancelled before pausing; Continue schedules it again.
				stopAlarm();
				pauseTimer(null);
				
				break;

			case R.id.ButtonContinue: {
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonContinue");	
				BCTimer timer = getTimer();
				// Resumes with the pause time added, keeping the timer's customParam.
				continueTimer(false, timer.customParam);
				startAlarm();
			}
				break;

			case R.id.ButtonStartTimer: {
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonStartTimer");
				BCTimer timerS = getTimer();
				// A start date changed by hand becomes the timer start; otherwise the timer starts
				// now and the activity date follows it.
				if(timePickerChanged)
				{
					timerS.startDate = this.dateActivity;
				}
				else
				{
					timerS.startDate = new Date();
					this.dateActivity = timerS.startDate;
				}
				showHideTimerButtons();
				startRefreshTimer();
				// Must come after startDate is set, because startAlarm only schedules for a timer
				// with a start date and no stop date.
				startAlarm();
				this.saveTimer();
			}
				break;

			case R.id.ButtonStop:
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonStop");
				stopAlarm();
				stopRefreshTimer();
				prepareToExitTimerView();
				// The picker fields are filled from the old stopDate before pausing; an already
				// paused timer keeps its pause moment, otherwise it stops now. The flag makes
				// finish() delete the timer unless a save or continue follows.
				clearTimerOnExit = true;
				pauseTimer(getTimer().stopDate);
				break;

			case R.id.ButtonStopSave: {
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonStopSave");		  
				BCTimer timerSS = getTimer();	  
				// A still-running timer first credits the time since customStart to the left or
				// right total picked by customParam (for example, 60 s added to customLDuration
				// when customParam is true) and then stops.
				if((timerSS.stopDate == null)) {
					long diff = 0;
						Date current = new Date();
						if(timerSS.customStart != null) {
							diff = (current.getTime()- timerSS.customStart.getTime())/1000;	
						}
						
						if(timerSS.customParam) {
							timerSS.customLDuration += diff;
						} else {
							timerSS.customRDuration += diff;
						}
					
					timerSS.stopDate= new Date(); 
				}
			
				stopRefreshTimer();
				stopAlarm();
				// The parent saves the status; clearing the flag leaves timer cleanup to
				// onStatusSaved instead of finish().
				super.onClick(v);
				clearTimerOnExit = false;
			} break;

			case R.id.ButtonSave:
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonSave");
				stopAlarm();
				super.onClick(v);
				clearTimerOnExit = false;
				break;
			case R.id.ButtonTimer: {
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonTimer");
				isTimerView = true;

				// start the timer...
				BCTimer timer = getTimer();

				// A hand-changed start date is adopted when the timer has none, and an existing
				// start date is always replaced by dateActivity.
				if(timer.startDate==null && timePickerChanged)
				{
					timer.startDate = this.dateActivity;
				}
				else if(timer.startDate!=null)
				{
					timer.startDate = this.dateActivity;
				}
				
				// The picker's end time is copied to the timer only when the timer is running or
				// the pickers were changed, and only if an end time exists.
				if(timer.stopDate==null || timePickerChanged)
				{
					if(dateEnd!=null)
					{
						timer.stopDate = this.dateEnd;
					}
				}

				// Saves only when the pickers changed something.
				if(timePickerChanged)
				{
					// save the timer info
					this.saveTimer();	
				}

				BCPreferences.setIsTimerView(this.TIMER_ID, isTimerView);
				startRefreshTimer();
				showHideTimerButtons();
			}
				break;

			case R.id.ButtonWheel: 
			case R.id.PickerTextLayout:{
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick ButtonWheel");
				prepareToExitTimerView();

				BCPreferences.setIsTimerView(this.TIMER_ID, isTimerView);
				showHideTimerButtons();
			}
			break;

			case R.id.alarmButton: {
				BCUtils.log(Level.INFO,"PostGenericWithTimerLayout:onClick alarmButton");
				BCTimer timerA = getTimer();
				int timerAlarmVal =0;
				if (timerA != null) {
					timerAlarmVal = timerA.alarm;
				}
				// The dialog opens with the timer's current alarm value, 0 when none is set.
				AlarmTimerDialog2 d = new AlarmTimerDialog2(this, timerAlarmVal);
				d.show();
			}
			break;

			case R.id.textPausedTime:
				BCUtils.log(Level.INFO, "PostGenericWithTimerLayout:onClick textPausedTime");	
				// Ask for confirm first
				BCUtils.showYesNoAlert(this, BCUtils.getLabel(R.string.resetPause),
						BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting the pause while paused resumes the timer with a zero pause
						// total; while running, it only zeroes the total and saves.
						if(which == DialogInterface.BUTTON_POSITIVE) {
							BCTimer timerP = getTimer();

							if(timerP.stopDate!=null)
							{
								continueTimer(true, getTimer().customParam);
							}
							else // no pause....
							{
								timerP.pausedSeconds=0;
								saveTimer();
							}
							dialog.dismiss();
						}
					}
				}, R.string.resetButtonTitle, R.string.Cancel);
				break;
			default:
				super.onClick(v);
				break;
			}
		}
		else
		{
			super.onClick(v);
		}
	}



	@Override
	public boolean onStatusSaved()
	{
		// Refresh and alarm are stopped before the parent saves; for a new status the timer is
		// cleared and stored without an immediate sync, then the draft note and photos for the
		// active kid are dropped.
		stopRefreshTimer();
		stopAlarm();
		boolean isOk = super.onStatusSaved();

		if(statusToEdit==null)
		{
			getTimer().clear();

			// save the timer info
			this.saveTimer(false);
		}
		
		BCKid c = BCKid.getActiveKid();
		if(c != null) {
			BCPreferences.clearNoteForCategory(category, c.kidId);
			BCPreferences.clearPhotosForCategory(category, c);
		}

		return isOk;
	}
	
	/**
	 * Params are captured only while running or paused, so an idle timer keeps its previous
	 * params.
	 */
	void setTimerParams(){
		BCTimer timer = getTimer();
		if (timer.isStartedOrPaused()) {
			timer.params = getParamsForTimer();
		}
	}
	
	/**
	 * Builds keys n (note), p (status options), i and txt (wheel index and its text) and tz (raw
	 * time-zone offset); on any exception the error is logged and the object built so far is
	 * returned.
	 */
	JSONObject getParamsForTimer() {
		JSONObject obj = new JSONObject();
		try {
			//save notes
			String note = getNotesForSave(BCKid.getActiveKid());
			if (note != null){				
				obj.put("n", note);
			}								
			// save timer option
			String params = getStatusParam();
			if (params != null) {
				obj.put("p", params);
			}
			// save wheel position
			if(wheel != null) {
				int pos = wheel.getCurrentItem();
				obj.put("i", pos);
				String label = BCStatus.replaceTextForKid(texts[pos < 0 || pos >= texts.length ? 0 : pos], getKid());
				obj.put("txt", label);
			}
			obj.putOpt("tz", BCDateUtils.getLocalTimeZoneRawOffset());
			
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "Error on create timer params", e);
		}
		return obj;
	}
	
	
	
	/**
	 * Only for a new status. The note is restored first, then the wheel is matched by the saved
	 * text; the saved index is used only when no text was saved.
	 */
	public void applyTimerOptions(){
		if (statusToEdit == null){
			//try apply note and wheel pos if timer is started
			BCTimer timer = getTimer();
			if (timer == null) {
				return;
			}
			try {
				JSONObject obj = timer.params;				
				if (obj == null) {
					return;
				}				
				if(obj.has("n") && notes != null) {
					String note = obj.getString("n");
					if (note != null) {
						notes.setText(note);
					}
				}				
			
				if(obj.has("txt") && wheel != null){
					String txt = obj.getString("txt");
					if (texts == null) {
						return;
					}
					// The first text whose kid-specific form equals the saved text is selected;
					// with no match the wheel stays where it is.
					for (int i = 0; i < texts.length; i++) {
						if (txt.compareTo(BCStatus.replaceTextForKid(texts[i], getKid())) == 0) {
							wheel.setCurrentItem(i);
							return;
						}
					}
					return;
				}
				if(obj.has("i") && wheel != null){
					// An index above the adapter's item count is ignored.
					if (obj.getInt("i") > wheel.getViewAdapter().getItemsCount()) {
						return;
					}
					wheel.setCurrentItem(obj.getInt("i"), false);
					return;
				}
			} catch (Exception e) {
				BCUtils.log(Level.SEVERE, "error on applying timer params", e);
			}
			
		}		
	}
	
	/*
	 * Returns the status options stored in the timer params.
	 */
	public String getTimerParamsOptions() {
		// Returns null when no params are stored; otherwise org.json's optString gives the stored
		// "p" value.
		BCTimer timer = getTimer();
		if (timer == null)
			return null;
		try {
			JSONObject obj = timer.params;
			if (obj != null) {
				return obj.optString("p");
			}
		} catch (Exception e) {
			BCUtils.log(Level.SEVERE, "error on applying timer params", e);
		}
		return null;
	}


	/**
	 * Removes any pending tick first so only one refresh chain runs; the Handler and its
	 * self-reposting task are built once and reused.
	 */
	void startRefreshTimer()
	{
		stopRefreshTimer();

		if(refreshHandler==null)
		{
			refreshHandler = new Handler();
			updateTimerTask = new Runnable()
			{
				@Override
				public void run()
				{
					displayTimerText();
					redisplayAlarm();	
					refreshHandler.postDelayed(this, 500);
				}
			};
		}

		refreshHandler.postDelayed(updateTimerTask, 500);

	}

	void stopRefreshTimer()
	{
		if(refreshHandler!=null)
		{
			refreshHandler.removeCallbacks(updateTimerTask);
		}
	}

	/**
	 * Restarting the refresh makes the timer text use the new start without waiting for the next
	 * tick.
	 */
	public void updateButtonStartTime(Date date)
	{
		super.setStartTime(date);

		if(isTimerView)
		{
			startRefreshTimer();
		}
	}

	/**
	 * May be reached off the UI thread, so the view updates are posted with runOnUiThread; only
	 * notifications for this screen's timer in timer mode are handled.
	 */
	public void onTimerChangedNotification(int timerId)
	{
		if (isTimerView && timerId == this.TIMER_ID) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showHideTimerButtons();
					BCTimer t = getTimer();
					if (t != null) {

						updateButtonStartTime(t.startDate);							
						setEndTime(t.stopDate);
					}						
				}
			});
		}
	}



	@Override
	int getDuration() {
		if(isTimerView) {
			return getTimer().getDuration() / 60;
		}

		return this.duration;
	}

	/**
	 * A duration of 0 shows the tap-to-set label on both duration buttons.
	 */
	void setDuration(int duration)
	{
		this.duration = duration;
		if (duration == 0) {
			buttonDuration.setText(R.string.TapToSet);
			buttonDurationTimer.setText(R.string.TapToSet);
		} else {
			buttonDuration.setText(BCDateUtils.formatDuration(duration));
			buttonDurationTimer.setText(BCDateUtils.formatDuration(this.duration));
		}
	}

	void setEndTime(Date date)
	{
		this.dateEnd = date;

		if(dateEnd == null) {
			buttonUntil.setText(R.string.EndTime);	
		} else {
			buttonUntil.setText(BCDateUtils.formatTime(dateEnd));
		}
		
	}


	/**
	 * Takes seconds. When the new duration plus pause time, for example 5400 s, reaches back
	 * before the current start, the start is moved to now minus 5400 s and marked as changed by
	 * hand.
	 */
	public void changeDuration(int duration) //in seconds
	{
		int pausedSeconds = isTimerView? getTimer().pausedSeconds:0;

		int totalSeconds = duration + pausedSeconds;

		if(totalSeconds>=60)
		{
            long timeEnd = new Date().getTime() - totalSeconds*1000;  // begin

            Date dateBegin = new Date(timeEnd);
            if(dateActivity.getTime() > dateBegin.getTime())
			{
                if (isTimerView) {
                	getTimer().startDate = dateBegin;
                }
                
				this.updateButtonStartTime(dateBegin);
				timePickerChanged = true;

			}
		}

		endTimeChanged = true;
		// Passing false lets onDurationChanged move the start back instead of the end when the
		// computed end would be in the future.
		onDurationChanged(duration, pausedSeconds, false);

		// Pausing at the (possibly updated) end time stops the timer at that moment.
		pauseTimer(dateEnd);
	}

	/**
	 * Takes seconds. The button shows the active minutes only, while the end is set from the start
	 * plus active and paused minutes together: start 10:00, 1800 s active and 600 s paused give 40
	 * minutes and an end of 10:40.
	 */
	void onDurationChanged(int duration, int  pausedSeconds, boolean forceUpdateEndTime )
	{
		setDuration(duration/60);

		duration += pausedSeconds;

		if(duration>=60)
		{
			Date endDate = (Date) dateActivity.clone();

			int minutes = duration/60;
			endDate.setMinutes(endDate.getMinutes()+minutes);

			// When not forced and that end is not in the past, the end (or now) is kept and the
			// start is moved back by the same minutes instead.
			if(!forceUpdateEndTime && !endDate.before(new Date()))
			{
				Date startDate = this.dateEnd!=null? (Date) this.dateEnd.clone() : new Date();
				startDate.setMinutes(startDate.getMinutes()-minutes);

				this.updateButtonStartTime(startDate);

				if (isTimerView) {
					getTimer().startDate = startDate;
					saveTimer();
				}
									
				timePickerChanged = true;

			}
			else
			{
				// just update end time.
				setEndTime(endDate);
			}

		}
		else
		{
			// Under 60 s in total there is no end time.
			setEndTime(null);
		}

		// update the text in button start..
		recalcStatusText();
	}


	@Override
	void onDateChanged(Button changedButton, Date dateChanged) {
		// A new start date recomputes the duration as the minutes up to the end time; a start
		// after the end keeps the duration and moves the end when editing, and clears both for a
		// new post.
		if (changedButton == buttonDate) {
			// get duration to see if something changed for the end time
			this.updateButtonStartTime(dateChanged);
			
			if (isTimerView) {
				getTimer().startDate = dateChanged;
				saveTimer();
			}
			
			timePickerChanged = true;


			int nbMinutes = dateEnd == null? 0: BCDateUtils.getNbMinutesBetween2Date(dateActivity, dateEnd);					
			
			if(nbMinutes < 0) {
				if(statusToEdit != null) {
					long newDuration = this.getDuration()*60*1000L;
					setEndTime(new Date(dateActivity.getTime() + newDuration));
				}  else {
					setEndTime(null);
					setDuration(0);
				}				
			} else {					
				setDuration(nbMinutes);
			}

			showHideTimerButtons();
			recalcStatusText();
		}
		// setEndTime button
		else if (changedButton == buttonUntil) {
			
			setEndTime(dateChanged);
			int nbMinutes = dateEnd == null? 0: BCDateUtils.getNbMinutesBetween2Date(dateActivity, dateEnd);
			
			if(nbMinutes < 0) {
				setStartTime((Date)dateEnd.clone());
				if (isTimerView) {
					getTimer().startDate = (Date)dateEnd.clone();
				}
				timePickerChanged = true;
				setDuration(0);
			} else {
				setDuration(nbMinutes);
			}
					
			endTimeChanged = true;

			pauseTimer(dateEnd);

			// update the text in button start..
			recalcStatusText();
		}
	}


	/**
	 * The wheels start at the current duration in minutes, split into hours and minutes; OK
	 * converts to seconds for changeDuration, so 1 h 30 becomes 90 minutes and 5400 s.
	 */
	void showDurationDialog()
	{
		int duration = getDuration();
		final Dialog durationDialog = new Dialog(this);
		durationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.duration_dialog2, null);
		final WheelView wheelHours = (WheelView) layout.findViewById(R.id.wheelh);
		final WheelView wheelMinutes = (WheelView) layout.findViewById(R.id.wheelmn);
		layout.findViewById(R.id.currentWheelItemDuration).setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());

		BCUtils.initDurationWheelsNewDesign(wheelHours, wheelMinutes, duration, MAX_DURATION, this);

		((Button) layout.findViewById(R.id.Ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				durationDialog.dismiss();
				int minutes = wheelHours.getCurrentItem()*60 + wheelMinutes.getCurrentItem();
				changeDuration(minutes*60);
			}
		});

		((Button) layout.findViewById(R.id.CancelDialog)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				durationDialog.cancel();
			}
		});

		// the +/- buttons add their label (in minutes) to the selected duration
		View.OnClickListener adjustListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each button's label is parsed as a signed number of minutes; a result below zero
				// is clamped, so 10 minutes with -15 becomes 0.
				int delta = Integer.parseInt(((Button) view).getText().toString());
				int minutes = wheelHours.getCurrentItem()*60 + wheelMinutes.getCurrentItem() + delta;
				if (minutes < 0) {
					minutes = 0;
				}
				wheelHours.setCurrentItem(minutes/60);
				wheelMinutes.setCurrentItem(minutes%60);
			}
		};

		Button[] adjustButtons = new Button[] {
				(Button) layout.findViewById(R.id.minus5),
				(Button) layout.findViewById(R.id.minus15),
				(Button) layout.findViewById(R.id.minus30),
				(Button) layout.findViewById(R.id.plus5),
				(Button) layout.findViewById(R.id.plus15),
				(Button) layout.findViewById(R.id.plus30)
		};
		int borderlessButtonColor = getBorderlessButtonTextColor();
		for (int i = 0; i < adjustButtons.length; i++) {
			adjustButtons[i].setOnClickListener(adjustListener);
			adjustButtons[i].setTextColor(borderlessButtonColor);
		}

		((TextView) layout.findViewById(R.id.dialogTitle)).setText(R.string.SelectDuration);
		layout.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());
		((Button) layout.findViewById(R.id.Ok)).getBackground().setColorFilter(getButtonColor(), PorterDuff.Mode.SRC_ATOP);

		durationDialog.setContentView(layout);
		durationDialog.show();
	}

	protected void disableAutoLock()
	{
		// The screen is kept on only when this setting is enabled.
		boolean autoSleep = BCPreferences.getBooleanSettings("PrefsDisableAutoLock", false);
		if(autoSleep)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	protected void enableAutoLock()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ticks stop while in the background; onResume restarts them in timer mode.
		stopRefreshTimer();
	}

	/**
	 * The old alarm is cancelled before the new value and this screen's checkAlarm flag are
	 * stored, then the alarm is scheduled again from the saved timer.
	 */
	public void onAlarmTimerChanged(int alarm) {
		stopAlarm();
		BCTimer timer = getTimer();
		timer.alarm = alarm;
		timer.checkAlarm = checkAlarm;
		this.saveTimer();
		redisplayAlarm();
		startAlarm();
	}

	protected void stopAlarm() {
		// With several kids selected, the alarm is cancelled for each selected kid id.
		if (isMultipleKidSelected()) {
			for (long k : selectedKidIds) {
				ReminderManager.cancelAlarm(this, k, category, true);
			}
		} else {
			BCKid kid = getKid();
			if (kid != null) {
				ReminderManager.cancelAlarm(this, kid.kidId, category, true);
			}
		}
	}

	protected void startAlarm() {
		// start the alarm only if the timer is running and the alarm is not set to OFF
		BCTimer timer = getTimer();
		// Schedules only for a running timer (started and not paused) whose alarm value is above
		// 0.
		if (timer.startDate != null && timer.stopDate == null
				&& timer.alarm > 0) {
			BCKid kid = getKid();
			ReminderManager.setAlarm(this, timer, kid, category);
		}
	}

	protected void redisplayAlarm() {
		BCTimer timerReal = getTimer();
		// Nursing uses the timer's custom duration and other categories the plain duration; the
		// alarm counts as expired once it is at most the elapsed minutes and is not a repeating
		// check, so an alarm of 30 with 1860 s elapsed (31 minutes) shows Expired.
		long duration = category == BCStatus.SCSTATUS_NURSING ? timerReal.getCustomDuration() : timerReal.getDuration();
		if (timerReal.alarm == 0) {
			buttonAlarm.setText(BCUtils.getLabel(R.string.Off));
			buttonAlarm.setTextColor(getButtonColor());
		} else if (timerReal.alarm <= duration / 60 && !checkAlarm) {
			buttonAlarm.setText(BCUtils.getLabel(R.string.Expired));
			buttonAlarm.setTextColor(getResources().getColorStateList(R.color.button_alarm_red));
		} else {

			String alarm = BCDateUtils.formatDuration(timerReal.alarm);
			String add = BCUtils.getLabel(R.string.Every);
			// The %TIME% placeholder in the repeat label is replaced with the formatted alarm
			// time.
			add = add.replace("%TIME%", alarm);
			alarm = checkAlarm ? add : alarm;

			buttonAlarm.setText(alarm);
			buttonAlarm.setTextColor(getTintColor());
		}
	}


	@Override
	public void redrawTintedView() {

		super.redrawTintedView();


		int colorForButton = getButtonColor();

		if(buttonStartTimer != null) {
			buttonStartTimer.getBackground().setColorFilter(colorForButton, PorterDuff.Mode.SRC_ATOP);
		}
		if(buttonContinue != null) {
			buttonContinue.getBackground().setColorFilter(colorForButton, PorterDuff.Mode.SRC_ATOP);
		}
		// These two views are used without a null check, so the controls must already be found
		// when this runs.
		textTimerPaused.setTextColor(colorForButton);
		buttonAlarm.setTextColor(colorForButton);

		((ImageView) findViewById(R.id.arrowBottomImage)).setImageResource(this.isNightMode? R.drawable.arrow_bottom_white: R.drawable.arrow_bottom);
		((ImageView) findViewById(R.id.arrowRightImage)).setImageResource(this.isNightMode? R.drawable.arrow_right_white: R.drawable.arrow_right);
		((ImageView) findViewById(R.id.timerIconImage)).setImageResource(this.isNightMode? R.drawable.timer_icon_white: R.drawable.timer_icon);
		((ImageView) findViewById(R.id.timerIconDuarationImage)).setImageResource(this.isNightMode? R.drawable.timer_icon_white: R.drawable.timer_icon);

		int borderlessButtonColor = getBorderlessButtonTextColor();
		if(buttonUntil != null) {
			buttonUntil.setTextColor(borderlessButtonColor);
		}
		if(buttonDuration != null) {
			buttonDuration.setTextColor(borderlessButtonColor);
		}
		if(buttonDurationTimer != null) {
			buttonDurationTimer.setTextColor(borderlessButtonColor);
		}
		TextView tView = ((TextView) findViewById(R.id.ButtonTimerText));
		if(tView != null) {
			tView.setTextColor(borderlessButtonColor);
		}

		tView = ((TextView) findViewById(R.id.ButtonTimerText2));
		if(tView != null) {
			tView.setTextColor(borderlessButtonColor);
		}

		if(pickerTextValue != null) {
			pickerTextValue.setTextColor(borderlessButtonColor);
		}		
	}


	@Override
	public boolean isDateTimeButtonCompactFmt() {
		// This screen asks for the full, non-compact date and time format.
		return false;
	}


}
