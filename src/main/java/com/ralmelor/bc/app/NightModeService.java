/*
 * Recalculates night mode on request. When its start intent carries a true boolean extra under
 * NIGHTMODE_NOTIFY, it asks the ThemeUtils singleton to recalculate night mode. Binding returns a
 * ServiceBinder whose getService hands clients this same instance.
 */
package com.ralmelor.bc.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

public class NightModeService extends Service {
	public static final String NIGHTMODE_NOTIFY = "com.ralmelor.NIGHTMODE_NOTIFY";

	/**
	 * Class for clients to access.
	 */
	public class ServiceBinder extends Binder {
		NightModeService getService() {
			return NightModeService.this;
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
			boolean isNightModeNotify = intent.getBooleanExtra(NIGHTMODE_NOTIFY, false);

			if (isNightModeNotify) {
				ThemeUtils.getInstance().recalcNightMode();
			}
		}

		// START_NOT_STICKY tells the system not to recreate the service after it is killed unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new ServiceBinder();
}
