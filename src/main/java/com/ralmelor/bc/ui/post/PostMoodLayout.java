package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.core.BCStatus;

/**
 * Mood entry screen for category 600: a mood picked on the wheel of the customisable mood
 * labels, with an optional duration or timer and photos. The summary and graphs count moods by
 * label and add up their durations, the way they do for activities.
 */
public class PostMoodLayout extends PostGenericWithTimerLayout2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which builds the wheel and the timer for them.
		category = BCStatus.SCSTATUS_MOOD;
		TIMER_ID = 4;
		showCustomizeButton = true;

		super.onCreate(savedInstanceState);

		// One empty slot per allowed photo must exist before the grid is built.
		for (int i = 0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}
}
