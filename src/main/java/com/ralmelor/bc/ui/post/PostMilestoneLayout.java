package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;

/**
 * Milestone entry screen for category 1300: a milestone picked on the wheel of the customisable
 * milestone labels, shown with the kid's age, with photos and an optional copy to the portfolio.
 */
public class PostMilestoneLayout extends PostGenericLayout2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads them while it builds the screen.
		category = BCStatus.SCSTATUS_MILESTONE;
		showAgeWithDate = true;
		showCustomizeButton = true;
		addToPortfolio = BCPreferences.canViewPortfolioButton();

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
