/*
 * Merges statuses that share a group id into one entry whose text lists the names of the kids
 * involved, keeping the order in which each group is first met.
 */
package com.ralmelor.bc.utils;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatusUtils {

    /**
     * Groups status by group ID and creates a group status.
     * @param statusList List of status to group
     * @return List of grouped status
     */
    public static List<BCStatus> groupStatusByGroupId(List<BCStatus> statusList) {
        List<BCStatus> groupedStatus = new ArrayList<>();
        if (statusList == null || statusList.isEmpty()) {
            return groupedStatus;
        }

        // Keyed by groupId, or by statusId when there is none, so ungrouped statuses stay single;
        // the linked map keeps first-seen order.
        Map<String, List<BCStatus>> groupsMap = new LinkedHashMap<>();
        for (BCStatus status : statusList) {
            BCStatus s = status.clone();
            String groupId = s.groupId != null ? s.groupId : String.valueOf(s.statusId);

            // Grouping is rebuilt on each call, so any earlier group link on the clone is cleared
            // first.
            s.setGroupStatus(null);
            if (groupsMap.get(groupId) == null) {
                groupsMap.put(groupId, new ArrayList<BCStatus>());
            }
            groupsMap.get(groupId).add(s);
        }

        // Create a group status for each group
        for (Map.Entry<String, List<BCStatus>> entry : groupsMap.entrySet()) {
            List<BCStatus> list = entry.getValue();
            if (list.size() == 1) {
                // If only one status, add it directly
                groupedStatus.add(list.get(0));
            } else {
                // Create a group status with the first status as base
                BCStatus baseStatus = list.get(0);
                // The base status's group list includes the base itself.
                baseStatus.setGroupStatus(list);

                // Build the grouped text
                String names = buildNamesFromGroup(list);
                BCKid kid = BCUser.getActiveUser().findKid(baseStatus.kidId);
                if (kid != null) {
                    // Example: text "Ann ate" with kids Ann and Ben in the group becomes "[Ann,
                    // Ben] ate"; if the base kid is not found, txtGrouped is not set.
                    String result = baseStatus.text().replace(kid.name, "["+names+"]");
                    baseStatus.txtGrouped = result;
                }
                groupedStatus.add(baseStatus);
            }
        }

        return groupedStatus;
    }

    public static String buildNamesFromGroup(List<BCStatus> list) {
        StringBuilder names = new StringBuilder();
        // Takes at most four names. With six statuses for kids A to F the result is "A, B, C, D,
        // ...", and statuses whose kid is not found add nothing.
        for (int i = 0; i < Math.min(list.size(), 4); i++) {
            BCStatus s = list.get(i);
            BCKid kid = BCUser.getActiveUser().findKid(s.kidId);
            if (kid != null) {
                if (i > 0) {
                    names.append(", ");
                }
                names.append(kid.name);
                if (i == 3 && list.size() > 4) {
                    names.append(", ...");
                    break;
                }
            }
        }
        return names.toString();
    }

}
