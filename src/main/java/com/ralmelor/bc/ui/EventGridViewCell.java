/*
 * Inflates one calendar-event row, fills its icon, title and time from the event, tints the icon
 * and title with the event's color, and shows a private marker when the event has a non-empty priv
 * value.
 */
package com.ralmelor.bc.ui;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCCalendarEvent;

public class EventGridViewCell extends LinearLayout {
    HomeActivity contextActivity;
    private BCCalendarEvent event;

    public EventGridViewCell(HomeActivity context, BCCalendarEvent evt) {
        super(context);
        contextActivity = context;
        event = evt;
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.event_item_cell_layout, this);
        ImageView img = (ImageView) findViewById(R.id.eventIcon);
        // Color.parseColor throws IllegalArgumentException when the event's color string cannot be
        // parsed.
        img.setColorFilter(Color.parseColor(event.getColor()));
        // Icon depends on the event type
        switch ((int)event.getType()) {
            case 1:
                img.setImageResource(R.drawable.event);
                break;
            case 2:
                img.setImageResource(R.drawable.menu);
                break;
            case 3:
                img.setImageResource(R.drawable.lesson);
                break;
            case 4:
                img.setImageResource(R.drawable.menu);
                break;
            default:
                break;
        }
        TextView txt = (TextView)findViewById(R.id.eventTitle);
        txt.setText(event.getTitle());
        txt.setTextColor(Color.parseColor(event.getColor()));

        txt = (TextView)findViewById(R.id.eventTime);
        String timeText = event.getTimeText();
        txt.setText(timeText);

        // The marker appears only for a non-empty priv value; the null check allows a layout
        // without privateImage.
        if (event.priv != null && event.priv.length() > 0) {
        	ImageView privateImage = ((ImageView)findViewById(R.id.privateImage));
            if (privateImage != null)
            	((ImageView)findViewById(R.id.privateImage)).setVisibility(VISIBLE);
        }
    }

    /**
     * Lets code holding the view get back the event it shows.
     */
    public BCCalendarEvent getEvent() {
        return event;
    }
}
