/*
 * Pushes a built RemoteViews to the 1x3 widget with the given id through AppWidgetManager; the
 * receiver itself ignores every broadcast it gets.
 */
package com.ralmelor.bc.widget.type1x3;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class BCWidgetIntentReceiver  extends BroadcastReceiver {

	public static void pushWidgetUpdate(int i, Context context, RemoteViews remoteViews) {
		AppWidgetManager.getInstance(context).updateAppWidget(i, remoteViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
