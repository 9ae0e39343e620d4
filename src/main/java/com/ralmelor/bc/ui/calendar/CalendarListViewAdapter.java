/*
 * Feeds a list of calendar events to a list view, building one CalendarListViewCell per row from
 * the event, the month-mode flag and the current day. The list and both settings come in through
 * the setters, and none of the setters notifies the view, so the caller has to refresh the list
 * after changing them.
 */
package com.ralmelor.bc.ui.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.core.BCCalendarEvent;

import java.util.Calendar;
import java.util.List;

public class CalendarListViewAdapter extends BaseAdapter {

    private Calendar currentDay;
    private CalendarActivity contextActivity;
    private List<BCCalendarEvent> listEvents;
    private boolean byMonth;

    public CalendarListViewAdapter(CalendarActivity ctx) {
        contextActivity = ctx;
    }

    @Override
    public int getCount() {

        // A list that was never set shows as an empty list.
        return listEvents == null ? 0 : listEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built for every row instead of reusing convertView. It uses the month flag
        // and current day as they are at the moment the row is drawn.
        return new CalendarListViewCell(contextActivity, listEvents.get(position), byMonth, currentDay);

    }

    public List<BCCalendarEvent> getListEvents() {
        return listEvents;
    }

    public void setListEvents(List<BCCalendarEvent> listEvents) {
        this.listEvents = listEvents;
    }

    public boolean isByMonth() {
        return byMonth;
    }

    public void setByMonth(boolean byMonth) {
        this.byMonth = byMonth;
    }

    public Calendar getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(Calendar currentDay) {
        this.currentDay = currentDay;
    }


}
