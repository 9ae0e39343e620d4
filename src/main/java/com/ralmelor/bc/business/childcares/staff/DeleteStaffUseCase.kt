/*
 * Deletes a staff member from a childcare through the DAO and refreshes the user from the server
 * only when the deletion succeeds. The DAO result is returned unchanged, so failures pass straight
 * to the caller.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.ChildcareDAO
import javax.inject.Inject
import kotlin.Unit

class DeleteStaffUseCase @Inject constructor(
    private val childcareDAO: ChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase,
) {
    suspend operator fun invoke(childcareId: Long, teacherId: Long): Result<Unit> {
        val response = childcareDAO.deleteStaff(childcareId, teacherId)

        if (response is Success) {
            // Mettre à jour l'utilisateur avec les childcares mis à jour
            updateUserFromServer()
        }

        return response
    }
}
