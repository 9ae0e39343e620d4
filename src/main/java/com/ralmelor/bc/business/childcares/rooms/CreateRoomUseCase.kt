/*
 * Creates a room through the DAO, then calls updateUserFromServer, and returns the DAO's room
 * result.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class CreateRoomUseCase @Inject constructor(private val childcareDAO: IChildcareDAO,
                                            private val updateUserFromServer: UpdateUserFromServerUseCase) {

    /**
     * updateUserFromServer runs after every create attempt, whether it succeeded or failed; email
     * and password may be null.
     */
    suspend operator fun invoke(childcareId: Long, name: String, email: String?, password: String?, ratio : Int): Result<Room> =
            childcareDAO.createRoom(childcareId, name, email, password, ratio).also { updateUserFromServer() }
}
