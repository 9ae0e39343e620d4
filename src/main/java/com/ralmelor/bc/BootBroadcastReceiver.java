/*
 * Handles system broadcasts by their action. After boot it calls ReminderManager.load with the
 * receiving context. On a timezone change it calls BCDateUtils.TimezoneChanged. Every intent is
 * logged first, and any other action does nothing more.
 */
package com.ralmelor.bc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmelor.bc.app.ReminderManager;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BCUtils.log(Level.INFO, "Received intent: " + intent.toString());

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            ReminderManager.load(context);
        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            BCDateUtils.TimezoneChanged();
        }
    }
}
