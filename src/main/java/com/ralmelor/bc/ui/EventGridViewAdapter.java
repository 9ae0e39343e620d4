/*
 * Supplies one freshly built EventGridViewCell per calendar event, holding an empty list until
 * setListEvent supplies one.
 */
package com.ralmelor.bc.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.core.BCCalendarEvent;

import java.util.ArrayList;
import java.util.List;

public class EventGridViewAdapter extends BaseAdapter {
    private List<BCCalendarEvent> listEvents;
    private HomeActivity contextActivity;

    public EventGridViewAdapter(HomeActivity context) {
        contextActivity = context;
        listEvents = new ArrayList<BCCalendarEvent>();
    }

    @Override
    public int getCount() {
        return listEvents.size();
    }

    /**
     * getItem and getItemId carry no data; the event for a position is reachable only through the
     * cell's getEvent.
     */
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
        BCCalendarEvent event = listEvents.get(position);
        // No convertView reuse: every call inflates a new cell.
        EventGridViewCell cell = new EventGridViewCell(contextActivity, event);

        return cell;
    }

    /**
     * Keeps the given list itself, not a copy, and asks attached views to redraw.
     */
    public void setListEvent(List<BCCalendarEvent> list) {
        listEvents = list;
        this.notifyDataSetChanged();
    }
}
