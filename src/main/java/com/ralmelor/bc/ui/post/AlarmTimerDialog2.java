/*
 * A dialog for choosing an alarm-timer duration with hour and minute wheels plus buttons that step
 * it by 5, 15 or 30 in either direction. The owner layout acts as the Android context and gets the
 * result through onAlarmTimerChanged, but only when OK is pressed. show must run before close or
 * onButtonMoreLess, because it creates the wheels and the Dialog those methods use. One click
 * listener, this object, handles all eight buttons.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.utils.BCUtils;

public class AlarmTimerDialog2 implements View.OnClickListener
{
	PostGenericWithTimerLayout2 owner;
	Dialog dialog;

	WheelView wheelHours;
	WheelView wheelMinutes;

	LinearLayout dialogView;
	
	/**
	 * Starting value given to the wheels in initWheels.
	 */
	int duration;

	public AlarmTimerDialog2(PostGenericWithTimerLayout2 addfoodlayout, int duration)
	{
		owner = addfoodlayout;
		this.duration = duration;
	}

	public void show()
	{
		// The owner serves as the Context for both the inflater and the Dialog.
		LayoutInflater factory = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = (LinearLayout) factory.inflate(R.layout.dialog_alarmtimer2, null);

        wheelHours = dialogView.findViewById(R.id.wheelh);
        wheelMinutes = dialogView.findViewById(R.id.wheelmn);
        dialogView.findViewById(R.id.buttonLess30).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonLess15).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonLess5).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore30).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore15).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore5).setOnClickListener(this);
        dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
        dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
        dialogView.findViewById(R.id.currentWheelItemDuration).setBackgroundColor(BCPreferences.getWheelPickerSelectedBgndColor());
		dialogView.findViewById(R.id.layoutTitle).setBackgroundColor(BCPreferences.getPopupTitleBackgroundColor());
        ((Button)dialogView.findViewById(R.id.OkButton)).getBackground().setColorFilter(BCPreferences.getButtonColor(null), PorterDuff.Mode.SRC_ATOP);
		
 		// The wheels are filled before the Dialog is built and shown, so they open on the given
 		// duration.
 		initWheels();
			
       	dialog = new Dialog(owner);
       	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       	dialog.setContentView(dialogView);
		TextView title = dialogView.findViewById(R.id.dialogTitle);
		title.setText(R.string.AlarmTimer);

       	dialog.show();
	}

	public void close(boolean validate)
	{
		// The dialog is dismissed in both cases; only with validate true is the duration read back
		// from the wheels and passed to the owner.
		dialog.dismiss();

		if (validate)
		{
			owner.onAlarmTimerChanged(BCUtils.getDurationWheelNewDesign(wheelHours, wheelMinutes));
		}
	}

	public void initWheels()
	{
		// The value 86400 and the owner are passed through to BCUtils along with the starting
		// duration.
		BCUtils.initDurationWheelsNewDesign(wheelHours, wheelMinutes, duration, 86400, owner);
	}

	/** Called when the user touches the button */
	public void onButtonMoreLess(View view)
	{
		// Stays 0 for any id not listed, which requests a change of zero.
		int m = 0;
		switch (view.getId()) {
		case R.id.buttonLess30 :
			m = -30;
			break;
		case R.id.buttonLess15 :
			m = -15;
			break;
		case R.id.buttonLess5 :
			m = -5;
			break;
		case R.id.buttonMore30 :
			m = 30;
			break;
		case R.id.buttonMore15 :
			m = 15;
			break;
		case R.id.buttonMore5 :
			m = 5;
			break;
		}
		
		// The sign of m gives the direction, for example -15 for buttonLess15.
		BCUtils.changeDurationWheelsNewDesign(wheelHours, wheelMinutes, m);
	}

	@Override
	public void onClick(View v) {
		// OK and Cancel close the dialog; the six step buttons adjust the wheels and leave it
		// open.
		switch (v.getId()) {
		case R.id.OkButton :
			close(true);
			break;
		case R.id.CancelButton :
			close(false);
			break;
		case R.id.buttonLess30 :
		case R.id.buttonLess15 :
		case R.id.buttonLess5 :
		case R.id.buttonMore30 :
		case R.id.buttonMore15 :
		case R.id.buttonMore5 :
			onButtonMoreLess(v);
			break;
		}
	}

}
