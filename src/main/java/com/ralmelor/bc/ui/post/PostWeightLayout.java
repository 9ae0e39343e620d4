/*
 * Lets the user record a child's weight on up to three number wheels, in pounds, pounds and
 * ounces, or kilograms. Every value is kept internally in ounces, at 28.4 grams per ounce.
 * initValues reads the preferred unit, builds the wheel adapters for it and positions the wheels
 * from the edited status or from a growth-curve estimate. Switching units first reads the current
 * wheels as ounces, then rebuilds and repositions them. Wheel and date changes rebuild the status
 * sentence and its percentile, and the saved parameter is the weight in ounces with two decimals.
 */
package com.ralmelor.bc.ui.post;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.NumericWheelAdapter;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GrowthPercentiles;
import com.ralmelor.widgets.SegmentedButtonView;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Weight status form. initWheels, selectPickersForWeight, getWeightInOz and getWeightFromOz must
 * all use the same unit codes held in targetUnit.
 */
public class PostWeightLayout extends PostGenericLayout2 implements View.OnClickListener{
	
	// 0 = lbs, 1 = lbs + oz, any other value = kg
	int targetUnit;
	
	TextView percentileTextView;
	/**
	 * Status sentence for the kid before the weight replaces its %1 placeholder; each
	 * recalcStatusText rebuilds it.
	 */
	String labelText;
	
	SegmentedButtonView lbsButton, lbsOzButton, kgButton;
	/**
	 * wheel0 holds the whole part and wheel1 the tenths digit, or the ounces in unit 1. wheel2
	 * holds the hundredths digit and is hidden in unit 1.
	 */
	WheelView wheel0, wheel1, wheel2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These flags are assigned before super.onCreate is called, so they already hold these
		// values when the base onCreate runs.
		category = BCStatus.SCSTATUS_WEIGHT;
		canSaveInFuture = true;
		showAgeWithDate = true;
		enableMultipleKid = false;
		
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.lbsButton).setOnClickListener(this);
		findViewById(R.id.lbsOzButton).setOnClickListener(this);
		findViewById(R.id.kgButton).setOnClickListener(this);
		
		// Fills listPhotos with NB_MAX_PHOTOS empty slots before initGridView runs.
		for (int i =0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
	}
	
		
	@Override
	public void reinitLastStatusText() {
		int unit;
		// Uses the saved unit preference rather than targetUnit; the last status parameter holds
		// ounces, as written by getStatusParam.
		unit = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
		String str = PostWeightLayout.getWeightFromOz(BCUtils.extractDouble(lastStatus.params), unit, true);
		setLastStatusText(BCUtils.getLabel(R.string.LastWeight), str);
	}	
	
	@Override
	public void initControls() {
		percentileTextView = (TextView) findViewById(R.id.percentile);
		currentWheelItem = findViewById(R.id.currentWheelItem);
		
		lbsButton = (SegmentedButtonView) findViewById(R.id.lbsButton);
		lbsButton.setMainText(BCUtils.getLabel(R.string.lbs));
		lbsOzButton = (SegmentedButtonView) findViewById(R.id.lbsOzButton);
		lbsOzButton.setMainText(BCUtils.getLabel(R.string.lbsoz));
		kgButton = (SegmentedButtonView) findViewById(R.id.kgButton);
		kgButton.setMainText(BCUtils.getLabel(R.string.kg));
		
		super.initControls();
	}
	
	@Override
	public void redrawTintedView() {
		super.redrawTintedView();
		
		currentWheelItem.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		lbsButton.setTintColor(getTintColor());
		lbsOzButton.setTintColor(getTintColor());
		kgButton.setTintColor(getTintColor());
	}


	@Override
	public void initValues() {
		super.initValues();
		
		// get target unit
		targetUnit = Integer.valueOf(BCPreferences.getStringSettings("WeightUnit", "0"));
		// targetUnit has just been read from the string preference: 0 is lbs, 1 is lbs + oz,
		// anything else is kg. Buttons, adapters and positions are then set in that order, because
		// the adapters must exist before selectPickersForWeight moves the wheels.
		redrawSelector();
		
		initWheels();
		
		if (statusToEdit != null) {
			// An edited status keeps its weight in ounces in params.
			double weight = BCUtils.extractDouble(statusToEdit.params);
			
			selectPickersForWeight(weight);
		}
		else {
			BCKid kid = BCKid.getActiveKid();
			if (kid != null) {
				// With nothing to edit, the wheels start at the GrowthPercentiles weight for today
				// (called with 0.5), converted from kg to ounces. E.g. 3.5 kg gives 3500 / 28.4 ≈
				// 123.24 oz. Without an active kid the wheels stay where initWheels left them.
				double weightInKg = GrowthPercentiles.getWeight(new Date(), kid, 0.5);
				double weight = (weightInKg * 1000.0) / 28.4;
				
				selectPickersForWeight(weight);
			}
		}	
		
		// Listeners are attached only after the first positioning, so the setCurrentItem calls
		// above happen before any of them is registered.
		wheel0.addChangingListener(this);
		wheel1.addChangingListener(this);
		wheel2.addChangingListener(this);
	}

	@Override
	public int getLayoutId() {
		// A dialog shown in portrait gets the noscroll layout; every other case gets the standard
		// one.
		return (isInDialog && !isLandscapeOrientation) ? R.layout.postweightlayout_noscroll : R.layout.postweightlayout;
	}
	
	public void onUnitChange(View v) {
		// The weight must be read while targetUnit still names the old unit, because the same
		// wheel positions mean a different weight in each unit. E.g. kg wheels 3/4/0 give 3.40 kg
		// ≈ 119.72 oz. After switching to lbs, 119.72 * 100 / 16 ≈ 748 hundredths gives wheels
		// 7/4/8, i.e. 7.48 lbs.
		double weightInOz = getWeightInOz(targetUnit);
		
		switch (v.getId()) {
			case R.id.lbsButton:
				targetUnit = 0;
				break;
			
			case R.id.lbsOzButton:
				targetUnit = 1;
				break;
				
			case R.id.kgButton:
				targetUnit = 2;
				break;				

			}
		redrawSelector();
		initWheels();
		// Adapters are rebuilt before repositioning because the wheel layout, including whether
		// wheel2 is shown, differs per unit.
		selectPickersForWeight(weightInOz);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbsButton:
		case R.id.lbsOzButton:
		case R.id.kgButton:
			onUnitChange(v);
			break;

		// Clicks on any of the three wheels refresh the sentence and percentile.
		case R.id.wheelweight0:
		case R.id.wheelweight1:
		case R.id.wheelweight2:
			recalcStatusText();
			break;
			
		default:
			super.onClick(v);
		}
	}	
	
	@Override
	void onDateChanged(Button button, java.util.Date date) {
		super.onDateChanged(button, date);
		// The percentile depends on dateActivity, so a new date needs a fresh percentile text.
		recalcStatusText();
	}

	@Override
	public void recalcStatusText() {
		// Without a kid there is no name for the sentence and no curve for the percentile, so both
		// texts are left unchanged.
		BCKid kid = getKid();
		if (kid == null)
			return;
		
		double weightInOz = getWeightInOz(targetUnit);
		String weightValue = getWeightFromOz(weightInOz, targetUnit, true);
		labelText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.weightStatus), kid);
		text.setText(labelText.replace("%1", weightValue));
		
		// A null percentile text clears the line instead of leaving an old value shown.
		String strPercentile = BCUtils.getPercentileText(GrowthPercentiles.getPercentileForCategory(BCStatus.SCSTATUS_WEIGHT, dateActivity, kid, weightInOz));
		if (strPercentile != null) {
			percentileTextView.setText(BCUtils.getLabel(R.string.percentileText).replace("%1",  strPercentile));
		} else {
			percentileTextView.setText("");
		}
	}
	
	@Override
	public String getStatusParam() {
		// Saved as ounces with pattern 0.00 whatever unit is selected, e.g. 7.25 lbs is saved as
		// 116.00.
		double weight = getWeightInOz(targetUnit);
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(weight);
	}
	
	/**
	 * Reads the wheels back as ounces for the given unit. For unit 1 wheel2 is ignored, and a
	 * digit string that doesn't parse gives 0.
	 */
	double getWeightInOz(int unit) {
		double weight = 0;
		
		try {
			int w0 = wheel0.getCurrentItem();
			int w1 = wheel1.getCurrentItem();
			int w2 = wheel2.getCurrentItem();
			
			if (unit == 1) {
				// E.g. wheels 7 and 4 give 7 * 16 + 4 = 116 oz.
				weight = w0 * 16 + w1;
			}
			else if (unit == 0) {
				// Digits are joined as text, so wheels 7/2/5 become "7.25" lbs, times 16 = 116 oz.
				weight = Double.valueOf(String.valueOf(w0)+"."+String.valueOf(w1)+String.valueOf(w2)) * 16.0;
			}
			else {
				// Same joining in kg: wheels 3/4/0 give 3.40 kg, and 3400 / 28.4 ≈ 119.72 oz.
				weight = Double.valueOf(String.valueOf(w0)+"."+String.valueOf(w1)+String.valueOf(w2));
				weight = (weight * 1000.0) / 28.4;
			}
		} catch (NumberFormatException e) {
			weight = 0;
		}
		
		return(weight);
	}
	
	/**
	 * Formats an ounce value in the given unit. With addUnitName false, the lbs + oz form joins
	 * pounds and ounces with a dot, so 116 oz gives "7.4", which is not a decimal fraction.
	 */
	public static String getWeightFromOz(double weightInOz, int unit, boolean addUnitName) {
		String r;
		
		if(unit == 1) {
			// The cast applies to weightInOz before the division, so this is integer division: 116
			// oz gives 7 lb and 116 - 112 = 4 oz. Fractions of an ounce are dropped.
			int lb = (int) weightInOz / 16;
			int oz = (int) (weightInOz - lb * 16) % 16;
			
			r = Integer.toString(lb);
			
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.lbs);
			
			// Whole pounds get no ounce part, so 112 oz gives "7" plus the lbs label.
			if (oz > 0) {
				if (addUnitName)
					r += " " + Integer.toString(oz) + " " + BCUtils.getLabel(R.string.oz);
				else
					r += "." + Integer.toString(oz);
			}
		}
		else if(unit == 0){
			// E.g. 116 oz / 16 = 7.25 lbs, passed to BCUtils.formatNumber with 2.
			double d = weightInOz / 16.0;
			
			r = BCUtils.formatNumber(d, 2);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.lbs);
		}
		else {
			// E.g. 116 oz * 28.4 / 1000 = 3.2944 kg before formatting.
			double d = (weightInOz * 28.4) / 1000.0;
			r = BCUtils.formatNumber(d, 2);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.kg);
		}
	
		return(r);
	}
	
	/**
	 * Rebinds the wheels and gives them adapters for targetUnit. In lbs and kg, wheel1 shows a
	 * leading dot and wheel2 carries the unit label. In lbs + oz, wheel2 is hidden and wheel0 and
	 * wheel1 carry the labels.
	 */
	private void initWheels() {
		
		wheel0 = (WheelView) findViewById(R.id.wheelweight0);
		wheel1 = (WheelView) findViewById(R.id.wheelweight1);
		wheel2 = (WheelView) findViewById(R.id.wheelweight2);
		
		switch (targetUnit) {
		case 0:
			wheel2.setVisibility(View.VISIBLE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 399));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d"));
			wheel2.setViewAdapter(new NumericWheelAdapter(this, 9, "%1$d " + BCUtils.getLabel(R.string.lbs)));
			break;
			
		case 1:
			wheel2.setVisibility(View.GONE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 399, "%1$d " + BCUtils.getLabel(R.string.lbs)));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 15, "%1$d " + BCUtils.getLabel(R.string.oz)));
			break;
			
		default:
			wheel2.setVisibility(View.VISIBLE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 199));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d"));
			wheel2.setViewAdapter(new NumericWheelAdapter(this, 9, "%1$d " + BCUtils.getLabel(R.string.kg)));
			break;
		}
	}
	
	/**
	 * Moves the wheels to show a weight given in ounces. The lbs and kg cases round to hundredths
	 * first, while lbs + oz truncates to whole ounces.
	 */
	private void selectPickersForWeight(double weight) {
		// select the wheels
		int w0 = 0;
		int w1 = 0;
		int w2 = 0;
		
		switch (targetUnit) {
		case 0:
			// E.g. 116 oz: 116 * 100 / 16 = 725 hundredths, giving wheels 7, 72 % 10 = 2 and 5.
			double weightInLb = Math.round(weight * 100.0 / 16.0);
			w0 = (int) Math.floor(weightInLb / 100.0);
			w1 = (int) Math.floor(weightInLb / 10.0) % 10;
			w2 = (int) weightInLb % 10;
			
			wheel0.setCurrentItem(w0);
			wheel1.setCurrentItem(w1);
			wheel2.setCurrentItem(w2);
			break;

		case 1:
			// E.g. 116 oz gives 7 lb and 4 oz.
			w0 = (int) Math.floor(weight) / 16;
			w1 = (int) Math.floor(weight) % 16;
			
			wheel0.setCurrentItem(w0);
			wheel1.setCurrentItem(w1);
			break;

		default:
			// Hundredths of a kilogram: 119.72 * 28.4 / 10 ≈ 340, giving wheels 3, 4 and 0.
			double weightInKg = Math.round(weight * 28.4 / 10.0);
			w0 = (int) Math.floor(weightInKg / 100.0);
			w1 = (int) Math.floor(weightInKg / 10.0) % 10;
			w2 = (int) weightInKg % 10;
			
			wheel0.setCurrentItem(w0);
			wheel1.setCurrentItem(w1);
			wheel2.setCurrentItem(w2);
			break;
		}
	}
	
	/**
	 * Selects exactly one segmented button: kg for any code other than 0 or 1.
	 */
	private void redrawSelector() {
		
		switch (targetUnit) {
		case 0:
			lbsButton.setSelected(true);
			lbsOzButton.setSelected(false);
			kgButton.setSelected(false);
			break;
		case 1:
			lbsButton.setSelected(false);
			lbsOzButton.setSelected(true);
			kgButton.setSelected(false);
			break;
		default:
			lbsButton.setSelected(false);
			lbsOzButton.setSelected(false);
			kgButton.setSelected(true);
			break;
		}
	}

	@Override
	public boolean doSave() {
		// Saving goes through the base class's save that includes photos.
		return(super.doSaveWithPhotos());
	}
}
