/*
 * Draws home-screen widgets for one size, which a subclass fixes by passing its TypeWidget and
 * layout to the constructor. onUpdate builds fresh RemoteViews for each widget id. It wires the
 * four action buttons and the photo to click intents carrying that id, lets WidgetUtils.initWidget
 * fill the content and pushes the result through pushWidgetUpdate. onReceive adds a WIDGET_INIT
 * path that re-runs onUpdate for every placed instance of the concrete provider class, and
 * hasWidget checks all three size providers at once.
 */
package com.ralmelor.bc.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralmelor.bc.R;

/**
 * Base of the three widget sizes (type1x2, type1x3, type1x4 BCWidgetProvider): each widget shows its
 * kid and the post buttons saved by its WidgetConfigure screen. Also redrawn on WIDGET_INIT
 * (WidgetUtils.initWidgets, after a post).
 */
public class BCAbstractWidgetProvider extends AppWidgetProvider {

    /**
     * Passed on to WidgetUtils.initWidget so the content matches this size.
     */
    private final TypeWidget type;
    /**
     * Layout resource inflated into each RemoteViews; it must contain the widgetAction1 to
     * widgetAction4 and childPhoto ids wired in onUpdate.
     */
    private final int layout;

    protected BCAbstractWidgetProvider(TypeWidget type, int layout) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getClass() is the concrete subclass, so a WIDGET_INIT broadcast only refreshes the ids
        // of this size; every other action, including the standard widget actions, falls through
        // to the framework dispatch.
        if (WidgetConstantes.WIDGET_INIT.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Same views as WidgetConfigure gives a widget when its settings are saved.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A new RemoteViews per id, because every click intent embeds the id of the widget it
            // belongs to.
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setOnClickPendingIntent(R.id.widgetAction1, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_1, appWidgetId));
            views.setOnClickPendingIntent(R.id.widgetAction2, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_2, appWidgetId));
            views.setOnClickPendingIntent(R.id.widgetAction3, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_3, appWidgetId));
            views.setOnClickPendingIntent(R.id.widgetAction4, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_4, appWidgetId));
            views.setOnClickPendingIntent(R.id.childPhoto, WidgetUtils.buildButtonPendingIntent(context, WidgetConstantes.ACTION_BUTTON_PHOTO, appWidgetId));
            // Runs after the click intents are set and before the push, so the pushed views carry
            // both content and intents.
            WidgetUtils.initWidget(context, views, appWidgetId, type);
            pushWidgetUpdate(appWidgetId, context, views);
        }
    }

    /**
     * Each size hands its views to its own package's BCWidgetIntentReceiver.
     */
    protected void pushWidgetUpdate(int appWidgetId, Context context, RemoteViews views) {
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }


    /**
     * Returns true as soon as any of the three size providers has at least one placed widget; the
     * class names are matched as plain strings, so renaming or moving a provider class makes this
     * check miss it.
     */
    public static boolean hasWidget(Context context){

        ComponentName thisWidget = new ComponentName(context.getPackageName(),"com.ralmelor.bc.widget.type1x2.BCWidgetProvider");
        int[] allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        if(allWidgetIds.length > 0){
            return true;
        }
        thisWidget = new ComponentName(context.getPackageName(),"com.ralmelor.bc.widget.type1x3.BCWidgetProvider");
        allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        if(allWidgetIds.length > 0){
            return true;
        }
        thisWidget = new ComponentName(context.getPackageName(),"com.ralmelor.bc.widget.type1x4.BCWidgetProvider");
        allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        if(allWidgetIds.length > 0){
            return true;
        }
        return false;

    }

}
