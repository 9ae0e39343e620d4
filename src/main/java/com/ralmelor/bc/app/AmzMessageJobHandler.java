/*
 * Handles Amazon Device Messaging callbacks as a job-based handler, using the Context passed into
 * each callback to reach system services. The registration callbacks forward changes of the
 * registration id to the server through the main activity's setUserInfo, comparing the new id
 * against the active user's androidapid. onMessage turns a non-empty "message" extra into a
 * notification through sendNotification. sendNotification derives the channel id from the "cat"
 * extra with getCategoryForNotification, and onMessage then triggers a sync when an activity is
 * visible.
 */
package com.ralmelor.bc.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.amazon.device.messaging.ADMMessageHandlerJobBase;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;
import java.util.logging.Level;

public class AmzMessageJobHandler extends ADMMessageHandlerJobBase {

	/**
	 * Public, non-final channel and channel-group id strings for other code; this class itself
	 * posts on the ids returned by getCategoryForNotification.
	 */
	public static String CHANNEL_ID_REMINDERALARMS="1";
	public static String CHANNELGROUP_ID_NOTIFS="2";
	public AmzMessageJobHandler() {	      
		super();
	}
	
	@Override
	protected void onRegistered(Context context,String registrationId) {
		
		BCUtils.log(Level.INFO, "AmzMessageJobHandler onRegistered");
		BCUser u = BCUser.getActiveUser();
            	// The server is told only of a changed id: a null id clears a stored androidapid
            	// with an empty string, and a non-null id is sent when it differs from the stored
            	// one. An active user and a live main activity are required, and the update is
            	// skipped while s_xavDebug is set.
            	if (u!=null && HomeActivity.gMainActivity!=null && !BCPreferences.s_xavDebug && ((registrationId==null&&u.androidapid!=null) || (registrationId!=null&&!registrationId.equals(u.androidapid)))){
            		HashMap<String, String> custo = new HashMap<String, String>();
            		custo.put("amzRegid", (registrationId==null? "" : registrationId));
            		HomeActivity.gMainActivity.setUserInfo(u,custo);
            	}
	}

	@Override
	protected void onUnregistered(Context context,String registrationId) {
    	BCUtils.log(Level.INFO, "AmzMessageJobHandler onUnregistered");
    	BCUser u = BCUser.getActiveUser();
        	// Sends an empty amzRegid only when the user has a stored id; the incoming
        	// registrationId is ignored.
        	if (u!=null && HomeActivity.gMainActivity!=null && !BCPreferences.s_xavDebug && u.androidapid!=null){
        		HashMap<String, String> custo = new HashMap<String, String>();
        		custo.put("amzRegid", "");
        		HomeActivity.gMainActivity.setUserInfo(u,custo);
        	} 
	}

	@Override
	protected void onRegistrationError(Context context, String errorId) {
    		BCUtils.log(Level.SEVERE, "AmzMessageJobHandler onRegistrationError " + errorId);
	}

	@Override
	protected void onMessage(Context context,Intent intent) {
        	String info = null;
		try{
			// A null intent or bundle leaves info null, so nothing is posted; extras is non-null
			// whenever info is, which lets the later getString("cat") run.
			final Bundle extras = (intent == null) ? null : intent.getExtras();
			if (extras != null)info = extras.getString("message");
	
			if (extras == null)BCUtils.log(Level.INFO, "Intent is null");
			if (extras == null)BCUtils.log(Level.INFO, "extras is null");
			BCUtils.log(Level.INFO,"AmzMessageJobHandler Message Received " + ((info == null)? "(null)" : info));
	
			if (info!=null && info.length()>0)sendNotification(context,info, extras.getString("cat"));	        		
	        } catch (Exception e) {
	        	BCUtils.log(Level.SEVERE,"Exception in Handling message",e);
	        	// Exceptions, including a NumberFormatException when "cat" is absent or
	        	// non-numeric, are logged and reported to the server instead of rethrown.
	        	BCUtils.sendCriticalErrorMessageToServer("Exception in AmzMessageJobHandler: "+BCUtils.getStackTrace(e));
	        }
	        // Here the sync sits outside the try, so it still runs after a failed notification
	        // whenever an activity is visible.
	        if (BCActivity.activityVisible)BCSynchronizer.getSynchronizer().synchronizeNow();
	}
	
	 // Maps a status category to the notification channel id
	 protected String getCategoryForNotification(String cat){
                 // Normalizes the category so subcategories share their parent's channel; unlisted
                 // categories use their normalized number as the channel id string.
                 int category = BCStatus.normalizeCategory(Integer.valueOf(cat));
                 if(category==BCStatus.SCSTATUS_SICKNESS||category==BCStatus.SCSTATUS_MEDICINE||category==BCStatus.SCSTATUS_VACCINE||category==BCStatus.SCSTATUS_WEIGHT||category==BCStatus.SCSTATUS_HEIGHT||category==BCStatus.SCSTATUS_HEADSIZE||category==BCStatus.SCSTATUS_DOCTORVISIT||category==BCStatus.SCSTATUS_DOCTORQUESTION)return Long.toString(800);
                 else 
                 if(category==BCStatus.SCSTATUS_POTTY)return Long.toString(400);
                 else 
                 if(category==BCStatus.SCSTATUS_DIARY)return Long.toString(1000);
                 else 
                 if(category==BCStatus.SCSTATUS_DOCUMENT)return Long.toString(1000);
                 else 
                 if(category==BCStatus.SCSTATUS_CUP)return Long.toString(2400);
                 else 
                 if(category==BCStatus.SCSTATUS_EATING)return Long.toString(2400);
                 else 
                 if(category==BCStatus.SCSTATUS_BIB)return Long.toString(2400);
                 else 
                 if(category==BCStatus.SCSTATUS_NURSING)return Long.toString(2400);
                 else return Long.toString(category);
        }

	private void sendNotification(Context context,String msg, String cat) {
	        // The system service and the PendingIntent are both obtained from the callback's
	        // context.
	        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Intent i = new Intent(context, HomeActivity.class);
		i.putExtra("fromNotification", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,PendingIntent.FLAG_IMMUTABLE);

		int notificationIcon = BCPreferences.isDailyConnect() ? R.drawable.icon_dc_2 : R.drawable.icon_bc_2;

		int defaults = 0;
		// Sound and vibration default to on when the settings are absent, and are combined into
		// the flags given to setDefaults.
		if (BCPreferences.getBooleanSettings("NotificationsSound",true)) defaults = defaults | Notification.DEFAULT_SOUND;		
		if (BCPreferences.getBooleanSettings("NotificationsVibrate",true)) defaults = defaults | Notification.DEFAULT_VIBRATE;

                String catNotif=getCategoryForNotification(cat);
                BCUtils.log(Level.INFO,"notification "+catNotif+" - "+defaults);
		
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,catNotif)
                .setSmallIcon(notificationIcon)
                .setContentTitle(BCPreferences.getAppName())
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setContentIntent(contentIntent);

		// The id counter in preferences gives each notification its own slot; after posting it
		// advances, wrapping from any value above 65000 back to 1, so ids stay within 1..65001.
		int id = (int)BCPreferences.getLongSettings("NotificationsId", 1);
                mNotificationManager.notify(id, mBuilder.build());
                BCPreferences.setLongSettings("NotificationsId", (id>65000?1:id+1));

	}
}
