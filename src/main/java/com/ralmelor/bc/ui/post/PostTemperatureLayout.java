/*
 * Posts a body temperature picked with two wheels: whole degrees (95–114 in Fahrenheit or 34–46 in
 * Celsius, following the preference) and a tenths digit from 0 to 9, shown with a fixed separator
 * wheel between them. getTemperatureText joins the wheels into a string such as "99" + comma + "2"
 * + " F". That string becomes the status param and fills %1 in the label. When editing, initValues
 * parses it back and switches the unit to the stored one.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter;
import com.ralmelor.bc.utils.BCUtils;

public class PostTemperatureLayout extends PostGenericLayout2 {

	boolean isF=true;
	WheelView wheel2;
	String labelText;
	String comma;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_TEMPERATURE;
		isF= BCPreferences.isFarenheit();
		labelText = BCUtils.getLabel(R.string.tempStatus);
		comma = BCUtils.getLabel(R.string.decimalComma); 
		
		super.onCreate(savedInstanceState);
		
		for (int i=0;i<NB_MAX_PHOTOS;i++) {
			listPhotos.add(null);
		}

		initGridView();
	}

	@Override
	public void reinitLastStatusText() {
		//put the whole text in the last temperature
		String txt = lastStatus.params;
		if(txt == null || txt.length() == 0)  {
			String tmpTagStr = BCStatus.replaceTextForKid(labelText, getKid());
			// With no params, the kid-specific label prefix is stripped from the old text so only
			// the temperature part is shown.
			if(lastStatus.text().startsWith(tmpTagStr)) {
				txt = lastStatus.text().substring(tmpTagStr.length());
			}
			else {
				txt = lastStatus.text();
			}
		}
		setLastStatusText(BCUtils.getLabel(R.string.LastTemperature), txt);
	}


	@Override
	public void initControls() {
		// The defaults select item 4 (99 F or 38 C) and tenths digit 2.
		wheel.setViewAdapter(new NumericWheelAdapter(this,isF?95:34, isF?114:46));
		wheel.setCurrentItem(4);
		wheel2=(WheelView)findViewById(R.id.wheel2);
		wheel2.setVisibleItems(5);
		wheel2.setViewAdapter(new NumericWheelAdapter(this,0, 9));
		wheel2.addChangingListener(this);
		wheel2.setCurrentItem(2);
		WheelView wheel3=(WheelView)findViewById(R.id.wheeldot);
		// A single-item wheel that only displays the locale's decimal separator.
		wheel3.setViewAdapter(new ArrayWheelAdapter<String>(this,new String[] {BCUtils.getLabel(R.string.decimalComma)}));
		super.initControls();
	}
	
	@Override
	public void initValues() {
		super.initValues();
		if (statusToEdit!=null && statusToEdit.params!=null) {
			int len=statusToEdit.params.length();
			// Drops the last two characters (space and unit); for "38.5 C" this gives "38.5", an
			// empty or short param gives "0", and an empty param counts as Fahrenheit.
			String temp=len>2?statusToEdit.params.substring(0, len-2):"0";
			boolean isFLocal=len>0?statusToEdit.params.charAt(len-1)=='F':true;
			double temperature=BCUtils.extractDouble(temp);
			// For 38.5 in Celsius the degree index is 38-34=4 and the tenths digit is 385-380=5.
			int temp2= (int)(temperature-(isFLocal?95:34));
			int temp3= (int)(temperature*10)-((int)temperature)*10;
			// The degree wheel is rebuilt for the stored unit, and isF follows it, so saving again
			// keeps that unit.
			if (isFLocal!=isF){
				isF=isFLocal;
				wheel.setViewAdapter(new NumericWheelAdapter(this,isF?95:34, isF?114:46));
			}
			wheel.setCurrentItem(temp2);
			wheel2.setCurrentItem(temp3);
		}
	}
	
	@Override
	public int getLayoutId() {
    	if (isInDialog && !isLandscapeOrientation)
			return R.layout.posttemperaturelayout_noscroll;
		else 
			return R.layout.posttemperaturelayout;
	}

		
	@Override
	public void recalcStatusText() {
		String t = BCStatus.replaceTextForKid(labelText, getKid());
		t = t.replace("%1", getTemperatureText());
		text.setText(t);
	}
	
	String getTemperatureText() {
		// Returns an empty string until both wheels exist.
		if (wheel!=null && wheel2!=null){
			String temp = Integer.toString(wheel.getCurrentItem()+(isF?95:34));
			String temp2 = Integer.toString(wheel2.getCurrentItem());
			return temp + comma + temp2 + (isF?" F":" C");
		} else return "";
	}
	
	@Override
	public String getStatusParam() {
		return getTemperatureText();
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}


}
