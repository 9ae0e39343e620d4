package com.ralmelor.bc.ui;

import android.widget.Button;
import android.widget.ImageButton;

/**
 * The title bar controls of the recent entries: the month (or filter) button, the arrows to the
 * previous and next month and the filter button.
 */
public class RecentEntriesHolder {

	private Button buttonDate;
	private ImageButton leftArrow;
	private ImageButton rightArrow;
	private Button filterButton;

	public Button getButtonDate() {
		return buttonDate;
	}

	public void setButtonDate(Button buttonDate) {
		this.buttonDate = buttonDate;
	}

	public ImageButton getLeftArrow() {
		return leftArrow;
	}

	public void setLeftArrow(ImageButton leftArrow) {
		this.leftArrow = leftArrow;
	}

	public ImageButton getRightArrow() {
		return rightArrow;
	}

	public void setRightArrow(ImageButton rightArrow) {
		this.rightArrow = rightArrow;
	}

	public Button getFilterButton() {
		return filterButton;
	}

	public void setFilterButton(Button filterButton) {
		this.filterButton = filterButton;
	}
}
