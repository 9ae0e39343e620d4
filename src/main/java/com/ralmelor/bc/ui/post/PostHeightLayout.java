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
 * Height entry screen for category 1800. The height is always kept in centimetres and only
 * converted for display, with the "HeightUnit" setting: ft + in (0), in (1) or cm (2). It shares
 * the weight screen's layout: its three unit buttons and three wheels serve here as ft/in, in and
 * cm.
 */
public class PostHeightLayout extends PostGenericLayout2 implements View.OnClickListener {

	static final double CM_PER_INCH = 2.54;

	// 0 = ft + in, 1 = in, 2 = cm
	int targetUnit;

	TextView percentileTextView;
	String labelText;

	SegmentedButtonView ftInButton, inButton, cmButton;
	WheelView wheel0, wheel1, wheel2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_HEIGHT;
		canSaveInFuture = true;
		showAgeWithDate = true;
		enableMultipleKid = false;

		super.onCreate(savedInstanceState);

		findViewById(R.id.lbsButton).setOnClickListener(this);
		findViewById(R.id.lbsOzButton).setOnClickListener(this);
		findViewById(R.id.kgButton).setOnClickListener(this);

		for (int i = 0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
	}

	@Override
	public void reinitLastStatusText() {
		int unit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
		String str = getHeightFromCm(BCUtils.extractDouble(lastStatus.params), unit, true);
		setLastStatusText(BCUtils.getLabel(R.string.LastHeight), str);
	}

	@Override
	public void initControls() {
		percentileTextView = (TextView) findViewById(R.id.percentile);
		currentWheelItem = findViewById(R.id.currentWheelItem);

		ftInButton = (SegmentedButtonView) findViewById(R.id.lbsButton);
		ftInButton.setMainText(BCUtils.getLabel(R.string.ft) + " / " + BCUtils.getLabel(R.string.in));
		inButton = (SegmentedButtonView) findViewById(R.id.lbsOzButton);
		inButton.setMainText(BCUtils.getLabel(R.string.in));
		cmButton = (SegmentedButtonView) findViewById(R.id.kgButton);
		cmButton.setMainText(BCUtils.getLabel(R.string.cm));

		super.initControls();
	}

	@Override
	public void redrawTintedView() {
		super.redrawTintedView();

		currentWheelItem.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		ftInButton.setTintColor(getTintColor());
		inButton.setTintColor(getTintColor());
		cmButton.setTintColor(getTintColor());
	}

	@Override
	public void initValues() {
		super.initValues();

		targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
		redrawSelector();

		initWheels();

		if (statusToEdit != null) {
			selectPickersForHeight(BCUtils.extractDouble(statusToEdit.params));
		}
		else {
			// A new entry starts at the kid's median (0.5) height for today, when it is known.
			BCKid kid = BCKid.getActiveKid();
			if (kid != null) {
				double heightInCm = GrowthPercentiles.getValue(BCStatus.SCSTATUS_HEIGHT, new Date(), kid, 0.5);
				if (heightInCm > 0)
					selectPickersForHeight(heightInCm);
			}
		}

		// Listeners are attached only after the initial wheel selection.
		wheel0.addChangingListener(this);
		wheel1.addChangingListener(this);
		wheel2.addChangingListener(this);
	}

	@Override
	public int getLayoutId() {
		return (isInDialog && !isLandscapeOrientation) ? R.layout.postweightlayout_noscroll : R.layout.postweightlayout;
	}

	public void onUnitChange(View v) {
		// The height is read in the old unit before targetUnit changes, so the same height is
		// carried into the new unit.
		double heightInCm = getHeightInCm(targetUnit);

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
		selectPickersForHeight(heightInCm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbsButton:
		case R.id.lbsOzButton:
		case R.id.kgButton:
			onUnitChange(v);
			break;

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
	void onDateChanged(Button button, Date date) {
		super.onDateChanged(button, date);
		recalcStatusText();
	}

	@Override
	public void recalcStatusText() {
		BCKid kid = getKid();
		if (kid == null)
			return;

		double heightInCm = getHeightInCm(targetUnit);
		String heightValue = getHeightFromCm(heightInCm, targetUnit, true);
		labelText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.heightStatus), kid);
		text.setText(labelText.replace("%1", heightValue));

		// The percentile lookup takes the height in centimetres, whatever unit is shown.
		String strPercentile = BCUtils.getPercentileText(GrowthPercentiles.getPercentileForCategory(BCStatus.SCSTATUS_HEIGHT, dateActivity, kid, heightInCm));
		if (strPercentile != null) {
			percentileTextView.setText(BCUtils.getLabel(R.string.percentileText).replace("%1", strPercentile));
		} else {
			percentileTextView.setText("");
		}
	}

	@Override
	public String getStatusParam() {
		// Always centimetres with two decimals, regardless of the displayed unit.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(getHeightInCm(targetUnit));
	}

	/**
	 * Reads the wheels as the given unit and returns centimetres. ft + in: 2 ft, 6 in, .5 ->
	 * 30.5 in -> 77.47 cm. in: 25 and .5 -> 64.77 cm. cm: 64 and .8 -> 64.8 cm.
	 */
	double getHeightInCm(int unit) {
		int w0 = wheel0.getCurrentItem();
		int w1 = wheel1.getCurrentItem();
		int w2 = wheel2.getCurrentItem();

		if (unit == 0)
			return (w0 * 12 + w1 + w2 / 10.0) * CM_PER_INCH;
		if (unit == 1)
			return (w0 + w1 / 10.0) * CM_PER_INCH;
		return w0 + w1 / 10.0;
	}

	/**
	 * Formats a height stored in centimetres: 77.47 cm gives "2 ft 6.5 in" (unit 0), "30.5 in"
	 * (unit 1) or "77.5 cm" (any other unit). Without unit names, unit 0 gives decimal feet.
	 */
	public static String getHeightFromCm(double heightInCm, int unit, boolean addUnitName) {
		String r;

		if (unit == 0) {
			// Rounded to tenths of an inch before splitting, so 11.96 in gives 1 ft, not 0 ft 12 in.
			long tenths = Math.round(heightInCm / CM_PER_INCH * 10.0);
			if (!addUnitName)
				return BCUtils.formatNumber(tenths / 120.0, 2);

			long ft = tenths / 120;
			double in = (tenths % 120) / 10.0;
			r = ft + " " + BCUtils.getLabel(R.string.ft);
			if (in > 0)
				r += " " + BCUtils.formatNumber(in, 1) + " " + BCUtils.getLabel(R.string.in);
		}
		else if (unit == 1) {
			r = BCUtils.formatNumber(Math.round(heightInCm / CM_PER_INCH * 10.0) / 10.0, 1);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.in);
		}
		else {
			r = BCUtils.formatNumber(Math.round(heightInCm * 10.0) / 10.0, 1);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.cm);
		}

		return r;
	}

	/**
	 * ft + in uses feet, whole inches and tenths of an inch; in and cm use the whole number and
	 * tenths, so the third wheel is hidden.
	 */
	private void initWheels() {
		wheel0 = (WheelView) findViewById(R.id.wheelweight0);
		wheel1 = (WheelView) findViewById(R.id.wheelweight1);
		wheel2 = (WheelView) findViewById(R.id.wheelweight2);

		switch (targetUnit) {
		case 0:
			wheel2.setVisibility(View.VISIBLE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 7, "%1$d " + BCUtils.getLabel(R.string.ft)));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 11));
			wheel2.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d " + BCUtils.getLabel(R.string.in)));
			break;

		case 1:
			wheel2.setVisibility(View.GONE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 99));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d " + BCUtils.getLabel(R.string.in)));
			break;

		default:
			wheel2.setVisibility(View.GONE);
			wheel0.setViewAdapter(new NumericWheelAdapter(this, 249));
			wheel1.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d " + BCUtils.getLabel(R.string.cm)));
			break;
		}
	}

	private void selectPickersForHeight(double heightInCm) {
		switch (targetUnit) {
		case 0: {
			// Tenths of an inch: 77.47 cm -> 305 -> 2 ft, 6 in, .5.
			long tenths = Math.round(heightInCm / CM_PER_INCH * 10.0);
			wheel0.setCurrentItem((int) (tenths / 120));
			wheel1.setCurrentItem((int) ((tenths % 120) / 10));
			wheel2.setCurrentItem((int) (tenths % 10));
			break;
		}
		case 1: {
			long tenths = Math.round(heightInCm / CM_PER_INCH * 10.0);
			wheel0.setCurrentItem((int) (tenths / 10));
			wheel1.setCurrentItem((int) (tenths % 10));
			break;
		}
		default: {
			long tenths = Math.round(heightInCm * 10.0);
			wheel0.setCurrentItem((int) (tenths / 10));
			wheel1.setCurrentItem((int) (tenths % 10));
			break;
		}
		}
	}

	private void redrawSelector() {
		ftInButton.setSelected(targetUnit == 0);
		inButton.setSelected(targetUnit == 1);
		cmButton.setSelected(targetUnit != 0 && targetUnit != 1);
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}
}
