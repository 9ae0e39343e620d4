/*
 * Receives Amazon Device Messaging callbacks in a service-style handler. Registration changes are
 * pushed to the server through the main activity's setUserInfo. Each incoming message with
 * non-empty text becomes a local notification, followed by an immediate sync when an activity is
 * visible. The registration callbacks compare the new id with the active user's stored
 * androidapid, so the server is updated only on a change. onMessage hands the message text and its
 * "cat" extra to sendNotification, which picks the channel through getCategoryForNotification.
 */
package com.ralmelor.bc.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;
import java.util.logging.Level;

public class AmzMessageHandler extends ADMMessageHandlerBase {

	public AmzMessageHandler() {
		super(AmzMessageHandler.class.getName());
	}
	
	@Override
	protected void onRegistered(String registrationId) {
		
		BCUtils.log(Level.INFO, "AmzMessageHandler onRegistered");
		BCUser u = BCUser.getActiveUser();
            	// The server is updated only when the id changed: a null id clears a stored one by
            	// sending an empty string, and a non-null id is sent when it differs from
            	// androidapid (stored null plus a new id is sent, the same id is skipped). This
            	// also requires an active user and a live main activity, and is skipped while
            	// s_xavDebug is set.
            	if (u!=null && HomeActivity.gMainActivity!=null && !BCPreferences.s_xavDebug && ((registrationId==null&&u.androidapid!=null) || (registrationId!=null&&!registrationId.equals(u.androidapid)))){
            		HashMap<String, String> custo = new HashMap<String, String>();
            		custo.put("amzRegid", (registrationId==null? "" : registrationId));
            		HomeActivity.gMainActivity.setUserInfo(u,custo);
            	}
	}

	@Override
	protected void onUnregistered(String registrationId) {
    	BCUtils.log(Level.INFO, "AmzMessageHandler onUnregistered");
    	BCUser u = BCUser.getActiveUser();
        	// Clears the server-side id by sending an empty amzRegid, but only when the user has
        	// one stored; the registrationId argument is not consulted.
        	if (u!=null && HomeActivity.gMainActivity!=null && !BCPreferences.s_xavDebug && u.androidapid!=null){
        		HashMap<String, String> custo = new HashMap<String, String>();
        		custo.put("amzRegid", "");
        		HomeActivity.gMainActivity.setUserInfo(u,custo);
        	} 
	}

	@Override
	protected void onRegistrationError(String errorId) {
        BCUtils.log(Level.SEVERE, "AmzMessageHandler onRegistrationError " + errorId);
	}

	@Override
	protected void onMessage(Intent intent) {
                 String info = null;
                 try{
                    // Only the "message" and "cat" extras are read; an absent intent or bundle
                    // leaves info null, so no notification is built.
                    final Bundle extras = (intent == null) ? null : intent.getExtras();
                    if (extras != null)info = extras.getString("message");
                 
                    if (extras == null)BCUtils.log(Level.INFO, "Intent is null");
                    if (extras == null)BCUtils.log(Level.INFO, "extras is null");
                    BCUtils.log(Level.INFO,"AmzMessageHandler Message Received " + ((info == null)? "(null)" : info));
             
                    if (info!=null && info.length()>0){
                        sendNotification(info, extras.getString("cat"));
                    }    	
                    // The sync runs only when an activity is visible, and only if nothing above
                    // threw, since it sits inside the try.
                    if (BCActivity.activityVisible)BCSynchronizer.getSynchronizer().synchronizeNow();    		
                }catch (Exception e) {
                    BCUtils.log(Level.SEVERE,"Exception in Handling message",e);
                    BCUtils.sendCriticalErrorMessageToServer("Exception in AmzMessageHandler: "+BCUtils.getStackTrace(e));
                }
	}
	
	 // Maps a status category to the notification channel id
	 protected String getCategoryForNotification(String cat){
                 // The category is normalized first, so subcategories land on their parent's
                 // channel; a category without an explicit case uses its own number as the channel
                 // id, e.g. a normalized value of 7 gives "7".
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

	private void sendNotification(String msg, String cat) {
		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(this, HomeActivity.class);
		i.putExtra("fromNotification", true);
		// Tapping the notification opens HomeActivity with fromNotification set to true; every
		// notification uses request code 0 with an identical intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,PendingIntent.FLAG_IMMUTABLE);

		int notificationIcon = BCPreferences.isDailyConnect() ? R.drawable.icon_dc_2 : R.drawable.icon_bc_2;

		int defaults = 0;
		// Sound and vibration both default to on when the settings are absent; the resulting flags
		// are applied through setDefaults.
		if (BCPreferences.getBooleanSettings("NotificationsSound",true)) defaults = defaults | Notification.DEFAULT_SOUND;		
		if (BCPreferences.getBooleanSettings("NotificationsVibrate",true)) defaults = defaults | Notification.DEFAULT_VIBRATE;
		
		String catNotif=getCategoryForNotification(cat);
                BCUtils.log(Level.INFO,"notification "+catNotif+" - "+defaults);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,catNotif)
	        .setSmallIcon(notificationIcon)
	        .setContentTitle(BCPreferences.getAppName())
		.setStyle(new NotificationCompat.BigTextStyle()
		 .bigText(msg))
	        .setContentText(msg)
	        .setAutoCancel(true)
		.setDefaults(defaults)
		.setCategory(NotificationCompat.CATEGORY_SOCIAL)
	        .setContentIntent(contentIntent);

	        // Each notification takes a fresh id from preferences so earlier ones are not
	        // replaced; the counter advances after posting and wraps once it exceeds 65000 (65000
	        // becomes 65001, then 65001 becomes 1), so ids stay within 1..65001.
	        int id = (int)BCPreferences.getLongSettings("NotificationsId", 1);
                mNotificationManager.notify(id, mBuilder.build());
	        BCPreferences.setLongSettings("NotificationsId", (id>65000?1:id+1));

	}
}
