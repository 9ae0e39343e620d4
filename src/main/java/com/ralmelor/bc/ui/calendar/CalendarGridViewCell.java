/*
 * Renders one day cell of the calendar grid: it inflates the cell layout, shows the day-of-month
 * number, and paints a rounded background behind it. The current day gets a fixed highlight color
 * and stops there. Every other day gets up to three colored dots, one per event, taken from the
 * day's event list. onMeasure keeps the cell square.
 */
package com.ralmelor.bc.ui.calendar;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.ui.BCActivity;

import java.util.Calendar;

public class CalendarGridViewCell extends RelativeLayout {

    /**
     * The day this cell draws; only init reads it, and it needs a date and an event list (which
     * may be null or empty).
     */
    private DayItem day;

    CalendarActivity contextActivity;

    /**
     * init runs straight away, so the layout is built and filled in the constructor and day must
     * already be set.
     */
    public CalendarGridViewCell(CalendarActivity context, DayItem day) {
        super(context);
        this.contextActivity = context;
        this.day = day;
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.calendar_grid_cell_item, this);
        Calendar currentDay;
        currentDay = Calendar.getInstance();
        currentDay.setTime(day.getDay());
        TextView dayNumber = (TextView) findViewById(R.id.dayNumber);
        // Only the day of the month is shown; for example, the fifth of any month shows "5".
        dayNumber.setText(String.valueOf(currentDay.get(Calendar.DAY_OF_MONTH)));

        // Enabled days use a theme color and disabled days use the fixed gray, so days outside the
        // active range still appear but look muted.
        if (day.isEnable()) {
            dayNumber.setTextColor(BCActivity.getThemeColor(getContext(), 29));
        } else {
            dayNumber.setTextColor(getContext().getResources().getColor(R.color.grayColor));
        }

        if (day.isCurrentDay()) {
            // the current day shows no event dots
            setBackground(findViewById(R.id.roundedDayNumber), getResources().getColor(R.color.orangeColorCalendar));
            return;
        } else {
            setBackground(findViewById(R.id.roundedDayNumber), BCActivity.getThemeColor(getContext(), 28));
        }

        View dot1 = findViewById(R.id.dot1);
        View dot2 = findViewById(R.id.dot2);
        View dot3 = findViewById(R.id.dot3);
        // The event count picks which dots show. One event shows only the middle dot; two show the
        // outer pair; three or more show all three, colored by the first three events. A fourth or
        // later event adds no dot.
        if (day.getListEvents() != null && day.getListEvents().size() > 0) {
            int nbEvent = day.getListEvents().size();
            switch (nbEvent) {
                case 1:
                    dot1.setVisibility(GONE);
                    dot3.setVisibility(GONE);
                    dot2.setVisibility(VISIBLE);
                    setBackground(dot2, day.getListEvents().get(0).getColorFromHex());
                    break;
                case 2:
                    dot1.setVisibility(VISIBLE);
                    dot3.setVisibility(VISIBLE);
                    dot2.setVisibility(GONE);
                    setBackground(dot1, day.getListEvents().get(0).getColorFromHex());
                    setBackground(dot3, day.getListEvents().get(1).getColorFromHex());
                    break;
                default:

                    dot1.setVisibility(VISIBLE);
                    dot3.setVisibility(VISIBLE);
                    dot2.setVisibility(VISIBLE);

                    setBackground(dot1, day.getListEvents().get(0).getColorFromHex());
                    setBackground(dot2, day.getListEvents().get(1).getColorFromHex());
                    setBackground(dot3, day.getListEvents().get(2).getColorFromHex());

            }

        }
    }

    /**
     * Builds a new GradientDrawable per call with a fill color and a corner radius of 200 pixels,
     * which makes any view up to 400 pixels across a circle or pill.
     */
    private void setBackground(View view,  int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(200);


        view.setBackground(gd);
    }


    // square cell: height follows width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
