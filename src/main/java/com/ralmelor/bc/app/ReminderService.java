/*
 * Shows a reminder or alarm when started with an intent that flags INTENT_NOTIFY and carries
 * serialized ReminderAlarmData. It deserializes the data, builds a title and message from string
 * resources, and tells ReminderManager the notification was raised. If no BCActivity is visible,
 * it posts a system notification. Otherwise it shows an in-app dialog with sound and vibration,
 * and falls back to the system notification if that fails. A shared flag lets the dialog's
 * dismissal stop the repeating sound.
 */
package com.ralmelor.bc.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.ralmelor.bc.FcmListenerService;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCUtils;

public class ReminderService extends Service {
	/**
	 * Boolean extra key marking a start intent as a reminder. The payload travels separately as a
	 * byte array under "com.ralmelor.reminder.data".
	 */
	public static final String INTENT_NOTIFY = "com.ralmelor.INTENT_NOTIFY";


	/**
	 * Class for clients to access.
	 */
	public class ServiceBinder extends Binder {
		ReminderService getService() {
			return ReminderService.this;
		}
	}

	@Override
	public void onCreate() {
		BCUtils.log(java.util.logging.Level.INFO, "onCreate()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BCUtils.log(java.util.logging.Level.INFO, "Received start id " + startId + ": " + intent);

		if (intent != null) {
			boolean isReminderNotify = intent.getBooleanExtra(INTENT_NOTIFY, false);

			if (isReminderNotify) {
				BCUtils.log(java.util.logging.Level.INFO, "Reminder notify");

				byte[] readBuffer = intent.getByteArrayExtra("com.ralmelor.reminder.data");
				BCUtils.log(java.util.logging.Level.INFO, "Reminder notify 2");

				ReminderAlarmData readReminderAlarmData = null;
				if (readBuffer != null) {
					// BCUtils.deserialize rebuilds the object from bytes. The cast throws
					// ClassCastException if the bytes hold a different type.
					readReminderAlarmData = (ReminderAlarmData) BCUtils.deserialize(readBuffer);
				}
				BCUtils.log(java.util.logging.Level.INFO, "Reminder notify 3");


				// Show notification
				showNotification(readReminderAlarmData);
			}
		}

		// Not sticky, so a killed service is not restarted with a null intent just to re-show a
		// reminder.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new ServiceBinder();

	// Unique identification number for the notification.
	private final static int NOTIFICATION = 123;

	/**
	 * Show the reminder or alarm as a dialog, or as a system notification.
	 */
	private void showNotification(ReminderAlarmData readAlarmData) {
		String notifMessage;
		String dialogMessage;
		String title;

		// Alarms fill %KID_NAME%, %CATEGORY% and %DURATION% into the alarm message, with the
		// category text in the title. Plain reminders fill %NAME% and %CATEGORY% under a fixed
		// title. Either way the dialog and the notification share the same message.
		if (readAlarmData.isAlarm) {
			title = BCUtils.getLabel(R.string.AlarmDialogTitle).replace("%CATEGORY%",
					BCStatus.getReminderTextForKey(readAlarmData.category, false));
			notifMessage = BCUtils.getLabel(R.string.AlarmDialogMessage).replace("%KID_NAME%", readAlarmData.kidName)
					.replace("%CATEGORY%",
							BCStatus.getReminderTextForKey(readAlarmData.category, false))
					.replace("%DURATION%", String.valueOf(readAlarmData.displayDuration));
			dialogMessage = notifMessage;
		}
		else {
			title = BCUtils.getLabel(R.string.ReminderTitle);
			notifMessage = BCUtils.getLabel(R.string.ReminderNotif).replace("%NAME%", readAlarmData.kidName)
					.replace("%CATEGORY%",
							BCStatus.getReminderTextForKey(readAlarmData.category, false));
			dialogMessage = notifMessage;
		}

		BCUtils.log(java.util.logging.Level.INFO, "Reminder notify: " + notifMessage);

		// Runs before either display path, so ReminderManager is told even when showing falls back
		// or fails.
		ReminderManager.notificationRaised(readAlarmData);
		BCUtils.log(java.util.logging.Level.INFO, "Reminder notificationRaised");

		// Show the notification/Dialog
		if (!BCActivity.activityVisible) {
			showSystemNotification(title, notifMessage, readAlarmData.nonStopSound);
		}
		else {
			if (!showAlertNotification(title, dialogMessage, readAlarmData.nonStopSound)) {
				showSystemNotification(title, notifMessage, readAlarmData.nonStopSound);
			}
		}
	}

	private void showSystemNotification(CharSequence title, CharSequence text, boolean nonStopSound) {
		int icon;
		if (BCPreferences.isDailyConnect()) {
			icon = R.drawable.icon_dc;
		}
		else {
			icon = R.drawable.icon;
		}

		BCUtils.log(java.util.logging.Level.INFO, "showSystemNotification: " + text);

		// The PendingIntent to launch our activity if the user selects this
		// notification
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

		Notification notification;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this,FcmListenerService.CHANNEL_ID_REMINDERALARMS).setContentTitle(title)
				.setContentText(text).setSmallIcon(icon).setContentIntent(contentIntent).setPriority(Notification.PRIORITY_MAX).setCategory(Notification.CATEGORY_REMINDER);

		notification = builder.build();

		// Cancel the notification if the user clicks on it
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if (nonStopSound) {
			// FLAG_INSISTENT keeps repeating the sound until the notification is cancelled or the
			// shade is opened.
			notification.flags |= Notification.FLAG_INSISTENT;
		}

		// Default lights, sound and vibration are set on the built notification, alongside the
		// maximum priority set on the builder.
		notification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Send the notification.
		mNM.notify(NOTIFICATION, notification);

		BCUtils.log(java.util.logging.Level.INFO, "showSystemNotification done");
	}

	/**
	 * Shared between the dialog's click listener and the sound-replay Runnable. It is reset to
	 * false at the start of each alert and set true on dismissal to end the loop.
	 */
	boolean endNonStopSound = false;

	private boolean showAlertNotification(CharSequence title, CharSequence text, boolean nonStopSound) {
		try {
			BCUtils.log(java.util.logging.Level.INFO, "showAlertNotification: " + text);

			final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			endNonStopSound = false;

			// The dialog is hosted by the top activity unless it is null or finishing, in which
			// case HomeActivity.gMainActivity is used.
			Activity activity = BCActivity.topMostActivity;
			if (activity == null || activity.isFinishing()) {
				activity = HomeActivity.gMainActivity;
			}

			BCUtils.showAlert(activity, text.toString(), title.toString(), new DialogInterface.OnClickListener() {
				// Dismissal cancels any vibration pattern, stops the sound loop and stops the
				// service.
				public void onClick(DialogInterface dialog, int which) {
					if (v != null) {
						v.cancel();
					}
					endNonStopSound = true;
					ReminderService.this.stopSelf();
				}
			});

			try {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				final Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
				if (nonStopSound) {
					final Handler handler = new Handler();
					// Replay the sound every second until the dialog is dismissed
					new Runnable() {
						public void run() {
							if (endNonStopSound) {
								return;
							}

							r.play();
							handler.postDelayed(this, 1000);
						}
					}.run();
				}
				else {
					r.play();
				}
			}
			catch (Exception e) {
			}

			if (nonStopSound) {
				// The pattern {0, 500, 1500} with repeat index 0 starts immediately, vibrates 500
				// ms and then pauses 1500 ms. This 2-second cycle repeats until v.cancel() runs on
				// dismissal.
				v.vibrate(new long[] { 0, 500, 1500 }, 0);
			}
			else {
				v.vibrate(500);
			}
		}
		catch (Exception e) {
			// Any exception from the dialog or the vibration path reports failure, so the caller
			// posts the system notification instead.
			return false;
		}

		BCUtils.log(java.util.logging.Level.INFO, "showAlertNotification done");

		return true;
	}

}
