/*
 * Holds the state of one day cell: its date, an enabled flag, a current-day flag and its events.
 * The constructor sets only the date and the enabled flag, so `currentDay` starts false and
 * `listEvents` stays null until `setListEvents` is called.
 */
package com.ralmelor.bc.ui.calendar;

import com.ralmelor.bc.core.BCCalendarEvent;

import java.util.Date;
import java.util.List;

public class DayItem {
    private Date day;
    private boolean enable;
    private boolean currentDay;
    private List<BCCalendarEvent> listEvents;

    public DayItem(Date day, boolean enable) {
        super();
        this.day = day;
        this.enable = enable;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public List<BCCalendarEvent> getListEvents() {
        return listEvents;
    }

    public void setListEvents(List<BCCalendarEvent> listEvents) {
        this.listEvents = listEvents;
    }
}
