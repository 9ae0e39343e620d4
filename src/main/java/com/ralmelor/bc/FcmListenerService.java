/*
 * Handles Firebase Cloud Messaging pushes and token updates. onMessageReceived reads string fields
 * from the data map, passes a "timers" array to BCKidLocalInfo, and stores a "status" JSON in the
 * matching kid of the active user. It records notifications with NotificationsHelper, posts a
 * system notification through sendNotification when the body is non-blank, and may trigger a sync.
 * sendNotification turns "cat" into a decimal channel id, the same form createNotificationChannel
 * uses for category channels. It also advances the shared "NotificationsId" preference. onNewToken
 * stores the token and passes a changed one to HomeActivity.
 */
package com.ralmelor.bc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.notifications.NotificationsHelper;
import com.ralmelor.bc.ui.settings.NotificationDetails;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.widget.BCAbstractWidgetProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmListenerService extends FirebaseMessagingService
{
    /**
     * Id of the reminder-alarm channel; category channels use decimal category numbers as ids, so
     * both share one id space.
     */
    static public String CHANNEL_ID_REMINDERALARMS = "1";
    /**
     * Id of the channel group that every category channel from createNotificationChannel joins.
     */
    static public String CHANNELGROUP_ID_NOTIFS = "2";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        BCUtils.log(Level.INFO, "FcmListenerService: Message Received");

        if (message != null) {
            // Any Exception raised while handling the push is logged and reported to the server,
            // so it does not leave this method.
            try {
                if (message.getData() != null) {
                    String body = null;
                    String id = null, title = null, type = null, cat = null, notifPhoto = null;
                    Long kidId = null;
                    JSONObject jsonObject;

                    Map<String, String> data = message.getData();

                    // The body decides later whether a notification is recorded and shown at all.
                    body = data.get("body");
                    BCUtils.log(Level.INFO, "FcmListenerService: " + ((body == null) ? "(null)" : body));

                    String timers = data.get("timers");
                    if (timers != null) {
                        try {
                            BCUtils.log(Level.INFO, "FcmListenerService (timer): " + timers);

                            // handleTimerRefreshQuery takes an object, so a raw array such as
                            // [t1,t2] is wrapped as {"timers":[t1,t2]}; a parse error is only
                            // logged and handling goes on with the status.
                            JSONArray timersJSONArray = new JSONArray(timers);
                            jsonObject = new JSONObject();
                            jsonObject.put("timers", timersJSONArray);

                            BCKidLocalInfo.handleTimerRefreshQuery(jsonObject);
                        } catch (JSONException e) {
                            BCUtils.log(Level.SEVERE, "Exception parsing timers", e);
                        }
                    }

                    String statusString = data.get("status");

                    type = data.get("type");

                    // Stays null unless the status JSON parses; every later status-specific step
                    // is skipped on null.
                    BCStatus status = null;
                    if (statusString != null) {
                        try {
                            BCUtils.log(Level.INFO, "FcmListenerService (status): " + statusString);

                            BCUser user = BCUser.getActiveUser();
                            jsonObject = new JSONObject(statusString);
                            status = new BCStatus(jsonObject);
                            // optLong yields 0 when "Kid" is missing, so such a status matches no
                            // kid unless one has id 0.
                            status.kidId = jsonObject.optLong("Kid");

                            // The status is stored only for a kid of the active user, but it is
                            // still used for the record, sync and notification below even when no
                            // kid matched.
                            if (user != null)
                            {
                                BCKid k = user.getKid(status.kidId);
                                if (k != null)
                                {
                                    // A silent comment push stores the status with the last flag
                                    // false and posts its own notification through
                                    // BCUtils.sendStatusNotification; every other status is stored
                                    // with both flags true.
                                    if (Objects.equals(data.get("type"), "comment") && (data.get("silent") != null)) {
                                        k.getLocalInfo().insertOrReplace(status, true, false);
                                        BCUtils.sendStatusNotification(FcmListenerService.this, status);
                                    }
                                    else
                                        k.getLocalInfo().insertOrReplace(status, true, true);
                                }
                            }
                        } catch (JSONException e) {
                            BCUtils.log(Level.SEVERE, "Exception parsing status", e);
                        }
                    }

                    // Each optional field stays null when its key is absent.
                    if (data.get("id") != null)
                        id = data.get("id");
                    if (data.get("title") != null)
                        title = data.get("title");
                    if (data.get("notifPhoto") != null)
                        notifPhoto = data.get("notifPhoto");
                    if (data.get("cat") != null)
                        cat = data.get("cat");
                    // A non-numeric "kid" value throws NumberFormatException, which jumps to the
                    // outer catch and skips the notification and sync steps.
                    if (data.get("kid") != null)
                        kidId = Long.valueOf(data.get("kid"));

                    // A missing, empty or whitespace-only body means no record and no system
                    // notification.
                    if((body != null) && (body.trim().length()>0)) {
                        // Only pushes with an id are recorded; the system notification below is
                        // posted with or without one.
                        if (id != null) {
                            NotificationsHelper.instance().addNotification(id, title, body, notifPhoto, (status != null) ? status.statusId : null, kidId, type);
                            // If we're managing a notif, mark it right away and also sync
                            if ((message.getNotification() != null) && (status != null) && (BCKid.getActiveKid() != null) && (BCKid.getActiveKid().kidId == status.kidId))
                                NotificationsHelper.instance().markNotificationAsRead(id);
                            // Inside the id branch, a parsed status triggers an immediate sync,
                            // whether or not it was stored above.
                            if (status != null)
                                BCSynchronizer.getSynchronizer().synchronizeNow();
                        }

                        // cat must be a decimal integer string: a missing or non-numeric value
                        // throws inside getCategoryForNotification and lands in the outer catch,
                        // after the record above was already added.
                        sendNotification(id, title, body, cat, notifPhoto, type, status);
                    }

                    // push without status or timers: sync now if the app or a widget is shown
                    if((statusString == null && timers==null )
                            && (BCActivity.activityVisible
                            || BCAbstractWidgetProvider.hasWidget(getApplicationContext())))
                    {
                        // This sync and the one in the id branch never both run: that one needs a
                        // parsed status, which needs statusString, while this one needs
                        // statusString to be null.
                        BCSynchronizer.getSynchronizer().synchronizeNow();
                    }
                }
            } catch (Exception e) {
                // Both the log and the server report carry the failure; the stack trace is sent as
                // text.
                BCUtils.log(Level.SEVERE, "Exception in Handling message", e);
                BCUtils.sendCriticalErrorMessageToServer("Exception in Handling message: " + BCUtils.getStackTrace(e));
            }
        }
    }

    /**
     * Maps a category string to a channel id. Related categories share one id, and any other
     * normalized category becomes its own decimal string, e.g. the potty category gives "400".
     */
    protected String getCategoryForNotification(String categoryStr){
        Long categoryResult;
        // Integer.valueOf throws on null or non-numeric input; normalizeCategory runs first, so
        // every comparison below uses the normalized value.
        int category = BCStatus.normalizeCategory(Integer.valueOf(categoryStr));

        // Sickness, medicine, vaccine, weight, height, head size, doctor visit and doctor question
        // all share channel 800.
        if (category == BCStatus.SCSTATUS_SICKNESS || category == BCStatus.SCSTATUS_MEDICINE || category == BCStatus.SCSTATUS_VACCINE || category == BCStatus.SCSTATUS_WEIGHT
                || category == BCStatus.SCSTATUS_HEIGHT || category == BCStatus.SCSTATUS_HEADSIZE || category == BCStatus.SCSTATUS_DOCTORVISIT || category == BCStatus.SCSTATUS_DOCTORQUESTION)
            categoryResult = 800L;
        else if(category == BCStatus.SCSTATUS_POTTY) {
            categoryResult =  400L;
        }
        else if(category == BCStatus.SCSTATUS_DIARY) {
            // Diary and document share 1000, and cup, eating, bib and nursing share 2400.
            categoryResult =  1000L;
        }
        else if(category == BCStatus.SCSTATUS_DOCUMENT) {
            categoryResult =  1000L;
        }
        else if(category == BCStatus.SCSTATUS_CUP) {
            categoryResult =  2400L;
        }
        else if ((category == BCStatus.SCSTATUS_EATING) || (category == BCStatus.SCSTATUS_BIB) || (category == BCStatus.SCSTATUS_NURSING)) {
            categoryResult =  2400L;
        }
        else
            categoryResult = Long.valueOf(category);

        return Long.toString(categoryResult);
    }

    private void sendNotification(String notifId, String title, String body, String cat, String notifPhoto, String type, BCStatus status){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // These extras tell HomeActivity how it was opened and what to show.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("fromNotification", true);
        // For a comment with a status, "status" is written here and again below with the same
        // object, so such an intent carries both openComments and openStatus.
        if ("comment".equals(type) && status != null) {
            intent.putExtra("openComments", true);
            intent.putExtra("status", status);
        }

        if ("open_subscription".equals(type)) {
            intent.putExtra("openPremiumSubscriptionPage", true);
        }
        if (status != null) {
            intent.putExtra("openStatus", true);
            intent.putExtra("status", status);
        }

        // The request code is this notification's id, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) BCPreferences.getLongSettings("NotificationsId", 1), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Built as a bitmask: both preferences true gives DEFAULT_SOUND|DEFAULT_VIBRATE, both
        // false gives 0; on Android 8.0 and later the channel's own settings govern sound and
        // vibration instead.
        int defaultSoundVibrate = 0;

        // The icon depends on which app brand BCPreferences reports.
        int iconToDraw = R.drawable.icon_bc_2;
        if (BCPreferences.isDailyConnect()) {
            iconToDraw = R.drawable.icon_dc_2;
        }

        if (BCPreferences.getBooleanSettings("NotificationsSound", true))
            defaultSoundVibrate |= Notification.DEFAULT_SOUND;

        if (BCPreferences.getBooleanSettings("NotificationsVibrate", true))
            defaultSoundVibrate |= Notification.DEFAULT_VIBRATE;


        // The channel id must name an existing channel on Android 8.0 and later, so
        // createNotificationChannel has to have run first.
        String channelId = getCategoryForNotification(cat);

        BCUtils.log(Level.INFO, "notification " + channelId + " - " + defaultSoundVibrate);

        // The title is always the app name; the body fills both the collapsed text and the
        // expanded big-text view.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(iconToDraw)
                        .setContentTitle(BCPreferences.getAppName())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setDefaults(defaultSoundVibrate)
                        .setCategory(Notification.CATEGORY_SOCIAL)
                        .setContentIntent(pendingIntent);

        // Reads the same preference as the PendingIntent request code with the same default, and
        // nothing writes it in between, so both use one number.
        int notificationId = (int) BCPreferences.getLongSettings("NotificationsId", 1);
        notificationManager.notify(notificationId, notificationBuilder.build());
        // Ids run from 1 to 65001: 65000 advances to 65001, and 65001 wraps to 1; after a wrap, a
        // new notification replaces any still shown with the same id.
        BCPreferences.setLongSettings("NotificationsId", ((notificationId <= 65000) ? (notificationId + 1) : 1));
    }

    /**
     * Creates the reminder channel, the notification group and one channel per category; it must
     * run before sendNotification posts to those channels.
     */
    public static void createNotificationChannel(final Context ctx) {
        BCUtils.log(Level.INFO, "createNotificationChannel " + Build.VERSION.SDK_INT);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_REMINDERALARMS, BCUtils.getLabel(R.string.ReminderAlarms), NotificationManager.IMPORTANCE_DEFAULT);
            // The pattern waits 0 ms, then vibrates for 500 ms.
            channel.setVibrationPattern(new long[]{0, 500});
            notificationManager.createNotificationChannel(channel);

            //notification have categories
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(CHANNELGROUP_ID_NOTIFS, BCUtils.getLabel(R.string.childcare_admin_menu_notifications_long)));

            // Each category from NotificationDetails becomes a channel whose id is the category
            // number as a decimal string, e.g. 800 gives "800".
            for (Integer e : NotificationDetails.buildCategories()) {
                String title = NotificationDetails.getTitleForNotification(e);
                String channelId = String.valueOf(e);
                // A category without a title gets no channel and is only logged.
                if ((channelId != null) && (channelId.length() != 0) && (title != null) && (title.length() != 0)) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setGroup(CHANNELGROUP_ID_NOTIFS);
                    notificationChannel.setVibrationPattern(new long[]{0, 500});
                    // Importance is raised before the channel is registered, so it is created at
                    // high importance.
                    notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH); // Forcing high priority to make sound.
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    BCUtils.log(Level.SEVERE, "createNotificationChannel: Invalid id or title " + channelId + " - " + title);
                }
            }
        }
    }

    @Override
    public void onNewToken(String token){
        // Only a non-null token is stored, and the stored value is kept even when it is not sent
        // on.
        if (token != null) {
            BCUtils.log(Level.INFO, "Firebase New Token received");
            BCPreferences.setStringSettings("GCMRegistrationID", token);
            BCUser u = BCUser.getActiveUser();
            // Sending needs an active user and a live HomeActivity, is skipped while s_xavDebug is
            // set, and happens only when the token differs from the user's stored androidapid:
            // stored "abc" with new token "abc" sends nothing.
            if ((u != null) && (HomeActivity.gMainActivity != null) && (!BCPreferences.s_xavDebug))
                if (((token == null) && (u.androidapid != null)) || ((token != null) && (!token.equals(u.androidapid)))) {
                    // The new token goes in under the key "androidFirebaseId" and is passed to
                    // setUserInfo for the active user.
                    HashMap<String, String> values = new HashMap<String, String>();
                    values.put("androidFirebaseId", (token == null) ? "" : token);
                    HomeActivity.gMainActivity.setUserInfo(u, values);
                }
        }
    }
}
