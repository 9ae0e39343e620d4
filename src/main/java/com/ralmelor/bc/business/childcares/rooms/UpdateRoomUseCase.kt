/*
 * Saves a room through the DAO and, only when that succeeds, refreshes the user from the server
 * before returning the saved room.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class UpdateRoomUseCase @Inject constructor(
        private val childcareDAO: IChildcareDAO,
        private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    /**
     * The check flag defaults to false and is forwarded to the DAO untouched.
     */
    suspend operator fun invoke(childcareId: Long, room: Room, check: Boolean = false): Result<Room> {
        return when (val roomResult = childcareDAO.updateRoom(childcareId, room, check)) {
            is Success -> {
                // This finishes before returning, and a non-success result skips it.
                updateUserFromServer.invoke()
                roomResult
            }
            else -> roomResult
        }
    }
}
