/*
 * Broadcast receiver whose onReceive ignores every intent, plus a static helper that gives a
 * prepared RemoteViews to AppWidgetManager to redraw one widget.
 */
package com.ralmelor.bc.widget.type1x4;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class BCWidgetIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Callers build views first, and appWidgetId picks which placed widget gets them.
     */
    public static void pushWidgetUpdate(int appWidgetId, Context context, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, views);
    }

}
