package com.ralmelor.bc.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

public class BCAbstractWidgetProvider extends AppWidgetProvider {


    /**
     * Returns true as soon as any widget size has at least one placed instance. Providers are
     * looked up by fully qualified class name string, so renaming or moving a provider class makes
     * this check miss it.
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
