/*
 * Selects a classroom on the home screen, then makes sure the active user's active kid belongs to
 * that room. The current kid is kept if the room lists it; otherwise the first kid that is not
 * disabled is chosen. The result tells whether an active kid was set. findRoom reads the room from
 * the active user and, when the room is flagged, updates it from the server before reading it
 * again.
 */
package com.ralmelor.bc.business.rooms

import com.ralmelor.bc.core.BCChildCareRoomInfo
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.ui.HomeActivity
import javax.inject.Inject

class SetRoomActiveUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, roomId: Long): Boolean {
        HomeActivity.setClassroomSelected(childcareId, roomId)
        // try to update active kidId
        val u = BCUser.getActiveUser()
        val currentActiveKid = u?.activeKid
        var newActiveKidId: Long? = null
        if (u != null && currentActiveKid != null) {
            val currentKidId = currentActiveKid.kidId
            val room = findRoom(roomId)
            // A null room or kid list counts as not containing the kid, so the fallback below
            // runs.
            if (room?.kids?.map { _it -> _it.kidId }
                    ?.contains(currentKidId) == true) {
                newActiveKidId = currentKidId
            }
        }
        if (newActiveKidId == null) {
            // we need to pick one
            val room = findRoom(roomId)
            // With no enabled kid, newActiveKidId stays null: the active kid is left unchanged and
            // false is returned.
            val newKid = room?.kids?.firstOrNull { _it -> !_it.isDisable }
            newActiveKidId = newKid?.kidId
        }
        if (newActiveKidId != null) {
            u!!.setActiveKid(newActiveKidId)
        }
        return newActiveKidId != null
    }

    private suspend fun findRoom(roomId: Long): BCChildCareRoomInfo? {
        return BCUser.getActiveUser()?.let {
            var r = it.findRoom(roomId)
            if (r == null) {
                r
            } else {
                // After the server update the room is fetched again from the active user, so the
                // refreshed copy replaces r.
                if (r.isNeedToRefreshKidList) {
                    childcareDAO.updateBCRoomFromServer(roomId)
                    BCUser.getActiveUser()?.findRoom(roomId)
                } else {
                    r
                }
            }
        }
    }
}
