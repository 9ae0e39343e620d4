/*
 * Gives the shared widget base class the 1x4 type and layout. Each widget update, with its id,
 * context and views, is routed to BCWidgetIntentReceiver.pushWidgetUpdate from this same package.
 */
package com.ralmelor.bc.widget.type1x4;

import android.content.Context;
import android.widget.RemoteViews;

import com.ralmelor.bc.widget.BCAbstractWidgetProvider;
import com.ralmelor.bc.widget.TypeWidget;
import com.ralmelor.bc.widget.WidgetConstantes;

/**
 * The 1x4 home-screen widget, set up by WidgetConfigure1x4.
 */
public class BCWidgetProvider extends BCAbstractWidgetProvider {

	public BCWidgetProvider() {
		super(TypeWidget.TYPE_1X4, WidgetConstantes.WIDGET_LAYOUT_1X4);
	}

	@Override
	protected void pushWidgetUpdate(int appWidgetId, Context context, RemoteViews views) {
		BCWidgetIntentReceiver.pushWidgetUpdate(appWidgetId, context, views);
	}

}
