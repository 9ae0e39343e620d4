/*
 * Posts a behavior status chosen from a wheel of titles, with an all-day checkbox, photos and a
 * date that may lie in the future. The wheel item sets the status text as the behavior category
 * label, a colon and the title. The saved parameter is "1" or "0" for all-day, then a semicolon,
 * then a value. That value is the current item's entry in texts, or, for an edited status whose
 * text matched no item, the colour kept from its old parameter.
 */
package com.ralmelor.bc.ui.post;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

public class PostBehaviorLayout extends PostGenericLayout2 {
	private CheckBox allDayCheckBox;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_BEHAVIOR;
		canSaveInFuture = true;
		forceReducePicker = true;
		showCustomizeButton = true;

		super.onCreate(savedInstanceState);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles, texts));
		BCUtils.safeSetOnClickListener(R.id.allDayCheckbox, this, this);
		
		for (int i=0; i<NB_MAX_PHOTOS; i++)
			listPhotos.add(null);
		
		initGridView();
	}
	
	public void resetWheelAdapter() {
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, titles, texts));
	}

	@Override
	public int getLayoutId() {
		return (isInDialog && !isLandscapeOrientation
				? R.layout.postbehaviorlayout_noscroll : R.layout.postbehaviorlayout);
	}
	
	public void redrawTintedView() {
		super.redrawTintedView();
		allDayCheckBox.setButtonTintList(ColorStateList.valueOf(getTintColor()));
	}

	public void recalcStatusText() {
		if (!isCustomText) {
			text.setText(getWheelText(wheel.getCurrentItem()));
		}
	}
	
	/**
	 * An out-of-range index falls back to item 0 instead of throwing.
	 */
	public String getWheelText(int idx) {
		if (idx < 0 || idx >= titles.length)
			idx = 0;
		
		String title = titles[idx];

		return BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BEHAVIOR) + ": " + title;
	}

	/**
	 * Selects the first item whose generated text equals the stored original text. If none
	 * matches, the edited text is kept and isCustomText stops recalcStatusText from replacing it.
	 */
	public void initWheelIndex() {
		if (wheel != null && statusToEdit.originalText() != null) {
			for (int i=0; i<texts.length; i++)
				if (statusToEdit.originalText().compareTo(getWheelText(i)) == 0) {
					wheel.setCurrentItem(i);
					return ;
				}
			// not found
			text.setText(statusToEdit.text());
			this.isCustomText = true;
		}
	}
	
	/**
	 * Only the exact string "NONE" maps to null; any other value is returned unchanged.
	 */
	public static String getHtmlColor(String color) {
		if (color.equals("NONE"))
			return null;
		
		return color;
	}
	
	public void initControls() {
		allDayCheckBox = ((CheckBox)findViewById(R.id.allDayCheckbox));
		
		
		// A parameter starting with "1" restores the all-day state and reformats the date button
		// to match.
		if (statusToEdit != null && statusToEdit.params.startsWith("1")) {
			allDayCheckBox.setChecked(true);
			onAllDayClick();
		}
	}
	
	public void onAllDayClick() {
		// The checkbox state is passed inverted as the last argument, so checking all-day changes
		// how the date is formatted.
		buttonDate.setText(BCDateUtils.formatDateTimeForButton(dateActivity, isDateTimeButtonCompactFmt(), !allDayCheckBox.isChecked()));
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.allDayCheckbox) {
			onAllDayClick();
		} else
			super.onClick(v);
	}

	public String getStatusParam() {
		// For example, all-day checked with an item whose texts entry is "#FF0000" gives
		// "1;#FF0000".
		return (allDayCheckBox.isChecked()?"1":"0")+";"+(isCustomText ? getColorFromParam(statusToEdit.params) : texts[wheel.getCurrentItem()]);
	}
	
	/**
	 * Returns the second ";" field only if it starts with '#'. For example, "0;#00AA00" gives
	 * "#00AA00", while "1;red", "1" or null give "NONE".
	 */
	public static String getColorFromParam(String param) {
		if (param != null) {
			String[] split = param.split(";");
			if (split.length > 1) {
				String color = split[1];
				if (color.length() > 0) {
					if (color.charAt(0) == '#') {
						return color;
					}
				}
			}
		}

		return "NONE";
	}

	public boolean doSave() {
		return super.doSaveWithPhotos();
	}

}
