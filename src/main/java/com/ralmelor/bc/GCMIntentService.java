/*
 * Receives pushed cloud messages handed over by a wakeful broadcast receiver. For ordinary
 * messages it posts a system notification with the message text, and it starts an immediate
 * synchronization while BCActivity.activityVisible is set. Send-error and deleted-message types
 * are only logged. Each notification takes its id from a counter kept in BCPreferences, so
 * successive messages do not replace one another. The wake lock is released at the end of every
 * onHandleIntent call, whichever branch ran.
 */
package com.ralmelor.bc;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;

public class GCMIntentService extends IntentService
{
    public GCMIntentService() 
    {
        // IntentService uses the string passed here as the name of its worker thread, and queued
        // intents are handled there one at a time.
        super(BCApplication.getGcmSenderId());
    }

    @Override
    protected void onHandleIntent(Intent intent) 
    {
        Bundle extras = intent.getExtras();
        
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Intents without extras skip all handling but still reach the wake-lock release at the
        // end.
        if (!extras.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
                Log.e("Registration", "Got an error!" + extras.toString());
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                Log.e("Registration", "Deleted messages on server: " + extras.toString());
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                String msg = extras.getString("message");
                
                // Blank or whitespace-only text posts no notification, but the synchronization
                // check below still runs for that message.
                if(msg != null && msg.trim().length() > 0)
                    sendNotification(msg);
                
                if(BCActivity.activityVisible)
                    BCSynchronizer.getSynchronizer().synchronizeNow();
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        BCGCMBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    private void sendNotification(String msgmsg) 
    {
        String msg = msgmsg;
        
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("fromNotification", true);
        // Request code 0 makes every notification share one matching PendingIntent, which is fine
        // because the intent never varies. Android 12+ requires the mutability flag.
        PendingIntent notificationBCIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        
        // Channels exist only from API 26; re-creating the existing "bc_messages" channel on each
        // message does not reset settings the user changed on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("bc_messages", BCPreferences.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(this, "bc_messages");
        builder.setSmallIcon(BCPreferences.isDailyConnect() ? R.drawable.icon_dc_2 : R.drawable.icon_bc_2);
        builder.setContentTitle(BCPreferences.getAppName());
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        
        //Sound and vibration
        boolean bSound = BCPreferences.getBooleanSettings("NotificationsSound", true);
        boolean bVibrate = BCPreferences.getBooleanSettings("NotificationsVibrate", true);
        
        // Builds the defaults bitmask: both settings on gives DEFAULT_SOUND | DEFAULT_VIBRATE, and
        // both off gives 0, so the notification neither sounds nor vibrates.
        int iDefaults = bSound ? Notification.DEFAULT_SOUND : 0;
        iDefaults |= bVibrate ? Notification.DEFAULT_VIBRATE : 0;        
        builder.setDefaults(iDefaults);
        
        //Action on tap
        builder.setContentIntent(notificationBCIntent);
        
        //Display notification
        int iCurrentId = (int)BCPreferences.getLongSettings("NotificationsId", 1);
        // The counter starts at 1 when unset, and the stored value wraps once it passes 65000: id
        // 65000 stores 65001 and id 65001 stores 1, so ids cycle through 1..65001. Notifying with
        // an id that is already shown replaces that notification.
        notificationManager.notify(iCurrentId, builder.build());
        
        //Increment current id
        BCPreferences.setLongSettings("NotificationsId", (iCurrentId > 65000) ? 1 : iCurrentId+1);
    }
}
