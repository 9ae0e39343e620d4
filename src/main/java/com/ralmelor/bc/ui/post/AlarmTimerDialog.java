/*
 * Shows a dialog with hour and minute wheels for picking a timer duration, starting from the value
 * given to the constructor. Six buttons shift the wheels by plus or minus 5, 15 or 30 minutes
 * through BCUtils. OK reads the wheels back into a duration and passes it to the owning
 * PostGenericWithTimerLayout through onAlarmTimerChanged, and Cancel only dismisses. show() must
 * run first, because it creates the views and the dialog that the other methods use.
 */
package com.ralmelor.bc.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmelor.bc.R;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.wheel.WheelView;

public class AlarmTimerDialog implements View.OnClickListener
{
    /**
     * Serves as the Context for inflating and for the Dialog, and also receives the chosen
     * duration.
     */
    PostGenericWithTimerLayout owner;
    
    LinearLayout dialogView;
    WheelView wheelHours, wheelMinutes;
    
    Dialog dialog;
    /**
     * Starting value for the wheels; it is not updated as the wheels change.
     */
    int duration;

    public AlarmTimerDialog(PostGenericWithTimerLayout owner, int duration)
    {
        this.owner = owner;
        this.duration = duration;
    }
    
    public void show()
    {
        LayoutInflater vi = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = (LinearLayout)vi.inflate(R.layout.dialog_alarmtimer, null);
        
        wheelHours = (WheelView)dialogView.findViewById(R.id.wheelh);
        wheelMinutes  = (WheelView)dialogView.findViewById(R.id.wheelmn);
        
        dialogView.findViewById(R.id.buttonLess30).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonLess15).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonLess5).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore30).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore15).setOnClickListener(this);
        dialogView.findViewById(R.id.buttonMore5).setOnClickListener(this);

        //Top/Bottom
        dialogView.findViewById(R.id.OkButton).setOnClickListener(this);
        dialogView.findViewById(R.id.CancelButton).setOnClickListener(this);
        // Runs after both wheel views are looked up, because initWheels passes them to BCUtils.
        initWheels();
        
        dialog = new Dialog(owner);
        dialog.setContentView(dialogView);
        dialog.setTitle(R.string.AlarmTimer);

        dialog.show();
    }
    
    public void close(boolean bSaveValues)
    {
        // The dialog is dismissed before the owner is notified. The wheel views keep their
        // positions, so the duration can still be read from them afterwards.
        dialog.dismiss();
                
        if(bSaveValues)
            owner.onAlarmTimerChanged(BCUtils.getDurationWheel(wheelHours, wheelMinutes));
    }
    
    public void initWheels()
    {
        // Passes the starting duration and 86400 as the limit to BCUtils, which fills both wheels.
        BCUtils.initDurationWheels(wheelHours, wheelMinutes, duration, 86400, owner);
    }

    public void onButtonMoreLess(View view)
    {
        // Stays 0 for any other id, so the call below then shifts the wheels by nothing.
        int iIncrMn = 0;
        
        switch(view.getId())
        {
            case R.id.buttonLess30:
                iIncrMn = -30;
                break;
            case R.id.buttonLess15:
                iIncrMn = -15;
                break;
            case R.id.buttonLess5:
                iIncrMn = -5;
                break;
            case R.id.buttonMore30:
                iIncrMn = 30;
                break;
            case R.id.buttonMore15:
                iIncrMn = 15;
                break;
            case R.id.buttonMore5:
                iIncrMn = 5;
                break;
        }
        
        BCUtils.changeDurationWheels(wheelHours, wheelMinutes, iIncrMn);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.buttonLess30:
            case R.id.buttonLess15:
            case R.id.buttonLess5:
            case R.id.buttonMore30:
            case R.id.buttonMore15:
            case R.id.buttonMore5:
                onButtonMoreLess(v);
                break;
            case R.id.OkButton:
                close(true);
                break;
            case R.id.CancelButton:
                close(false);
                break;
        }
    }
}
