/*
 * Keeps one kid's status entries for one month in memory, grouped by day, on top of files in a
 * folder named from the kid id and the month value. Per-day counts are read from a "Count" file
 * when the object is built. Each day's list is loaded from its "H<day>" file only on first request
 * and is then cached. The add methods merge new items into that cached list, re-sort it and update
 * the count. Nothing reaches disk until saveForDay writes a day as JSON and saveCount writes the
 * counts.
 */
package com.ralmelor.bc.core;

import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCTimeStamp;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthEntriesLocalInfo {

    /**
     * Together these two values name the folder that saveForDay and saveCount write to.
     */
    long kidId;
    long monthTS;

    /**
     * Entry count per day key; a count can be known for days whose list has not been loaded yet.
     */
    HashMap<Long, Integer> countByDay;
    /**
     * Lists loaded or built so far, keyed by day; getForDay hands out these same instances, so
     * callers change the cache when they change a returned list.
     */
    HashMap<Long, ArrayList<BCStatus>> entriesByDay;

    public MonthEntriesLocalInfo(long kidId, long monthTS) {
        this.kidId = kidId;
        this.monthTS = monthTS;
        // A missing Count file gives null, which becomes an empty map, so every day starts with a
        // count of zero.
        countByDay = (HashMap<Long, Integer>) BCUtils.readFromFile(getFolderName(), "Count");
        if (countByDay == null)
            countByDay = new HashMap<Long, Integer>();
        entriesByDay = new HashMap<Long, ArrayList<BCStatus>>();
    }

    private String getFolderName() {
        return "History-" + kidId + "-" + monthTS;
    }

    /**
     * Answers from the stored counts alone, without loading the day's list; unknown days give 0.
     */
    public synchronized int countEntriesForDay(long day) {
        Integer result = countByDay.get(Long.valueOf(day));
        return result == null ? 0 : result;
    }

    /**
     * Returns the cached list for the day, loading it from disk on first use; a day with no
     * recorded count skips disk and gets a fresh empty list, which replaces whatever was cached
     * for it.
     */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<BCStatus> getForDay(long day) {

        ArrayList<BCStatus> statusList = null;

        Long dayL = Long.valueOf(day);
        Integer count = countByDay.get(dayL);
        if (count == null || count == 0) {
            statusList = new ArrayList<BCStatus>();
            entriesByDay.put(dayL, statusList);
            return statusList;
        }

        statusList = entriesByDay.get(dayL);

        if (statusList == null) {
            Object result = null;

            // The cast to int comes before the division, so the folder part is the day value with
            // its last two digits dropped: day 123456 reads file H123456 from folder
            // History-<kidId>-1234.
            int history = (int) day / 100;
            String historyName = Integer.toString(history);

            ArrayList<BCStatus> oldItemList = null;

            // version10EventIdBug is a static flag on BCStatus, so the read and its retry hold the
            // class lock to keep other loads through this block from changing the flag in between.
            synchronized (BCStatus.class) {

                try {
                    BCStatus.version10EventIdBug = false;
                    result = BCUtils.readFromFile("History-" + kidId + "-" + historyName, "H" + day);
                } catch (Exception e) {
                    // Any exception on the first read triggers one retry with the flag set; an
                    // exception from the retry leaves the method.
                    BCStatus.version10EventIdBug = true;
                    result = BCUtils.readFromFile("History-" + kidId + "-" + historyName, "H" + day);
                }

                if (result != null) {

                    // The file may hold either a serialized ArrayList or a JSON string whose
                    // "values" array holds one object per status.
                    if (result instanceof ArrayList)
                        oldItemList = (ArrayList<BCStatus>) result;
                    else if (result instanceof String) {
                        try {
                            JSONObject obj = new JSONObject((String) result);
                            JSONArray itemsArray = obj.optJSONArray("values");
                            oldItemList = new ArrayList<BCStatus>();
                            if (itemsArray != null) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    BCStatus status = new BCStatus(itemsArray.getJSONObject(i));
                                    oldItemList.add(status);
                                }
                            }
                        } catch (JSONException e) {
                            // When a single item fails to parse, the items before it stay in the
                            // list and are used; a malformed document leaves the list null.
                            BCUtils.log(Level.SEVERE, "Exception when loading file", e);
                        }
                    }
                }
            }

            if (oldItemList != null) {
                statusList = oldItemList;
            }

            // A missing file or a value of another type ends as an empty list, which is cached so
            // later calls don't read the file again.
            if (statusList == null) {
                statusList = new ArrayList<BCStatus>();
            }

            entriesByDay.put(Long.valueOf(day), statusList);
            BCUtils.log(Level.INFO, "getEntriesForDay- " + kidId + " " + day + ": " + statusList.size());
        }

        return statusList;
    }

    public synchronized void setForDay(long day, ArrayList<BCStatus> list) {
        entriesByDay.put(day, list);
        int count = (list == null ? 0 : list.size());
        countByDay.put(day, count);
    }

    /**
     * Merges the items into the day's cached list and sorts it newest first by reported date
     * shifted by each entry's tzRawOffset, breaking ties by higher statusId first: two entries
     * with the same shifted date and ids 7 and 9 end up as 9, 7.
     */
    public synchronized void addForDay(long day, List<BCStatus> items) {

        ArrayList<BCStatus> statusList = getForDay(day);
        statusList.addAll(items);

        try {
            Collections.sort(statusList, (bc1, bc2) -> {

                // Null elements go to the end of the list.
                if (bc1 == null || bc2 == null) {
                    if (bc1 == null) {
                        if (bc2 == null) {
                            return 0;
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                }

                BCTimeStamp dateTs1 = bc1.getReportedDate();
                BCTimeStamp dateTs2 = bc2.getReportedDate();
                if (dateTs1 != null && dateTs1.getDate() != null && dateTs2 != null && dateTs2.getDate() != null) {

                    Date date1 = BCDateUtils.appendTzRawOffset(dateTs1.getDate(), bc1.tzRawOffset);
                    Date date2 = BCDateUtils.appendTzRawOffset(dateTs2.getDate(), bc2.tzRawOffset);
                    if (date1 == null || date2 == null) {
                        return Long.compare(bc2.statusId, bc1.statusId);
                    }
                    int res = date2.compareTo(date1);
                    if (res == 0) {
                        return Long.compare(bc2.statusId, bc1.statusId);
                    }
                    return res;
                } else {
                    // Entries without a usable date are ordered by statusId only, largest first.
                    return Long.compare(bc2.statusId, bc1.statusId);
                }
            });
        } catch (IllegalArgumentException e) {
            Collections.sort(statusList, (bc1, bc2) -> Long.compare(bc2.statusId, bc1.statusId));
        }

        // statusList is already the cached instance, so this put only keeps the map in step; the
        // count is what changes.
        entriesByDay.put(day, statusList);
        int count = statusList == null ? 0 : statusList.size();
        countByDay.put(day, count);
    }

    /**
     * Same merge as addForDay, but pinned entries come before unpinned ones and only then newest
     * first; the comparator reads each entry's reported date directly, so every entry needs one.
     */
    public synchronized void addForDayCommunication(long day, List<BCStatus> items) {

        ArrayList<BCStatus> statusList = getForDay(day);
        statusList.addAll(items);

        Collections.sort(statusList, new Comparator<BCStatus>() {

            @Override
            public int compare(BCStatus bc1, BCStatus bc2) {

                if (bc1.pinned && !bc2.pinned) {
                    return -1;
                }
                if (!bc1.pinned && bc2.pinned) {
                    return 1;
                }

                Date date1 = BCDateUtils.appendTzRawOffset(bc1.getReportedDate().getDate(), bc1.tzRawOffset);
                Date date2 = BCDateUtils.appendTzRawOffset(bc2.getReportedDate().getDate(), bc2.tzRawOffset);
                int res = date2.compareTo(date1);
                // inverse chronological order, newest first
                if (res == 0) {
                    return Long.compare(bc2.statusId, bc1.statusId);
                }
                return res;
            }
        });

        entriesByDay.put(day, statusList);
        int count = statusList == null ? 0 : statusList.size();
        countByDay.put(day, count);
    }

    /**
     * Writes the day's list as JSON {"values": [...]} to file H<day> in this month's folder and
     * records its size as the day's count; passing saveCount false lets a caller save several days
     * and write the counts once.
     */
    synchronized void saveForDay(long day, boolean saveCount) {

        Long dayL = Long.valueOf(day);

        ArrayList<BCStatus> statusList = entriesByDay.get(dayL);
        // The loop runs over a copy, not the cached list that callers may hold; a day with no
        // cached list is written as empty and its count set to 0.
        List<BCStatus> list = (statusList == null ? Collections.<BCStatus> emptyList() : new ArrayList<BCStatus>(statusList));

        try {
            JSONArray history = new JSONArray();
            for (BCStatus status : list) {
                JSONObject json = status.getJSONObject();

                history.put(json);
            }

            JSONObject result = new JSONObject().put("values", history);
            BCUtils.writeToFile(getFolderName(), "H" + day, result.toString(), null);

        } catch (JSONException e) {
            BCUtils.log(Level.INFO, "Exception when saving history", e);
        }

        // The count is updated even when building the JSON failed and no file was written.
        int count = list.size();
        BCUtils.log(Level.INFO, "saveForDay " + day + ": " + count);
        countByDay.put(dayL, count);

        if (saveCount) {
            saveCount();
        }
    }

    synchronized void saveCount() {
        // The map itself is handed over, not JSON; the constructor reads it back with a cast to
        // HashMap.
        BCUtils.writeToFile(getFolderName(), "Count", countByDay, null);

    }

    @SuppressWarnings("unchecked")
    public MonthEntriesLocalInfo copy() {
        MonthEntriesLocalInfo res = new MonthEntriesLocalInfo(kidId, monthTS);
        res.entriesByDay = new HashMap<Long, ArrayList<BCStatus>>();
        for (Map.Entry<Long, ArrayList<BCStatus>> entry : entriesByDay.entrySet()){
            res.entriesByDay.put(entry.getKey(), entry.getValue() == null ? null : (ArrayList<BCStatus>)entry.getValue().clone());
        }
        res.countByDay = (HashMap<Long, Integer>)countByDay.clone();
        return res;
    }
}
