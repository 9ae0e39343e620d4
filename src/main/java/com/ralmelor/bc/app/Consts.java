package com.ralmelor.bc.app;

/**
 * Names of the kid menu actions that ChildProfileActionActivity shows.
 */
public class Consts {
    public static final String EXMNAME_KIDMENU_DAILYREPORT = "kidmenu_dailyreport";
    public static final String EXMNAME_KIDMENU_PRENOTIFICATION = "kidmenu_prenotification";
    public static final String EXMNAME_KIDMENU_EXCURSIONS = "kidmenu_excursions";
}
