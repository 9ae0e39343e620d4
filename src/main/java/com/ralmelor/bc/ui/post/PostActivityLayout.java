/*
 * Configures the shared timer-based post screen for activity entries. It sets the category, a
 * one-day maximum duration, timer slot 3, future saving, the customise button, the reduced picker
 * and the portfolio flag before super.onCreate runs. Saving goes through the photo-aware save.
 * When a calendar event is attached, its title, description and start time replace the wheel
 * picker's status.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;
import android.view.View;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

public class PostActivityLayout extends PostGenericWithTimerLayout2 {
	
	@Override
	public void onCreate(Bundle bundle) {
		category = BCStatus.SCSTATUS_ACTIVITIES;
		// 24 * 3600 = 86400 seconds, that is, one day.
		MAX_DURATION = 24 * 3600;
		TIMER_ID = 3;
		canSaveInFuture = true;		
		showCustomizeButton = true;
		forceReducePicker = true;		
		addToPortfolio = BCPreferences.canViewPortfolioButton();
		
		super.onCreate(bundle);
		// listPhotos gets one null entry per possible photo before initGridView runs.
		for (int i = 0; i < NB_MAX_PHOTOS; i ++) {
			listPhotos.add(null);
		}

		initGridView();
	}
	
	@Override
	public int getLayoutId() {
		// The no-scroll layout is used only inside a dialog and not in landscape.
		if (isInDialog && !isLandscapeOrientation) return R.layout.postactivitylayout_noscroll;
		else return R.layout.postactivitylayout;
	}
	
	@Override
	public void reinitLastStatusText() {
		String label = BCUtils.getLabel(R.string.LastActivity);
		String text = formatLastStatusFullText(BCUtils.getLabel(R.string.Is));
		setLastStatusText(label, text);
	}
	
	/**
	 * need to change the reducedPickerText
	 */
	@Override
	public void recalcStatusText() {
		// A calendar event with custom text shows the event title in both the status text and the
		// reduced picker.
		if (calendarEvent != null && isCustomText) {
			text.setText(calendarEvent.getTitle());
			if (forceReducePicker && reducePickerText != null) reducePickerText.setText(calendarEvent.getTitle());
		}
		else if (wheel != null && !isCustomText) {		    			
			
			String status = recalcStatusTextForWheelIndex(wheel.getCurrentItem());
			// A positive reaction appends its smiley to the wheel's status.
			if (reaction > 0) {
				status = status + " " + getReactionSmiley(reaction);
			}
			text.setText(status);
			
			pickerTextTitle.setText(BCStatus.getCategoryLabel(category));
			// An out-of-range wheel position falls back to the first title.
			pickerTextValue.setText(titles[wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < titles.length ? wheel.getCurrentItem() : 0]);
			if (forceReducePicker && reducePickerText != null) {
				reducePickerText.setText(status);
			}
		}		
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}
	
	@Override
	public void onMultipleKidChanged() {
		super.onMultipleKidChanged();

		// Event values are applied after the base update so that they override it, and the status
		// is then recalculated from the event title.
		if (calendarEvent != null) {
			isCustomText = true;			
			findViewById(R.id.rowPickerLayout).setVisibility(View.GONE);
			forceReducePicker = true;
			findViewById(R.id.PickerReduceTextLayout).setVisibility(View.VISIBLE);
			if (reducePickerText != null && statusToEdit != null) {
				reducePickerText.setText(calendarEvent.getTitle());
			}
			if (calendarEvent.getDescription() != null) notes.setText(calendarEvent.getDescription());
			if (!calendarEvent.isAllDay()) {
				setStartTime(BCDateUtils.getCurrentDateWithTime(calendarEvent.getStartTime()));
			}
			recalcStatusText();
		}
	}
}
