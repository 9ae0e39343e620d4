/*
 * Keeps one shared, lazily loaded cache of the active user's calendar events. The cache is read
 * from a per-user file named from the user id and written back whenever events are merged in.
 * Server JSON is parsed into events and merged into the cache, replacing older copies that have
 * the same server id or the same local and user id. The day and month queries skip deleted and
 * private-failing events and return clones. They then either sort the result, or filter it by the
 * selected classroom and sort it. The menu helpers build type 2 events for a week, either from
 * last week's menus or from a JSON menu selection.
 */
package com.ralmelor.bc.ui.calendar;

import com.ralmelor.bc.core.BCCalendarEvent;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarHelper {

    /**
     * Created on the first getInstance call and reused after that, so every screen shares the same
     * cache.
     */
    private static CalendarHelper INSTANCE;

    /**
     * Null means not loaded yet; every reader calls getAllEvents first, which leaves this
     * non-null.
     */
    private List<BCCalendarEvent> listEvents;

    public static CalendarHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CalendarHelper();

        }
        return INSTANCE;
    }

    /**
     * Writes the whole cache, not just the changes, to the file keyed by the active user's id, so
     * an active user must exist.
     */
    public void saveEvents() {
        String fileName = "BCCalendarEvents-" + BCUser.getActiveUser().userId;
        BCUtils.writeToFile(fileName, listEvents);
    }

    /**
     * Lookup order is memory, then the user's file, then a new empty list, so the result is never
     * null. With no active user the file is skipped and the cache starts empty.
     */
    private List getAllEvents() {
        // check first if not already present in memory
        if (listEvents != null) {
            return listEvents;
        }
        // find if file saved for user
        if (BCUser.getActiveUser() != null) {
            listEvents = (List<BCCalendarEvent>) BCUtils.readFromFile("BCCalendarEvents-" + BCUser.getActiveUser().userId);
        }
        // create list
        if (listEvents == null) {
            listEvents = new ArrayList<>();
        }

        return listEvents;
    }


    /**
     * Each array entry is parsed on its own. An entry that throws is logged and dropped, and the
     * rest are still merged and saved. The local list shadows the field.
     */
    public void updateEvents(JSONArray jsonEvents) {
        List<BCCalendarEvent> listEvents = new ArrayList<>();

        for (int i = 0; i < jsonEvents.length(); i++) {
            try {
                JSONObject o = jsonEvents.getJSONObject(i);
                BCCalendarEvent event = new BCCalendarEvent();
                event.setFromJSON(o);

                listEvents.add(event);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Error while parsing event", e);
            }
        }
        updateEvents(listEvents);
    }

    /**
     * The cache is loaded first so the merge applies on top of the saved file. A null or empty
     * input changes nothing and writes no file.
     */
    public void updateEvents(List<BCCalendarEvent> listEvents) {

        if (this.listEvents == null) {
            getAllEvents();
        }
        // add to file
        if (listEvents != null && listEvents.size() > 0) {
            for (BCCalendarEvent event : listEvents) {
                addOrReplaceEvent(event);
            }
            saveEvents();
        }
    }


    /**
     * A cached event is removed when the server ids match (incoming id above 0). Otherwise it is
     * removed when both the local id (above 0) and the user id match. Every match goes, and
     * removal goes through the iterator so the loop does not fail part-way.
     */
    private void removeEvent(BCCalendarEvent event) {
        for (Iterator<BCCalendarEvent> iterator = this.listEvents.iterator(); iterator.hasNext(); ) {
            BCCalendarEvent e = iterator.next();
            if (event.getEventId() > 0 && e.getEventId() == event.getEventId()) {
                iterator.remove();
            } else if (event.getLocalId() > 0 && event.getLocalId() == e.getLocalId() && event.getUserId() == e.getUserId()) {
                iterator.remove();
            }
        }
    }

    /**
     * A replaced event ends up at the end of the list. Order does not matter here because every
     * query sorts its result.
     */
    private void addOrReplaceEvent(BCCalendarEvent event) {
        // remove if already exist
        removeEvent(event);

        listEvents.add(event);
    }


    /**
     * Scope -1 keeps events of every type.
     */
    public List<BCCalendarEvent> getEventsForDay(long timeStampStartDay) {

        return getEventsForDay(timeStampStartDay, -1);
    }

    /**
     * Each scope is queried and sorted on its own, then the results are joined. For example,
     * scopes 1 and 2 give all type 1 events in order, then all type 2 events in order, not one
     * merged timeline. No scopes gives an empty list.
     */
    public List<BCCalendarEvent> getEventsForDay(long timeStampStartDay, int... scope) {
        List<BCCalendarEvent> events = new ArrayList<>();
        for (int s : scope) {
            events.addAll(getEventsForDay(timeStampStartDay, s, null));
        }
        return events;
    }

    public List<BCCalendarEvent> getEventsForDay(long timeStampStartDay, int scope) {
        return getEventsForDay(timeStampStartDay, scope, null);

    }

    /**
     * An event is kept when it is not deleted, passes checkPrivate, covers the day (start and end
     * both inclusive), matches the scope, and belongs to the kid if one is given.
     */
    public List<BCCalendarEvent> getEventsForDay(long timeStampStartDay, int scope, BCKid kid) {
        if (listEvents == null) {
            getAllEvents();
        }
        List<BCCalendarEvent> eventsForDay = new ArrayList<>();
        for (BCCalendarEvent event : listEvents) {
            if (event.isDeleted()) {
                continue;
            }
            if (!event.checkPrivate()) {
                continue;
            }

            long startDate = event.getStartDate();
            long endDate = event.getEndDate();
            if (timeStampStartDay >= startDate && timeStampStartDay <= endDate) {
                // check type of date
                if (startDate != endDate) {
                    if (timeStampStartDay == startDate) {
                        event.setDateType(1);
                    } else if (timeStampStartDay == endDate) {
                        event.setDateType(3);
                    } else {
                        event.setDateType(2);
                    }
                }
            } else {
                // not in range of date
                continue;
            }

            // -1 keeps every type, any other scope must match the event type
            if (scope != -1) {
                // Any scope other than -1 must equal the event type exactly; 0 or any other
                // negative scope keeps nothing.
                if (scope <= 0 || scope != event.getType()) {
                    continue;
                }
            }


            // check if for specific kid
            if (kid != null && !isEventForKid(event, kid)) {
                continue;
            }
            // A clone is added, so callers such as copyFromLastWeek can edit the returned events
            // instead of editing the cache's objects.
            eventsForDay.add(event.clone());
        }

        BCUser user = BCUser.getActiveUser();
        // Room accounts and users who are not child-care admins get every matching event. A
        // child-care admin only sees events for the selected classroom.
        if (user.userType == BCUser.USERTYPE_ROOM || !user.isAdminChildCare()) {
            return sortEvent(eventsForDay, true);
        } else {
            // The classroom the calendar selected (an admin's login opens no main activity).
            long tagId = HomeActivity.classroomSelectedId;

            return filterEventForRoom(eventsForDay, tagId);
        }
    }

    /**
     * An event tied to a user matches when one of the kid's parents has that user id. Failing
     * that, an event tied to a child care matches when a parent has that ccId. An event with
     * neither never matches.
     */
    private boolean isEventForKid(BCCalendarEvent event, BCKid kid) {
        boolean found = false;
        if (event.getUserId() > 0) {
            for (BCUser parent : kid.parents) {
                if (parent.userId == event.getUserId()) {
                    found = true;
                    break;
                }
            }
        } else if (event.getCcId() > 0) {
            for (BCUser parent : kid.parents) {
                if (parent.ccId == event.getCcId()) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * The first four characters of the decimal start and end values are compared with the
     * argument. An event counts when either end matches, so one that starts before the given month
     * and ends after it is left out. Results are clones, handled like the day query.
     */
    public List<BCCalendarEvent> getEventsForMonth(long month) {
        if (listEvents == null) {
            getAllEvents();
        }
        List<BCCalendarEvent> eventForMonth = new ArrayList<>();
        for (BCCalendarEvent event : listEvents) {

            if (event.isDeleted()) {
                continue;
            }
            if (!event.checkPrivate()) {
                continue;
            }

            String startDate = String.valueOf(event.getStartDate()).substring(0, 4);
            String endDate = String.valueOf(event.getEndDate()).substring(0, 4);

            if (month == Long.valueOf(startDate) || month == Long.valueOf(endDate)) {
                eventForMonth.add(event.clone());
            }

        }
        BCUser user = BCUser.getActiveUser();
        if (user.userType == BCUser.USERTYPE_ROOM || !user.isAdminChildCare()) {
            return sortEvent(eventForMonth, true);
        } else {
            long tagId = HomeActivity.classroomSelectedId;

            return filterEventForRoom(eventForMonth, tagId);
        }
    }


    /**
     * Group 0 returns null rather than an empty list. The returned events are the cached objects
     * themselves, not clones, and checkPrivate is not applied here.
     */
    public List<BCCalendarEvent> getEventsForGroupId(long groupId) {
        // check if 0
        if (groupId == 0) return null;
        if (listEvents == null) {
            getAllEvents();
        }
        List<BCCalendarEvent> eventsForGroup = new ArrayList<>();
        for (BCCalendarEvent event : listEvents) {
            if (event.getGroupId() == groupId && !event.isDeleted()) {
                eventsForGroup.add(event);
            }
        }


        return eventsForGroup;
    }

    /**
     * An event is kept when no child care is selected (id 0 or less) or its ccId matches the
     * selected one, and when it is global (user id 0) or belongs to the selected classroom id.
     */
    private List<BCCalendarEvent> filterEventForRoom(List<BCCalendarEvent> listEvents, long tagId) {

        List<BCCalendarEvent> listFilterEvents = new ArrayList<>();
        for (BCCalendarEvent event : listEvents) {
            if ((HomeActivity.classroomSelectedCCid <= 0 || event.getCcId() == HomeActivity.classroomSelectedCCid) && (event.getUserId() == 0 || event.getUserId() == tagId)) {
                listFilterEvents.add(event);
            }
        }
        return sortEvent(listFilterEvents, true);

    }

    /**
     * Sorts in place and returns the same list. All-day events always come before timed ones, even
     * when ascending is false. All-day events are ordered by start date, and timed events by their
     * start date combined with their start time.
     */
    private List<BCCalendarEvent> sortEvent(List<BCCalendarEvent> listEvents, final boolean ascending) {

        Collections.sort(listEvents, (event, event2) -> {

            if (event.isAllDay() && event2.isAllDay()) {
                if (event.getStartDate() == event2.getStartDate()) return 0;
                if (event.getStartDate() > event2.getStartDate()) {
                    if (ascending) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    if (ascending) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }

            if (event.isAllDay()) {
                return -1;
            }
            if (event2.isAllDay()) {
                return 1;
            }

            Date d1 = BCDateUtils.getDateWithDayTimeStamp(event.getStartDate(), event.getStartTime());
            Date d2 = BCDateUtils.getDateWithDayTimeStamp(event2.getStartDate(), event2.getStartTime());

            // Equal instants compare as 0, and Collections.sort is stable, so such events keep the
            // order they had in the cache.
            if (d1.getTime() == d2.getTime()) {
                return 0;
            }
            if (ascending) {
                if (d1.getTime() >= d2.getTime()) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                if (d1.getTime() <= d2.getTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        return listEvents;
    }

    /**
     * The next query or update reads the user's file again, which also picks up a change of active
     * user.
     */
    public void reloadAllEvent() {
        listEvents = null;
    }

    /**
     * Returns the cached object (not a clone), even when it is deleted; the first match wins, and
     * null means no match.
     */
    public BCCalendarEvent findEventById(long eventId) {
        if (listEvents == null) {
            getAllEvents();
        }
        for (BCCalendarEvent event : listEvents) {
            if (event.getEventId() == eventId) {
                return event;
            }
        }
        return null;
    }

    /**
     * The date moves back to the first day of its week as Calendar counts it (Sunday is 1), then
     * back 7 more days, and 7 day stamps are collected. For example, a Wednesday (value 4) steps
     * back 3 days to Sunday, then back to the previous Sunday through Saturday. Only the start
     * date of non-deleted type 2 events is checked.
     */
    public boolean hasMenuLastWeek(Date date) {
        if (listEvents == null) {
            getAllEvents();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
        calendar.add(Calendar.DAY_OF_YEAR, -7);

        List<Long> dayOfLastWeek = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayOfLastWeek.add(BCDateUtils.getDayTimeStampFromDate(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        for (BCCalendarEvent event : listEvents) {
            if (event.getType() == 2L) {
                if (event.isDeleted()) continue;

                if (dayOfLastWeek.contains(event.getStartDate())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * The given date is used as the first of 7 days to read, with no week alignment. The copies
     * are new events that are not yet added to the cache or saved.
     */
    public List<BCCalendarEvent> copyFromLastWeek(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        BCUser user = BCUser.getActiveUser();
        List<BCCalendarEvent> copiedEvents = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            List<BCCalendarEvent> eventForDay = getEventsForDay(BCDateUtils.getDayTimeStampFromDate(calendar.getTime()), 2);
            if (eventForDay != null && eventForDay.size() > 0) {
                for (BCCalendarEvent event : eventForDay) {
                    if (event.isDeleted()) {
                        continue;
                    }
                    // filter for global menu
                    if (!user.isAdminChildCare() && event.getGroupId() > 0) {
                        continue;
                    }
                    long groupId = 0;
                    if (event.getGroupId() > 0) {
                        // find group event
                        List<BCCalendarEvent> groupEvents = getEventsForGroupId(event.getGroupId());
                        // Only the event returned for the day is copied. The user ids of its whole
                        // group are joined into uids, for example users 5 and 8 give "5;8;", and
                        // the copy becomes global with user id 0 under a freshly generated group
                        // id.
                        groupId = BCUtils.generateUniqueId();
                        String listUids = "";
                        for (BCCalendarEvent gEvent : groupEvents) {
                            listUids += String.valueOf(gEvent.getUserId()) + ";";
                        }
                        event.setUids(listUids);
                        event.setUserId(0);
                    }

                    // The copy lands 7 days after the original start and is always a single-day
                    // event, even if the original spanned several days.
                    Date newDate = BCDateUtils.addDays(7, BCDateUtils.getDateWithDayTimeStamp(event.getStartDate()));


                    // Server id 0 and a new local id make the copy a new event, so merging it
                    // later will not replace the original.
                    event.setEventId(0);
                    event.setLocalId(BCCalendarEvent.generateNewLocalId());
                    event.setAttachments(null);
                    event.setStartDate(BCDateUtils.getDayTimeStampFromDate(newDate));
                    event.setEndDate(BCDateUtils.getDayTimeStampFromDate(newDate));

                    event.setGroupId(groupId);

                    copiedEvents.add(event);
                }
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return copiedEvents;
    }

    /**
     * mealDay holds one flag per day starting at date, and must have at least 7 entries; a value
     * of 1 creates events for that day. Each menu marked selected gives one single-day type 2
     * event, titled with its label and starting at its hour. A JSON error skips only that menu
     * entry.
     */
    public List<BCCalendarEvent> createWithMenuType(Date date, Integer[] mealDay, JSONArray menus) {
        List<BCCalendarEvent> listEvents = new ArrayList<BCCalendarEvent>();
        BCUser user = BCUser.getActiveUser();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < 7; i++) {
            if (mealDay[i] == 1) {
                for (int j = 0; j < menus.length(); j++) {
                    try {
                        JSONObject menu = menus.getJSONObject(j);
                        boolean selected = menu.getBoolean("selected");
                        if (selected) {
                            BCCalendarEvent newEvent = new BCCalendarEvent();

                            newEvent.setTitle(menu.getString("label"));
                            newEvent.setType(2L);
                            newEvent.setStartDate(BCDateUtils.getDayTimeStampFromDate(calendar.getTime()));
                            newEvent.setEndDate(BCDateUtils.getDayTimeStampFromDate(calendar.getTime()));
                            newEvent.setStartTime(menu.getLong("hour"));
                            newEvent.setLocalId(BCCalendarEvent.generateNewLocalId());
                            newEvent.setColor("#ffc04a");

                            // The child-care id comes from the selected classroom when the user
                            // has ccl entries, otherwise from the user's own child care, otherwise
                            // 0. Only a positive value is stored on the event.
                            long tagId = user.getCcl() != null && user.getCcl().size() > 0 ? HomeActivity.classroomSelectedCCid : user.getChildCare() != null ? user.getChildCare().ccId : 0;
                            if (tagId > 0) {
                                newEvent.setCcId(tagId);
                            }
                            // The event belongs to the user unless a child-care admin has a
                            // classroom selected. In that case it belongs to the classroom id and
                            // gets its own new group id per event.
                            if (user.userType == BCUser.USERTYPE_ROOM || !user.isAdminChildCare() || HomeActivity.getClassroomSelected() == null) {
                                newEvent.setUserId(user.userId);
                            } else {
                                newEvent.setUserId(HomeActivity.classroomSelectedId);
                                newEvent.setGroupId(BCUtils.generateUniqueId());
                            }
                            listEvents.add(newEvent);

                        }
                    } catch (JSONException e) {
                        BCUtils.log(Level.SEVERE, "Error while generating menu event", e);
                    }
                }
            }

            // The date moves forward one day whether or not that day was flagged, so mealDay[i]
            // always matches date plus i days.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return listEvents;
    }

}
