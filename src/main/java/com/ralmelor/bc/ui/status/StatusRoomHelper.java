/*
 * Keeps room statuses in memory, loaded from and saved to a file named after the current room
 * status id from BCPreferences. Every read and change goes through getAllStatusRoom, which reloads
 * the cache when that id changes, and each change writes the whole list back. Queries filter the
 * list by start date or group it by reported day for a month.
 */
package com.ralmelor.bc.ui.status;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatusRoomHelper
{
    private static StatusRoomHelper INSTANCE = null;
    /**
     * Id the cached list was loaded for; 0 before the first load.
     */
    private long lastUserId = 0;
    private List<BCStatus> listStatus;

    public static StatusRoomHelper getInstance()
    {
        if(INSTANCE == null) { INSTANCE = new StatusRoomHelper(); }
        return INSTANCE;
    }

    public void saveStatus()
    {
        BCUtils.writeToFile("StatusRoom-" + BCPreferences.getIdOfRoomStatus(), listStatus);
    }

    public List<BCStatus> getAllStatusRoom()
    {
        final long currentUserId = BCPreferences.getIdOfRoomStatus();

        // Reloads when the room id changed or nothing is loaded yet; a missing file gives an empty
        // list, so callers get an empty list rather than null.
        if(currentUserId != lastUserId || listStatus == null)
        {
            lastUserId = currentUserId;
            listStatus = (List<BCStatus>)BCUtils.readFromFile("StatusRoom-" + currentUserId);
            if(listStatus == null)
            {
                listStatus = new ArrayList<BCStatus>();
            }
        }

        return listStatus;
    }

    private void removeStatus(BCStatus status)
    {
        listStatus = getAllStatusRoom();

        Iterator<BCStatus> it = listStatus.iterator();
        while (it.hasNext())
        {
            final BCStatus s = it.next();

            // Matching either the server id or the local id removes the entry; a zero id on the
            // given status is ignored, so a status with both ids zero removes nothing.
            if(status.statusId> 0 && s.statusId == status.statusId)
            {
                it.remove();
            }
            else if(status.localId> 0 && status.localId == s.localId)
            {
                it.remove();
            }
        }
    }

    public void removeStatus(final long statusId)
    {
        listStatus = getAllStatusRoom();

        Iterator<BCStatus> it = listStatus.iterator();
        while (it.hasNext())
        {
            final BCStatus s = it.next();

            // Removes every entry with this id, then saves the list.
            if(s.statusId == statusId)
            {
                it.remove();
            }
        }

        saveStatus();
    }

    public void addOrReplaceStatus(BCStatus status)
    {
        // Removing first keeps one entry per id; the status is then appended at the end, and
        // removeStatus has already loaded listStatus.
        removeStatus(status);
        listStatus.add(status);
        saveStatus();
    }

    public List<BCStatus> getStatusForDay(long dateTS, long ccid)
    {
        listStatus = getAllStatusRoom();

        List<BCStatus> result = new ArrayList<BCStatus>();
        for(BCStatus status: listStatus)
        {
            if(status.startDate == dateTS)
            {
                if(!status.isNameToFaceForKid(ccid))
                {
                    continue;
                }
                result.add(status);
            }
        }

        return result;
    }

    public Map<Long, List<BCStatus>> getStatusForMonth(long dateTS, long ccid)
    {
        final Map<Long, List<BCStatus>> result = new HashMap<>();

        listStatus = getAllStatusRoom();
        for(BCStatus status: listStatus)
        {
            // Dividing by 100 drops the last two digits of the reported day value, so a value of
            // 1234 gives 12, which must equal dateTS.
            int statusMonth = (int)status.getReportedDayTS()/100;
            if(statusMonth == dateTS)
            {
                if(!status.isNameToFaceForKid(ccid))
                {
                    continue;
                }

                List<BCStatus> resultDay;
                if(result.containsKey(status.getReportedDayTS()))
                {
                    resultDay = result.get(status.getReportedDayTS());
                }
                else
                {
                    resultDay = new ArrayList<>();
                }

                // Each day's list is kept sorted as entries are inserted; putting it back stores
                // lists created just above.
                BCKidLocalInfo.insertAndSortEntryInList(status, resultDay, false);
                result.put(status.getReportedDayTS(), resultDay);
            }
        }

        return result;
    }

}
