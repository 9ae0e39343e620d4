/*
 * Builds one row of the calendar event list, choosing a month layout or a day layout by `forMonth`
 * and filling it from a single `BCCalendarEvent`. All the work happens once, in the constructor
 * through `init`, so the view reflects the event as it was at creation. The month layout shows one
 * of four dot groups based on `getNbNays()`, while the day layout shows one dot and the date of
 * `currentDay`. Both layouts then fill the shared title, private marker and classroom label, where
 * the classroom text comes first from `CalendarHelper` group events and otherwise from the hosting
 * activity.
 */
package com.ralmelor.bc.ui.calendar;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Calendar;
import java.util.List;

public class CalendarListViewCell extends RelativeLayout {

    /**
     * Used only to look up a room name from the event's user id when no group label applies.
     */
    CalendarActivity contextActivity;
    private boolean forMonth;
    private Calendar currentDay;
    private BCCalendarEvent event;

    public CalendarListViewCell(CalendarActivity context, BCCalendarEvent event, boolean forMonth, Calendar currentDay) {
        super(context);
        this.contextActivity = context;
        this.event = event;
        this.forMonth = forMonth;
        this.currentDay = currentDay;
        // `init` reads all four fields, so it must run after they are assigned.
        init();
    }

    public void init() {

        if (forMonth) {
            inflate(getContext(), R.layout.calendar_list_month_cell_item, this);
            Calendar cal = Calendar.getInstance();
            // `cal` starts at the event's start day; the two- and three-dot cases move it forward
            // one day per dot.
            cal.setTime(BCDateUtils.getDateWithDayTimeStamp(event.getStartDate()));
            FrameLayout dots = null;
            // Each dot takes the event colour. With a value of 2 and a start on the 14th, dot1
            // shows 14 and dot2 shows 15. Zero, negative values and anything above 3 all fall to
            // the default group.
            switch (event.getNbNays()) {
                case 1:
                    dots = findViewById(R.id.onedots);
                    dots.setVisibility(VISIBLE);
                    setBackground(dots.findViewById(R.id.dot1), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot1), cal);
                    break;
                case 2:
                    dots = findViewById(R.id.twodots);
                    dots.setVisibility(VISIBLE);
                    setBackground(dots.findViewById(R.id.dot1), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot1), cal);

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    setBackground(dots.findViewById(R.id.dot2), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot2), cal);

                    // The strip behind the dots takes the event colour so they read as one span;
                    // the single-dot case has no such strip.
                    dots.findViewById(R.id.background).setBackgroundColor(event.getColorFromHex());

                    break;
                case 3:
                    dots = findViewById(R.id.threedots);
                    dots.setVisibility(VISIBLE);
                    setBackground(dots.findViewById(R.id.dot1), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot1), cal);

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    setBackground(dots.findViewById(R.id.dot2), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot2), cal);

                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    setBackground(dots.findViewById(R.id.dot3), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot3), cal);

                    dots.findViewById(R.id.background).setBackgroundColor(event.getColorFromHex());
                    break;
                default:
                    // The first dot shows the start day, the middle dot is coloured but left
                    // without text, and the last shows the end day. A five-day event from the 3rd
                    // to the 7th shows 3, blank, 7.
                    dots = findViewById(R.id.morethreedots);
                    dots.setVisibility(VISIBLE);
                    setBackground(dots.findViewById(R.id.dot1), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot1), cal);

                    setBackground(dots.findViewById(R.id.dot2), event.getColorFromHex());

                    cal.setTime(BCDateUtils.getDateWithDayTimeStamp(event.getEndDate()));
                    setBackground(dots.findViewById(R.id.dot3), event.getColorFromHex());
                    setDotText(dots.findViewById(R.id.dot3), cal);

                    dots.findViewById(R.id.background).setBackgroundColor(event.getColorFromHex());

                    break;
            }
            // The start time is replaced by the all-day label, or extended to a range when the end
            // time is positive; an end time of 0 leaves the start time alone.
            String dateStr = BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getStartTime()));
            if (event.isAllDay())
                dateStr = BCUtils.getLabel(R.string.allDay);
            else if (event.getEndTime() > 0)
                dateStr = dateStr + "-" + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getEndTime()));

            TextView dateTextView = (TextView) findViewById(R.id.eventTime);
            dateTextView.setText(dateStr);
            findViewById(R.id.eventTimeLayout).setVisibility(VISIBLE);

            TextView eventDescription = (TextView) findViewById(R.id.eventDescription);
            // The lesson description takes priority over the general description. When both are
            // null or empty, the field keeps whatever visibility the layout gives it.
            if (event.getLessonDescription() != null && !event.getLessonDescription().isEmpty()) {
                eventDescription.setText(event.getLessonDescription());
                eventDescription.setSingleLine(false);
                eventDescription.setVisibility(VISIBLE);
            } else if (event.getDescription() != null && !event.getDescription().isEmpty()) {
                eventDescription.setText(event.getDescription());
                eventDescription.setSingleLine(false);
                eventDescription.setVisibility(VISIBLE);
            }

        } else {
            inflate(getContext(), R.layout.calendar_list_day_cell_item, this);

            // Set the dot
            setBackground(findViewById(R.id.dot), event.getColorFromHex());

            TextView dateTextView = (TextView) findViewById(R.id.eventDate);
            // The date shown is `currentDay`, not the event start, so an event listed under
            // several days shows each day's own date.
            dateTextView.setText(BCDateUtils.formatDateEvent(currentDay.getTime()));

            // Time is shown unless the date type is 2 (all-day events always show it)
            if (event.getDateType() != 2 || event.isAllDay()) {
                String dateStr = BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getStartTime()));
                // Type 1 shows the From label with the start time. Type 3 shows the To label with
                // only the end time. Other types show a start-end range when the end time is
                // positive.
                if (event.isAllDay())
                    dateStr = BCUtils.getLabel(R.string.allDay);
                else if (event.getDateType() == 1)
                    dateStr = BCUtils.getLabel(R.string.From) + " " + dateStr;
                else if (event.getDateType() == 3)
                    dateStr = BCUtils.getLabel(R.string.To) + " " + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getEndTime()));
                else if (event.getEndTime() > 0)
                    dateStr = dateStr + "-" + BCDateUtils.formatTime(BCDateUtils.getDateWithDayTimeStamp(0, event.getEndTime()));
                dateTextView = (TextView) findViewById(R.id.eventTime);
                dateTextView.setText(dateStr);
                findViewById(R.id.eventTimeLayout).setVisibility(VISIBLE);
            }

            TextView eventDescription = (TextView) findViewById(R.id.eventDescription);
            // The order of precedence is: lesson description on 2 lines, meal note on up to 3
            // lines, general description on 3 lines, otherwise the field is hidden. The meal note
            // and general description use `isBlank`, so whitespace-only text hides them, while the
            // lesson description uses `isEmpty`.
            if (event.getLessonDescription() != null && !event.getLessonDescription().isEmpty()) {
                eventDescription.setText(event.getLessonDescription());
                eventDescription.setLines(2);
                eventDescription.setVisibility(VISIBLE);
            } else if (event.getMeal() != null && event.getMeal().getNote() != null && !event.getMeal().getNote().isBlank()) {
                eventDescription.setText(event.getMeal().getNote());
                eventDescription.setMaxLines(3);
                eventDescription.setVisibility(VISIBLE);
            } else if (event.getDescription() != null && !event.getDescription().isBlank()) {
                eventDescription.setText(event.getDescription());
                eventDescription.setLines(3);
                eventDescription.setVisibility(VISIBLE);
            } else {
                eventDescription.setVisibility(GONE);
            }
        }

        TextView titleTextView = (TextView) findViewById(R.id.eventTitle);
        titleTextView.setText(event.getTitle());

        // The marker appears when `priv` is non-empty. The lookup is null-checked, so a layout
        // without `privateImage` is skipped.
        if (event.priv != null && (event.priv != null && event.priv.length() > 0)) {
            ImageView private_image = findViewById(R.id.privateImage);
            if (private_image != null) {
                findViewById(R.id.privateImage).setVisibility(VISIBLE);
            }
        }

        BCUser activeUser = BCUser.getActiveUser();
        String roomName = null;
        // A group with more than one event gets a count label in which `%NB%` becomes the size;
        // for example, 3 grouped events insert 3. Single-event groups and ungrouped events fall
        // back to the room of the event's user.
        if (event.getGroupId() > 0) {
            List<BCCalendarEvent> listGroupEvents = CalendarHelper.getInstance().getEventsForGroupId(event.getGroupId());
            if (listGroupEvents != null && listGroupEvents.size() > 1) {
                roomName = BCUtils.getLabel(R.string.nb_classrooms).replace("%NB%", String.valueOf(listGroupEvents.size()));
            }
        }
        if (roomName == null)
            roomName = contextActivity.getRoomName(event.getUserId());
        if (roomName != null) {
            // The classroom is shown only to admin child-care users. `activeUser` is dereferenced
            // here whenever a room name exists.
            if (activeUser.isAdminChildCare()) {
                TextView roomNameTextView = (TextView) findViewById(R.id.eventClassroom);
                roomNameTextView.setText(roomName);
                findViewById(R.id.eventClassroomLayout).setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Fills the view with a solid colour shape; the 200 px corner radius makes small views such as
     * the dots render fully rounded.
     */
    private void setBackground(View v, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(200);
        v.setBackground(shape);
    }

    /**
     * Writes the day of month into `firstLine` and the day name into `secondLine`, so `v` must
     * contain both views.
     */
    private void setDotText(View v, Calendar cal) {

        TextView dotView1 = v.findViewById(R.id.firstLine);
        dotView1.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

        dotView1 = v.findViewById(R.id.secondLine);
        dotView1.setText(BCDateUtils.getDayName(cal.get(Calendar.DAY_OF_WEEK)));
    }
}
