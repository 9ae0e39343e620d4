/*
 * Holds the action names used by the widget click intents, the broadcast action that redraws every
 * widget, and the layout of each widget size.
 */
package com.ralmelor.bc.widget;

import com.ralmelor.bc.R;

/**
 * Constantes utilisées pour les widgets.
 */
public class WidgetConstantes {

    public static String APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";


    public static String ACTION_BUTTON_1="widget_action1";
    public static String ACTION_BUTTON_2="widget_action2";
    public static String ACTION_BUTTON_3="widget_action3";
    public static String ACTION_BUTTON_4="widget_action4";
    public static String ACTION_BUTTON_PHOTO="widget_action_photo";
    /**
     * BCAbstractWidgetProvider.onReceive answers this action by redrawing every placed widget of
     * its size.
     */
    public static String WIDGET_INIT = "com.ralmelor.bc.action.WIDGET_INIT";



    public static int WIDGET_LAYOUT_1X4 = R.layout.bc_widget_layout_1x4;
    public static int WIDGET_LAYOUT_1X3 = R.layout.bc_widget_layout_1x3;
    public static int WIDGET_LAYOUT_1X2 = R.layout.bc_widget_layout_1x2;


}
