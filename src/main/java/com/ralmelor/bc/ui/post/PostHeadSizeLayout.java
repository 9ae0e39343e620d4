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
 * Head size entry screen for category 1900. The head size is always kept in centimetres and only
 * converted for display, with the "HeadSizeUnit" setting: in (0) or cm (1). It shares the weight
 * screen's layout: the first two unit buttons serve as in and cm, the third is hidden, and the
 * wheels are the whole number and tenths.
 */
public class PostHeadSizeLayout extends PostGenericLayout2 implements View.OnClickListener {

	static final double CM_PER_INCH = 2.54;

	// 0 = in, any other value = cm
	int targetUnit;

	TextView percentileTextView;
	String labelText;

	SegmentedButtonView inButton, cmButton;
	WheelView wheel0, wheel1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		category = BCStatus.SCSTATUS_HEADSIZE;
		canSaveInFuture = true;
		showAgeWithDate = true;
		enableMultipleKid = false;

		super.onCreate(savedInstanceState);

		findViewById(R.id.lbsButton).setOnClickListener(this);
		findViewById(R.id.lbsOzButton).setOnClickListener(this);

		for (int i = 0; i < NB_MAX_PHOTOS; i++) {
			listPhotos.add(null);
		}
		initGridView();
	}

	@Override
	public void reinitLastStatusText() {
		int unit = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
		String str = getHeadSizeFromCm(BCUtils.extractDouble(lastStatus.params), unit, true);
		setLastStatusText(BCUtils.getLabel(R.string.LastHeadSize), str);
	}

	@Override
	public void initControls() {
		percentileTextView = (TextView) findViewById(R.id.percentile);
		currentWheelItem = findViewById(R.id.currentWheelItem);

		inButton = (SegmentedButtonView) findViewById(R.id.lbsButton);
		inButton.setMainText(BCUtils.getLabel(R.string.in));
		cmButton = (SegmentedButtonView) findViewById(R.id.lbsOzButton);
		cmButton.setMainText(BCUtils.getLabel(R.string.cm));
		findViewById(R.id.kgButton).setVisibility(View.GONE);

		wheel0 = (WheelView) findViewById(R.id.wheelweight0);
		wheel1 = (WheelView) findViewById(R.id.wheelweight1);
		findViewById(R.id.wheelweight2).setVisibility(View.GONE);

		super.initControls();
	}

	@Override
	public void redrawTintedView() {
		super.redrawTintedView();

		currentWheelItem.setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		inButton.setTintColor(getTintColor());
		cmButton.setTintColor(getTintColor());
	}

	@Override
	public void initValues() {
		super.initValues();

		targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeadSizeUnit", "0"));
		redrawSelector();

		initWheels();

		if (statusToEdit != null) {
			selectPickersForHeadSize(BCUtils.extractDouble(statusToEdit.params));
		}
		else {
			// A new entry starts at the kid's median (0.5) head size for today, when it is known.
			BCKid kid = BCKid.getActiveKid();
			if (kid != null) {
				double headSizeInCm = GrowthPercentiles.getValue(BCStatus.SCSTATUS_HEADSIZE, new Date(), kid, 0.5);
				if (headSizeInCm > 0)
					selectPickersForHeadSize(headSizeInCm);
			}
		}

		// Listeners are attached only after the initial wheel selection.
		wheel0.addChangingListener(this);
		wheel1.addChangingListener(this);
	}

	@Override
	public int getLayoutId() {
		return (isInDialog && !isLandscapeOrientation) ? R.layout.postweightlayout_noscroll : R.layout.postweightlayout;
	}

	public void onUnitChange(View v) {
		// Read in the old unit before targetUnit changes, so the same size is carried over.
		double headSizeInCm = getHeadSizeInCm(targetUnit);

		targetUnit = (v.getId() == R.id.lbsButton) ? 0 : 1;

		redrawSelector();
		initWheels();
		selectPickersForHeadSize(headSizeInCm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbsButton:
		case R.id.lbsOzButton:
			onUnitChange(v);
			break;

		case R.id.wheelweight0:
		case R.id.wheelweight1:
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

		double headSizeInCm = getHeadSizeInCm(targetUnit);
		String value = getHeadSizeFromCm(headSizeInCm, targetUnit, true);
		labelText = BCStatus.replaceTextForKid(BCUtils.getLabel(R.string.headSizeStatus), kid);
		text.setText(labelText.replace("%1", value));

		// The percentile lookup takes the head size in centimetres, whatever unit is shown.
		String strPercentile = BCUtils.getPercentileText(GrowthPercentiles.getPercentileForCategory(BCStatus.SCSTATUS_HEADSIZE, dateActivity, kid, headSizeInCm));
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
		return df.format(getHeadSizeInCm(targetUnit));
	}

	/**
	 * Reads the wheels (whole number and tenths) as the given unit and returns centimetres:
	 * 16 and .5 in -> 41.91 cm; 41 and .9 cm -> 41.9 cm.
	 */
	double getHeadSizeInCm(int unit) {
		double value = wheel0.getCurrentItem() + wheel1.getCurrentItem() / 10.0;
		return (unit == 0) ? value * CM_PER_INCH : value;
	}

	/**
	 * Formats a head size stored in centimetres with one decimal: 41.91 cm gives "16.5 in" (unit
	 * 0) or "41.9 cm" (any other unit).
	 */
	public static String getHeadSizeFromCm(double headSizeInCm, int unit, boolean addUnitName) {
		String r;
		if (unit == 0) {
			r = BCUtils.formatNumber(Math.round(headSizeInCm / CM_PER_INCH * 10.0) / 10.0, 1);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.in);
		}
		else {
			r = BCUtils.formatNumber(Math.round(headSizeInCm * 10.0) / 10.0, 1);
			if (addUnitName)
				r += " " + BCUtils.getLabel(R.string.cm);
		}
		return r;
	}

	private void initWheels() {
		String unitName = BCUtils.getLabel(targetUnit == 0 ? R.string.in : R.string.cm);
		wheel0.setViewAdapter(new NumericWheelAdapter(this, targetUnit == 0 ? 39 : 99));
		wheel1.setViewAdapter(new NumericWheelAdapter(this, 9, ".%1$d " + unitName));
	}

	private void selectPickersForHeadSize(double headSizeInCm) {
		double value = (targetUnit == 0) ? headSizeInCm / CM_PER_INCH : headSizeInCm;
		long tenths = Math.round(value * 10.0);
		wheel0.setCurrentItem((int) (tenths / 10));
		wheel1.setCurrentItem((int) (tenths % 10));
	}

	private void redrawSelector() {
		inButton.setSelected(targetUnit == 0);
		cmButton.setSelected(targetUnit != 0);
	}

	@Override
	public boolean doSave() {
		return super.doSaveWithPhotos();
	}
}
