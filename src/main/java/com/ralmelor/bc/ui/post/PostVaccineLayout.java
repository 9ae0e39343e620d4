/*
 * Posts a vaccine status picked from a wheel of titles, each with a description text shown below
 * it. The status text is the chosen title plus an optional reaction smiley, unless it is custom
 * text. When editing, initWheelIndex tries to match the stored text to a title (with the smiley
 * added if there is a reaction); if none matches, the stored text is kept as custom text.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.WheelView;

public class PostVaccineLayout extends PostGenericLayout2 {

	TextView tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_VACCINE;
		// Vaccine posts may carry a future date.
		canSaveInFuture=true;
		disableShare=true;
		showAgeWithDate=true;
		forceReducePicker=true;
		showCustomizeButton=true;
		
		super.onCreate(savedInstanceState);
		
		for (int i=0;i<NB_MAX_PHOTOS;i++) {
			listPhotos.add(null);
		}
		initGridView();
	}
	
	@Override
	public int getLayoutId() {
    	if (isInDialog && !isLandscapeOrientation)
			return R.layout.postvaccinelayout_noscroll;
		else 
			return R.layout.postvaccinelayout;
	}

	@Override
	public void initControls() {
		tv = (TextView)findViewById(R.id.VaccineDesc);
		// Two lines in landscape, three in portrait.
		tv.setMinLines(isLandscapeOrientation?2:3);
		super.initControls();
	}

	@Override
	public void initValues() {
		super.initValues();
		// The description is filled only when a title is selected, not custom text.
		if (!isCustomText) {
			tv.setText(texts[wheel.getCurrentItem()]);
		}
	}
	
	
	@Override
	public void initWheelIndex() {
		// statusToEdit must be non-null here; each title is compared together with the smiley for
		// the stored reaction.
		if (wheel!=null && statusToEdit.text()!=null){
			for (int i=0;i<titles.length;i++) {
				String title = titles[i];
				if(statusToEdit.reaction > 0){
					title += " " + getReactionSmiley(statusToEdit.reaction);
				}
				if (statusToEdit.text().compareTo(title)==0) {
					wheel.setCurrentItem(i);
					return;
				}
			}
			//if no text match, custom text
			text.setText(statusToEdit.text());
			isCustomText=true;
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		super.onChanged(wheel, oldValue, newValue);
		tv.setText(texts[wheel.getCurrentItem()]);
	}

	@Override
	public void recalcStatusText() {
		if (!isCustomText) {
			int index = wheel.getCurrentItem();
			// An out-of-range wheel index falls back to the first title.
			String temp = titles[(index<0 || index>=titles.length)?0:index];
			if(reaction > 0){
				temp += " " + getReactionSmiley(reaction);
			}
			text.setText(temp);
		} else {
			//remove previous reaction smiley
			String temp = text.getText().toString();
			// Strips the smileys for reactions 1 to 4 before adding the current one, so changing
			// the reaction replaces the smiley instead of stacking it.
			for(int i=1; i<5; i++) {
				temp = temp.replace(getReactionSmiley(i), "").trim();
			}

			if(reaction > 0) {
				temp += " " + getReactionSmiley(reaction);
			}
			text.setText(temp);
		}
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}
}
