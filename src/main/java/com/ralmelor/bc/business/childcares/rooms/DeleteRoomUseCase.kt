/*
 * Deletes a room through the DAO and calls updateUserFromServer only when the deletion returned
 * Success.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.ChildcareDAO
import javax.inject.Inject
import kotlin.Unit

/**
 * Depends on the concrete ChildcareDAO rather than the IChildcareDAO interface that the other use
 * cases take.
 */
class DeleteRoomUseCase @Inject constructor(private val childcareDAO: ChildcareDAO, private val updateUserFromServer: UpdateUserFromServerUseCase) {

    /**
     * The DAO result is returned as is once the update call has finished.
     */
    suspend operator fun invoke(childcareId: Long, roomId: Long): Result<Unit> =
            childcareDAO.deleteRoom(childcareId, roomId).also { if (it is Success) updateUserFromServer() }
}
