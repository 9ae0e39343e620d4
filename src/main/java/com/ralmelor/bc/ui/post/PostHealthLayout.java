package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.core.BCStatus;

/**
 * Health (sickness) entry screen for category 1400: a symptom picked on the wheel of the
 * customisable health labels, shown with the kid's age, with notes and photos.
 */
public class PostHealthLayout extends PostGenericLayout2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads them while it builds the screen.
		category = BCStatus.SCSTATUS_SICKNESS;
		showAgeWithDate = true;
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
