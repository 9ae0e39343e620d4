package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetOneRoomUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    /**
     * Null when the DAO has no such room; otherwise a new Room is built, not the DAO's object.
     */
    suspend operator fun invoke(childcareId: Long, roomId: Long) : Room? =
        childcareDAO.getRoom(childcareId, roomId)?.run {
            // Emails on the service's own domain are not shown for room edition.
            Room(id, name, ratio, if (email?.endsWith("@daycare.example") == true) null else email, password)
        }
}
