/*
 * Drives the nursing screen, where the feeding time is split between a left and a right side,
 * either entered by hand on two minute wheels or measured live by a per-side timer. In the editor
 * mode the durations and the last side live in this class's fields; in the timer view the
 * BCTimer's custom fields hold them and the getters read from there. A running segment is tracked
 * by timer.customStart and timer.customParam, with customParam true meaning left: pausing,
 * continuing or switching sides first adds the seconds since customStart to the active side.
 * Changes to the start, the end or the total duration go through onDateOrDurationChanged, which
 * either picks the side to change itself or asks the user with a dialog.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCTimer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.wheel.WheelView;
import com.ralmelor.wheel.adapters.ArrayWheelAdapter;

import java.util.Date;
import java.util.logging.Level;

public class PostNursingLayout extends PostGenericWithTimerLayout {

	/**
	 * Localized labels for the status text, cached statically the first time recalcStatusText
	 * runs.
	 */
	static String s_labelStatusL, s_labelStatusR, s_labelStatus, s_labelLeft, s_labelRight;
	
	/**
	 * Editor-mode side flags; both stay false when no earlier nursing status is found, so no side
	 * is shown as last.
	 */
	boolean lastIsLeft, lastIsRight;
	WheelView wheelL, wheelR;
	TextView textTimerDurationL, textTimerDurationR;
	Button buttonStartTimerL, buttonStartTimerR, buttonPausedTimerL, buttonPausedTimerR, buttonContinueTimerL, buttonContinueTimerR;
	Button radioL, radioR;
	TextView textLabelL, textLabelR;
	String textL, textR, textLastSide;
	/**
	 * In the timer view these fields are not read by the getters, which return the timer's custom
	 * durations instead.
	 */
	int leftDuration, rightDuration; // in secs.
	/**
	 * Start at -1 so the first displayTimerText call draws both side labels even when a duration
	 * is 0.
	 */
	int oldLDuration = -1, oldRDuration = -1;
	
	@Override
	public void onCreate(Bundle b) {
		category = BCStatus.SCSTATUS_NURSING;
		// 3 * 3600 = 10800 seconds, three hours.
		MAX_DURATION = 3 * 3600;
		TIMER_ID = 1;
		textL = BCUtils.getLabel(R.string.Left);
		textR = BCUtils.getLabel(R.string.Right);
		textLastSide = " " + BCUtils.getLabel(R.string.LastSide);
		super.onCreate(b);
	}

	@Override
	public void initControls() {
		
		textTimerDurationL = (TextView)findViewById(R.id.textTimerL);
		textTimerDurationR = (TextView)findViewById(R.id.textTimerR);
		
		textLabelL = (TextView)findViewById(R.id.textL);
		textLabelR = (TextView)findViewById(R.id.textR);
		radioL = (Button)findViewById(R.id.buttonLeft);
		radioR = (Button)findViewById(R.id.buttonRight);
		
		// Russian labels get a smaller 11sp font on the side buttons.
		if (BCPreferences.lg.equals("ru")) {
			radioL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			radioR.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		}
		
		// 182 wheel entries: index 0 is the Off entry and index i + 1 is i minutes for i from 0 to
		// 180, so a wheel index is always minutes + 1.
		titles = new String[182];

		titles[0] = BCUtils.getLabel(R.string.Off);
		
		String minSuffix = " " + BCUtils.getLabel(R.string.mn);
		
		for (int i = 0; i <= 180; i++)
		{
			titles[i+1] = Integer.toString(i) + minSuffix;
		}
		
		wheelL = (WheelView)findViewById(R.id.wheelL);
		wheelL.setVisibleItems(5);
		wheelL.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
		wheelL.addChangingListener(this);
		wheelR = (WheelView)findViewById(R.id.wheelR);
		wheelR.setVisibleItems(5);
		wheelR.setViewAdapter(new ArrayWheelAdapter<String>(this, titles));
		wheelR.addChangingListener(this);
		
		super.initControls();
		
		// Locate "Stop" button in our layout. The position depends on the
		// orientation and screen size.
		
		// On small dialogs and in landscape, the stop button is moved
		// next to the timer buttons to lower the height of the layout.
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Raw display height in pixels, compared with 650 dp converted to pixels so the test is
		// the same on any density.
		int height = wm.getDefaultDisplay().getHeight();
		
		boolean buttonsOnTop = isInDialog && height < BCUtils.dpToPixel(650);
		
		if (isLandscapeOrientation || buttonsOnTop)
		{
			// Moves the Stop button into the timer button row as its third child.
			View buttonStop = findViewById(R.id.ButtonStop);
			((ViewGroup)buttonStop.getParent()).removeView(buttonStop);
			((ViewGroup)findViewById(R.id.RowTimerButtons)).addView(buttonStop, 2);
			
			ViewGroup.LayoutParams params = buttonStop.getLayoutParams();
			
			// Its top margin is cleared because it now sits inside a row.
			if (params != null)
			{
				if (params instanceof ViewGroup.MarginLayoutParams)
				{
					((ViewGroup.MarginLayoutParams)params).topMargin = 0;
					buttonStop.setLayoutParams(params);
				}
			}
		}
	}
	
	@Override
	public void initValues()
	{
		if (statusToEdit != null)
		{
			// A status being edited stores whole minutes; the fields hold seconds, so 12 minutes
			// becomes 720.
			setLeftDuration((int)statusToEdit.nursingGetLeftDurationInMn() * 60);
			setRightDuration((int)statusToEdit.nursingGetRightDurationInMn() * 60);
			lastIsLeft = statusToEdit.nursingIsLastLeft();
			lastIsRight = statusToEdit.nursingIsLastRight();
		}
		else
		{
			BCTimer timer = getTimer();
			
			// In the editor mode the wheels start from the timer's stored durations; in the timer
			// view the getters already read them from the timer.
			if (!isTimerView) {
				setLeftDuration(timer.getCustomLDuration());
				setRightDuration(timer.getCustomRDuration());
			}
			
			// A started timer knows its side from customParam; otherwise the side comes from the
			// kid's latest nursing status, if there is one.
			if (timer.startDate != null) {
				lastIsLeft = timer.customParam;
				lastIsRight = !lastIsLeft;
			} else {
				BCKid kid = getKid();
				BCKidLocalInfo kli = (kid == null) ? null : kid.getLocalInfo();
				BCStatus status = (kli == null) ? null : kli.lastStatusOfCategory(category, 3);
				
				lastIsLeft = status == null ? false : status.nursingIsLastLeft();
				
				lastIsRight = status != null ? status.nursingIsLastRight() : false;
			}
		}
		
		// The side buttons exist only in the editor mode, so they are refreshed only there.
		if (!isTimerView) setLastSidePickerMode();
		
		super.initValues();
	}
	
	@Override
	public void recalcStatusText() {
		if (s_labelStatus == null) {
			s_labelStatus = BCUtils.getLabel(R.string.NursingStatus);
			s_labelStatusL = BCUtils.getLabel(R.string.NursingStatusL);
			s_labelStatusR = BCUtils.getLabel(R.string.NursingStatusR);
			s_labelLeft = BCUtils.getLabel(R.string.Left).toLowerCase();
			s_labelRight = BCUtils.getLabel(R.string.Right).toLowerCase();
		}
		
		boolean lastIsL = lastIsLeft();
		
		// Integer division drops seconds, so a side under 60 s counts as 0 and is left out of the
		// text.
		int leftDuration = getLeftDuration() / 60;
		int rightDuration = getRightDuration() / 60;
		
		String text = null;
		
		switch (category)
		{
		case BCStatus.SCSTATUS_NURSING_L:
		case BCStatus.SCSTATUS_NURSING_L_0:
			text = s_labelStatusL; break;
		case BCStatus.SCSTATUS_NURSING_R:
		case BCStatus.SCSTATUS_NURSING_R_0:
			text = s_labelStatusR; break;
		default:
			text = s_labelStatus; break;
		}
		
		// When both sides have time, the last side is written second, e.g. last side left with 10
		// and 5 minutes gives the right part, a comma, then the left part.
		if (leftDuration > 0 || rightDuration > 0)
		{
			String sl = null, sr = null;
			
			if (leftDuration > 0) sl = BCDateUtils.formatDuration(leftDuration) + " " + s_labelLeft;
			if (rightDuration > 0) sr = BCDateUtils.formatDuration(rightDuration) + " " + s_labelRight;

			if (sl == null) sl = sr;
			else if (sr != null) sl = lastIsL ? (sr + ", " + sl) : (sl + ", " + sr);
			
			text += " (" + sl + ")";
		}
		
		text = BCStatus.replaceTextForKid(text, getKid());
		
		this.text.setText(text);
	}
	
	boolean lastIsLeft() {
		// While a timer has started, the live side in customParam wins over the stored flag.
		if (isTimerView && getTimer().startDate != null) return getTimer().customParam;
		return lastIsLeft;
	}
	
	/**
	 * In the timer view only the timer's side is changed; the editor flags and the side buttons
	 * are left alone.
	 */
	void setLastIsLeftOtherwiseRight(boolean isLeft) {
		// Sets one side as last and clears the other, so the two flags never both end up true from
		// here.
		if (isTimerView)
		{
			getTimer().customParam = isLeft;
		}
		else
		{
			lastIsLeft = isLeft;
			lastIsRight = !isLeft;
			setLastSidePickerMode();
		}
	}
	
	boolean lastIsRight() {
		if (isTimerView && getTimer().startDate != null) return !getTimer().customParam;
		return lastIsRight;
	}
	
	int getLeftDuration() {
		if (isTimerView) return getTimer().getCustomLDuration();
		return leftDuration;
	}
	
	int getRightDuration() {
		if (isTimerView) return getTimer().getCustomRDuration();
		return rightDuration;
	}

	void setLeftDuration(int duration) {
		
		// The field is always set; in the timer view the same value is also written to the timer,
		// which the getters read.
		leftDuration = duration;
		
		if (!isTimerView)
		{
			// The listener is removed around setCurrentItem so that onChanged does not fire and
			// rebuild both durations from the wheels; 150 s maps to index 150 / 60 + 1 = 3, the "2
			// mn" entry.
			wheelL.removeChangingListener(this);
			wheelL.setCurrentItem(leftDuration / 60 + 1);
			wheelL.addChangingListener(this);
		}
		else
		{
			getTimer().customLDuration = leftDuration;
		}
	}
	
	void setRightDuration(int duration) {
		
		rightDuration = duration;
		
		if (!isTimerView)
		{
			wheelR.removeChangingListener(this);
			wheelR.setCurrentItem(rightDuration / 60 + 1);
			wheelR.addChangingListener(this);
		}
		else
		{
			getTimer().customRDuration = rightDuration;
		}
	}

	@Override
	public void showHideTimerButtons() {
		if (isTimerView) {
			viewSwitcher.setDisplayedChild( 1 );
			
			BCTimer timer = getTimer();
			
			// A side counts as active only while the timer is started or paused and has no
			// stopDate, and customParam picks which one.
			boolean viewStarted = timer.isStartedOrPaused();
			boolean paused = timer.isPaused();
			boolean left = (viewStarted && timer.stopDate == null && timer.customParam);
			boolean right = (viewStarted && timer.stopDate == null && !timer.customParam);
			
			if (buttonStartTimerL == null) buttonStartTimerL = (Button)findViewById(R.id.ButtonStartTimerL);
			if (buttonStartTimerR == null) buttonStartTimerR = (Button)findViewById(R.id.ButtonStartTimerR);
			
			buttonStartTimerL.setVisibility(viewStarted ? View.GONE : View.VISIBLE);
			buttonStartTimerR.setVisibility(viewStarted ? View.GONE : View.VISIBLE);
			findViewById(R.id.ButtonStopSave).setVisibility(viewStarted ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.RowTimerButtons).setVisibility(viewStarted ? View.VISIBLE : View.GONE);
			findViewById(R.id.ButtonStop).setVisibility(viewStarted ? View.VISIBLE : View.GONE);
			
			if (buttonPausedTimerL == null) buttonPausedTimerL = (Button)findViewById(R.id.ButtonPauseL);
			if (buttonPausedTimerR == null) buttonPausedTimerR = (Button)findViewById(R.id.ButtonPauseR);

			// A Pause button shows only on the side that is currently running.
			buttonPausedTimerL.setVisibility(paused == false && left ? View.VISIBLE : View.GONE);
			buttonPausedTimerR.setVisibility(paused == false && right ? View.VISIBLE : View.GONE);
			
			if (buttonContinueTimerL == null) buttonContinueTimerL = (Button)findViewById(R.id.ButtonContinueL);
			if (buttonContinueTimerR == null) buttonContinueTimerR = (Button)findViewById(R.id.ButtonContinueR);
			
			// A Continue button shows when the timer is paused, and also on the idle side while
			// the other side runs, where it switches sides.
			buttonContinueTimerL.setVisibility(paused == false && right == false ? View.GONE : View.VISIBLE);
			buttonContinueTimerR.setVisibility(paused == false && left == false ? View.GONE : View.VISIBLE);
			
			findViewById(R.id.textTimerPaused).setVisibility(paused ? View.VISIBLE : View.GONE );
			
			// The inactive or paused side is drawn grey and small; the active side is dark and
			// large, smaller in landscape.
			textTimerDurationL.setTextColor(paused || left == false ? Color.rgb(0xaa, 0xaa, 0xaa) : Color.rgb(0x22, 0x22, 0x22));
			textTimerDurationL.setTextSize(paused || left == false ? 24 : (isLandscapeOrientation ? 26 : 36));
			textLabelL.setTextColor(paused || left == false ? Color.rgb(0xaa, 0xaa, 0xaa) : Color.rgb(0x22, 0x22, 0x22));

			textTimerDurationR.setTextColor(paused || right == false ? Color.rgb(0xaa, 0xaa, 0xaa) : Color.rgb(0x22, 0x22, 0x22));
			textTimerDurationR.setTextSize(paused || right == false ? 24 : (isLandscapeOrientation ? 26 : 36));
			textLabelR.setTextColor(paused || right == false ? Color.rgb(0xaa, 0xaa, 0xaa) : Color.rgb(0x22, 0x22, 0x22));
			
			textLabelL.setText(textL + (lastIsLeft() ? textLastSide : ""));
			textLabelR.setText(textR + (lastIsRight() ? textLastSide : ""));

			// This second visibility call decides the paused label: it is hidden in landscape even
			// when paused.
			findViewById(R.id.textTimerPaused).setVisibility(isLandscapeOrientation || !paused ? View.GONE : View.VISIBLE );
			
			displayTimerText();
			
			// The refresh loop is started only while the timer is started or paused.
			if (timer.isStartedOrPaused()) startRefreshTimer();
			
			disableAutoLock();
			
		} else {
			
			stopRefreshTimer();
			// Editor mode: wheels are resynced from the current durations without firing
			// onChanged.
			viewSwitcher.setDisplayedChild( 0 );
			setLastSidePickerMode();
			
			wheelL.removeChangingListener(this);
			wheelL.setCurrentItem(getLeftDuration() / 60 + 1);
			wheelL.addChangingListener(this);

			wheelR.removeChangingListener(this);
			wheelR.setCurrentItem(getRightDuration() / 60 + 1);
			wheelR.addChangingListener(this);

			enableAutoLock();
		}
	}

	@Override
	public void displayTimerText()
	{
		if (!isTimerView) return;

		int leftDuration = getLeftDuration();
		int rightDuration = getRightDuration();

		// A side's label is redrawn only when its value differs from the last drawn one.
		if (leftDuration != oldLDuration) displayTimerText(leftDuration, textTimerDurationL);
		if (rightDuration != oldRDuration) displayTimerText(rightDuration, textTimerDurationR);
		
		oldRDuration = rightDuration;
		oldLDuration = leftDuration;
		
		BCTimer timer = getTimer();
		
		onDurationChanged(timer.getDuration(), timer.pausedSeconds, true);
		
		// While the timer is running and an end time is shown, the end moves to now on each
		// refresh.
		if (timer.stopDate == null && dateEnd != null) setEndTime(new Date());
		
		displayPausedText();
	}

	@Override
	public void pauseTimer(Date date)
	{
		BCTimer timer = getTimer();
		
		// A null date means pause now.
		timer.stopDate = date == null ? new Date() : date;

		Date start = new Date();
		// Seconds since the current segment began; 0 when no segment is open, so a second pause
		// adds nothing.
		long delta = timer.customStart == null ? 0 : ((start.getTime() - timer.customStart.getTime()) / 1000);
		
		// The elapsed time goes to the active side, e.g. a left segment started 90 s ago adds 90
		// to customLDuration; a negative result, such as after a clock change, is clamped to 0.
		if (timer.customParam) {
			timer.customLDuration += delta;
			if (timer.customLDuration < 0) timer.customLDuration = 0;
		} else {
			timer.customRDuration += delta;
			if (timer.customRDuration < 0) timer.customRDuration = 0;
		}
		
		// Closing the segment makes the next pause or continue add nothing more to this side.
		timer.customStart = null;
		showHideTimerButtons();
		saveTimer();
	}
	
	@Override
	public void continueTimer(boolean resetPaused, boolean isLeft)
	{
		BCTimer timer = getTimer();
		
		// Coming out of a pause, the stopped interval is added to pausedSeconds, or pausedSeconds
		// is zeroed when resetPaused is set.
		if (timer.stopDate != null) {
			if (resetPaused) {
				timer.pausedSeconds = 0;
			} else {
				timer.pausedSeconds += (int)((new Date().getTime() - timer.stopDate.getTime()) / 1000);
			}
		} else {
			// Switching sides while running: the open segment is first credited to the old side
			// before customParam changes.
			Date start = new Date();
			long delta = timer.customStart == null ? 0 : ((start.getTime() - timer.customStart.getTime()) / 1000);
			
			if (timer.customParam) {
				timer.customLDuration += delta;
			} else {
				timer.customRDuration += delta;
			}
		}
		
		// A new segment starts now on the chosen side.
		timer.stopDate = null;
		timer.customStart = new Date();
		timer.customParam = isLeft;
		
		showHideTimerButtons();
		startRefreshTimer();
		saveTimer();
		
		clearTimerOnExit = false;
	}
	
	@Override
	void onDateChanged(Button button, Date date) {
		if (button == buttonDate) {
			
			Date end = dateEnd == null ? new Date() : dateEnd;
			// The start is clamped to the end, or to now when no end is set.
			if (date.getTime() > end.getTime()) date = end; // start time cannot be after end time
			
			timePickerChanged = true;
			onDateOrDurationChanged(date, 0);
		} else if (button == buttonUntil) {
			// Seconds from the activity start to the new end; pause time is taken from this first,
			// e.g. 600 s with 120 paused leaves 480 s of feeding, while 600 s with 700 paused
			// leaves 100 paused and 0 feeding.
			int delta = date == null ? 0 : (int)((date.getTime() - dateActivity.getTime()) / 1000);
			
			BCTimer timer = getTimer();
			
			if (timer != null && delta >= 0)
			{
				if (timer.pausedSeconds > delta) {
					timer.pausedSeconds -= delta;
					delta = 0;
				} else {
					delta -= timer.pausedSeconds;
				}
			}
			
			// An end before the start collapses the entry to zero length beginning at the new end,
			// with both sides zeroed and the timer paused there.
			if (delta < 0)
			{
				setEndTime(date);
				updateButtonStartTime((Date)dateEnd.clone());
				timePickerChanged = true;
				setDuration(0);
				timer.startDate = (Date)dateEnd.clone();
				timer.customLDuration = 0;
				timer.customRDuration = 0;
				this.leftDuration = 0;
				this.rightDuration = 0;
				pauseTimer(dateEnd);
				recalcStatusText();
			}
			else
			{
				onDateOrDurationChanged(null, delta);
			}
		}
	}
	
	void onDateOrDurationChanged(Date newDateTime, int newDurationInS)
	{
		// Positive delta means time is added: with a date it is how many seconds earlier the new
		// start is, with a duration it is the new total minus the current one (getDuration is
		// multiplied by 60 to reach seconds).
		long delta = newDateTime == null ? (newDurationInS - getDuration() * 60) : ((dateActivity.getTime() - newDateTime.getTime()) / 1000);

		// For a reduction the side is chosen without asking when only one side has time, or both
		// sides are split when the total would fall below 60 s; e.g. left 300, right 0 and a new
		// total of 120 gives delta -180, taken from the left to leave 120.
		if (delta < 0) {
			int leftDuration = getLeftDuration();
			int rightDuration = getRightDuration();

			if (leftDuration == 0) {
				changeStartDateOrDurationWithSide(newDateTime, newDurationInS, R.id.right);
				return;
			}
			if (rightDuration == 0) {
				changeStartDateOrDurationWithSide(newDateTime, newDurationInS, R.id.left);
				return;
			}
			if (leftDuration + rightDuration + delta < 60) {
				changeStartDateOrDurationWithSide(newDateTime, newDurationInS, R.id.both);
				return;
			}
		}
		
		// Any other non-zero change, including every addition, asks the user which side to change.
		if (delta != 0) {
			showChooseSideDialog(newDateTime, newDurationInS, delta > 0);
		}
	}
	
	/**
	 * redId is the checked radio button id from the side dialog or one picked by
	 * onDateOrDurationChanged: left, right, both or none.
	 */
	void changeStartDateOrDurationWithSide(Date newDateTime, int newDurationInS, int redId)
	{
		long oldDuration = getDuration();
		
		int delta = newDateTime == null ? (newDurationInS - getDuration() * 60) : ((int)((dateActivity.getTime() - newDateTime.getTime()) / 1000));
		Date newEnd = null;

		if (redId == R.id.left)
		{
			setLeftDuration(getLeftDuration() + delta);

			// When there was no time before, the side that receives time also becomes the last
			// side.
			if (oldDuration == 0)
				setLastIsLeftOtherwiseRight(true);
		}
		else if (redId == R.id.right)
		{
			setRightDuration(getRightDuration() + delta);

			if (oldDuration == 0)
				setLastIsLeftOtherwiseRight(false);
		}
		else if (redId == R.id.both)
		{
			int leftDuration = getLeftDuration();
			int rightDuration = getRightDuration();

			// Each side gets half, with Java integer division truncating toward zero, so a delta
			// of -61 removes 30 from each.
			setLeftDuration(leftDuration + delta / 2);
			setRightDuration(rightDuration + delta / 2);
		}
		else if (redId == R.id.none && newDateTime != null)
		{
			// None is only taken for a start change: durations stay and the end moves by the same
			// amount, e.g. a start 300 s earlier moves the end 300 s earlier.
			Date end = dateEnd == null ? new Date() : dateEnd;
			
			newEnd = new Date(end.getTime() - delta * 1000);
			delta = 0;
		}
		
		// E.g. left 60, right 600 and -120 taken from the left gives left -60, so right becomes
		// 540 and left 0; if the right goes negative the left absorbs it and is floored at 0.
		if (delta < 0) { // a side may have gone negative: move the remainder to the other side
			this.leftDuration = getLeftDuration();
			this.rightDuration = getRightDuration();
			
			if (this.leftDuration < 0) {
				setRightDuration(this.rightDuration + this.leftDuration);
				setLeftDuration(0);
			}
			
			if (this.rightDuration < 0) {
				setLeftDuration(this.leftDuration + this.rightDuration);
				setRightDuration(0);
				if (getLeftDuration() < 0)
					setLeftDuration(0);
			}
		}
		
		BCTimer timer = getTimer();
		
		// A timer view with an unstarted or running timer restarts its segment clock, so the time
		// just assigned is not counted again at the next pause.
		if (timer != null && isTimerView && (timer.startDate == null || timer.stopDate == null))
			timer.customStart = new Date();
		
		if (newDateTime != null) {
			// Only the none branch sets newEnd: the start and end are both moved and the timer is
			// paused at the new end.
			if (newEnd != null) {
				updateButtonStartTime(newDateTime);
				
				if (isTimerView) timer.startDate = newDateTime;
				
				setEndTime(newEnd);
				timePickerChanged = true;
				endTimeChanged = true;
				pauseTimer(dateEnd);
				showHideTimerButtons();
				recalcStatusText();
			} else {
				// An end is fixed to now before the base class handles the new start.
				if (dateEnd == null) dateEnd = new Date();
				
				super.onDateChanged(buttonDate, newDateTime);
			}

		} else {
		
			// A duration change updates the total and then pauses the timer at the current end.
			onDurationChanged(newDurationInS, timer != null ? timer.pausedSeconds : 0, true);
			pauseTimer(dateEnd);
		}
	}
	
	void showChooseSideDialog(final Date newDateTime, final int newDurationInS, boolean added)
	{
		final Dialog dialog = new Dialog(this);

		final ViewGroup dialogView = (ViewGroup)BCApplication.inflateDialog(R.layout.dialog_nursing_sidechooser);
		
		dialog.setContentView(dialogView);
		
		dialog.setTitle(added ? R.string.chooseSideAddText : R.string.chooseSideRemoveText);
		
		dialogView.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				
				int redId = ((RadioGroup)dialogView.findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
				
				// The dialog's checked radio id is passed on as the side choice.
				changeStartDateOrDurationWithSide(newDateTime, newDurationInS, redId);
			}
		});

		// The none choice is hidden when a duration is given, since moving only the end applies to
		// a start change.
		if (newDurationInS > 0) dialogView.findViewById(R.id.none).setVisibility(View.GONE);
		
		dialogView.findViewById(R.id.CancelButton).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { dialog.dismiss(); }
		});
		
		dialog.show();
	}
	
	@Override
	public void prepareToExitTimerView() 
	{
		super.prepareToExitTimerView();
		
		BCTimer timer = getTimer();

		// Copies the timer's per-side state into the editor fields so the editor continues from
		// what was measured.
		leftDuration = timer.getCustomLDuration();
		rightDuration = timer.getCustomRDuration();
		lastIsLeft = timer.customParam;
		lastIsRight = !lastIsLeft;
	}
	
	@Override
	public void addOnClickListener()
	{
		// Each button is routed to onButtonClick, where the ids are told apart.
		findViewById(R.id.ButtonStartTimerL).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonStartTimerR).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonTimer).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonPauseL).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonPauseR).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonContinueL).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.ButtonContinueR).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.buttonLeft).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		findViewById(R.id.buttonRight).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onButtonClick(v); } });
		
		super.addOnClickListener();
	}
	
	@Override
	public void onButtonClick(View view)
	{
		BCUtils.log(Level.INFO, "PostNursingLayout:onClick " + view.getId() );
		
		switch (view.getId()) {
		case R.id.ButtonStartTimerL: /* no break; */
		case R.id.ButtonStartTimerR:
			disableAutoLock();
			BCTimer timer = getTimer();
			// Both start buttons begin a fresh timer with its first segment on the pressed side.
			timer.startDate = new Date();
			timer.customStart = new Date();
			timer.customParam = view.getId() == R.id.ButtonStartTimerL;
			// The activity start follows the timer start unless the user already changed the start
			// time.
			if (!timePickerChanged) dateActivity = timer.startDate;
			showHideTimerButtons();
			startRefreshTimer();
			startAlarm();
			saveTimer();
			break;
		case R.id.ButtonPauseL: /* no break; */
		case R.id.ButtonPauseR:
			stopAlarm();
			pauseTimer(null);
			break;
		case R.id.ButtonContinueL: /* no break; */
		case R.id.ButtonContinueR:
			disableAutoLock();
			continueTimer(false, view.getId() == R.id.ButtonContinueL);
			stopAlarm();
			startAlarm();
			break;
		case R.id.ButtonTimer: 
			
			timer = getTimer();
			
			// The editor durations are pushed to the timer only once an end is set or the start
			// was changed by hand; the side is always pushed.
			if (dateEnd != null || timePickerChanged)
			{
				timer.customLDuration = leftDuration;
				timer.customRDuration = rightDuration;
			}
			
			timer.customParam = lastIsLeft;
			
			Date stopDate = timer.stopDate;
			
			super.onButtonClick(view);
			
			// If the base class left no open segment and no stop date, the timer is marked stopped
			// now when it has a start, otherwise the earlier stop date is restored.
			if (timer.customStart == null && timer.stopDate == null)
			{
				timer.stopDate =  stopDate == null && (timer.startDate != null || timer.customStart != null) ? new Date() : stopDate;

				showHideTimerButtons();
			}
			
			break;
		case R.id.buttonLeft: /* no break; */
		case R.id.buttonRight:
			
			setLastIsLeftOtherwiseRight(view.getId() == R.id.buttonLeft);
			recalcStatusText();
			break;
		default:
			super.onButtonClick(view);
			break;
		}
	}
	
	void setLastSidePickerMode() {
		boolean lastIsLeft = lastIsLeft();
		boolean lastIsRight = lastIsRight();
		
		radioL.setText(lastIsLeft ? BCUtils.getLabel(R.string.Left) + " " + BCUtils.getLabel(R.string.LastSide) : BCUtils.getLabel(R.string.Left));
		radioR.setText(lastIsRight ? BCUtils.getLabel(R.string.Right) + " " + BCUtils.getLabel(R.string.LastSide) : BCUtils.getLabel(R.string.Right));
		
		radioL.setBackgroundColor(lastIsLeft ? Color.rgb(0x85, 0xbe, 0xdf) : Color.rgb(0xe6, 0xe6, 0xe6));
		radioR.setBackgroundColor(lastIsRight ? Color.rgb(0x85, 0xbe, 0xdf) : Color.rgb(0xe6, 0xe6, 0xe6));
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		// Wheel index minus 1 gives minutes; the Off entry at index 0 becomes -1 and is clamped to
		// 0.
		int lDuration = wheelL.getCurrentItem() - 1;
		int rDuration = wheelR.getCurrentItem() - 1;
		
		if (lDuration < 0) lDuration = 0;
		if (rDuration < 0) rDuration = 0;
		
		leftDuration = lDuration * 60;
		rightDuration = rDuration * 60;
		
		// A single side with time becomes the last side; otherwise, if no side is set yet, the
		// wheel just turned decides.
		if (lDuration == 0 && rDuration > 0) setLastIsLeftOtherwiseRight(false);
		else if (lDuration > 0 && rDuration == 0) setLastIsLeftOtherwiseRight(true);
		else if (!lastIsLeft && !lastIsRight) setLastIsLeftOtherwiseRight(wheel == wheelL);
		
		// Pause time is not counted when editing an existing status.
		onDurationChanged((lDuration + rDuration) * 60, statusToEdit != null ? 0 : getTimer().pausedSeconds, false);
	}
	
	@Override
	public void changeDuration(int durationInSeconds) {
		
		// The wall-clock span is the feeding time plus any pause time.
		int totalSeconds = (isTimerView ? getTimer().pausedSeconds : 0) + durationInSeconds;
		
		if (totalSeconds >= 60)
		{
			// E.g. 1200 s with no pause gives a start 20 minutes ago; if the current start is
			// later than that, the change is handled as a start change with delta 600 when the
			// start was 10 minutes ago.
			Date startDate = new Date(new Date().getTime() - (totalSeconds*1000));
			
			if (dateActivity.getTime() > startDate.getTime())
			{
				timePickerChanged = true;
				onDateOrDurationChanged(startDate, durationInSeconds);
				return;
			}
		}
		
		onDateOrDurationChanged(null, durationInSeconds);
	}
	
	@Override public int getLayoutId() { return R.layout.postnursinglayout; }
	
	@Override public int getStatusCategory()
	{
		if (isTimerView) return BCStatus.SCSTATUS_NURSING;
		
		// These are raw wheel indices, where 0 is the Off entry and 1 is 0 minutes.
		int lDuration = wheelL.getCurrentItem();
		int rDuration = wheelR.getCurrentItem();

		if (lDuration < 1 && rDuration == 1) return BCStatus.SCSTATUS_NURSING_R;
		if (lDuration == 1 && rDuration < 1) return BCStatus.SCSTATUS_NURSING_L;
		
		return BCStatus.SCSTATUS_NURSING;
	}

	@Override
	public String getStatusParam() 
	{
		// Last side flag, then whole minutes per side, e.g. last side left with 600 s and 300 s
		// gives "1;10;5".
		return (lastIsLeft() ? "1;" : "0;") + (getLeftDuration()/60) + ";" + (getRightDuration()/60);
	}
}
