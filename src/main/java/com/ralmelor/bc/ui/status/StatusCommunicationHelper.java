/*
 * Process-wide cache of BCStatus entries for the current child care, persisted to a file named
 * after its ccId. getAllStatusCommunication loads the list lazily and reuses it until the ccId
 * from getCcId changes. The add, remove and query methods all go through it, and the two public
 * mutators write the whole list back through saveStatus. The ccId comes from the classroom chosen
 * in HomeActivity, falling back to the active user's child care.
 */
package com.ralmelor.bc.ui.status;

import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatusCommunicationHelper {

    private static StatusCommunicationHelper INSTANCE;
    private List<BCStatus> listStatus;
    /**
     * This is the ccId that the cached listStatus belongs to. Together with the null check, it
     * decides when the file must be read again.
     */
    private long lastCcId;

    public static StatusCommunicationHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatusCommunicationHelper();
        }
        return INSTANCE;
    }

    public void saveStatus() {
        long ccId = getCcId();
        // When no child care is known (ccId 0), nothing is written and changes stay in memory
        // only.
        if (ccId > 0) {
            BCUtils.writeToFile("StatusCom-" + ccId, listStatus);
        }
    }

    @SuppressWarnings("unchecked")
    public List<BCStatus> getAllStatusCommunication() {
        long ccId = getCcId();
        if (ccId == lastCcId && listStatus != null) {
            return listStatus;
        }

        lastCcId = ccId;
        // Switching to another ccId discards the cached list. If the read returns null an empty
        // list is used, so callers never get null.
        listStatus = (List<BCStatus>) BCUtils.readFromFile("StatusCom-" + ccId);
        if (listStatus == null) {
            listStatus = new ArrayList<BCStatus>();
        }
        return listStatus;
    }

    /**
     * Removes entries that share the given status's positive statusId, or its positive localId.
     * This means an entry stored before it received a server id is still replaced. The method does
     * not save.
     */
    private void removeStatus(BCStatus status) {
        listStatus = getAllStatusCommunication();
        Iterator<BCStatus> it = listStatus.iterator();
        while (it.hasNext()) {
            BCStatus st = it.next();
            if (status.statusId > 0 && st.statusId == status.statusId) {
                it.remove();
            } else if (status.localId > 0 && status.localId == st.localId) {
                it.remove();
            }
        }
    }

    public void removeStatus(long statusId) {
        listStatus = getAllStatusCommunication();
        Iterator<BCStatus> it = listStatus.iterator();
        while (it.hasNext()) {
            BCStatus st = it.next();
            if (st.statusId == statusId) {
                it.remove();
            }
        }
        saveStatus();
    }

    public void addOrReplaceStatus(BCStatus status) {
        // removeStatus also refreshes listStatus, so the list is loaded before the add.
        removeStatus(status);
        listStatus.add(status);
        saveStatus();
    }

    public List<BCStatus> getStatusForDay(long dayTS) {
        listStatus = getAllStatusCommunication();
        List<BCStatus> listFound = new ArrayList<BCStatus>();
        for (BCStatus status : listStatus) {
            // This is an exact match on startDate, so dayTS must be in the same form as the stored
            // start dates.
            if (status.startDate == dayTS) {
                listFound.add(status);
            }
        }
        return listFound;
    }

    public Map<Long, List<BCStatus>> getStatusForMonth(long monthTS) {
        Map<Long, List<BCStatus>> map = new HashMap<Long, List<BCStatus>>();
        listStatus = getAllStatusCommunication();
        for (BCStatus status : listStatus) {
            // The month key is the reported day value divided by 100. For example, a reported day
            // of 1234 gives 12, which matches monthTS 12. Matching entries are grouped per
            // reported day, and each day's list is built through insertAndSortEntryInList.
            int dayMonth = (int) status.getReportedDayTS() / 100;
            if (dayMonth == monthTS) {
                List<BCStatus> listFound;
                if (map.containsKey(status.getReportedDayTS())) {
                    listFound = map.get(status.getReportedDayTS());
                } else {
                    listFound = new ArrayList<BCStatus>();
                }
                BCKidLocalInfo.insertAndSortEntryInList(status, listFound, false);
                map.put(status.getReportedDayTS(), listFound);
            }
        }
        return map;
    }

    public long getOldestReportedDayTS() {
        List<BCStatus> listStatus = getAllStatusCommunication();
        if (listStatus == null || listStatus.isEmpty()) {
            return 0;
        }
        boolean oldestFound = false;
        long oldestDate = 0;
        // Null entries are skipped. If only nulls are present the result is 0, the same as for an
        // empty list.
        for (BCStatus status : listStatus) {
            if (status == null) {
                continue;
            }
            long dayTS = status.getReportedDayTS();
            if (!oldestFound) {
                oldestDate = dayTS;
                oldestFound = true;
            } else if (dayTS < oldestDate) {
                oldestDate = dayTS;
            }
        }
        if (oldestFound) {
            return oldestDate;
        }
        return 0;
    }

    public static long getCcId() {
        // Prefers the classroom chosen in HomeActivity, where 0 means none is chosen.
        long ccId = HomeActivity.classroomSelectedCCid;
        if (ccId != 0) {
            return ccId;
        }

        BCUser user = BCUser.getActiveUser();
        if (user != null && user.getChildCare() != null) {
            return user.getChildCare().ccId;
        }
        return 0;
    }

    public static long getRoomId() {
        // Uses the same fallback order as getCcId, but without a selected classroom it returns the
        // active user's userId.
        long roomId = HomeActivity.classroomSelectedId;
        if (roomId != 0) {
            return roomId;
        }

        BCUser u = BCUser.getActiveUser();
        if (u != null) {
            return u.userId;
        }
        return 0;
    }
}
