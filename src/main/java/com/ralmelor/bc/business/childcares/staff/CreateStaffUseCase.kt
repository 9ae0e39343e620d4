/*
 * Creates a staff member in a childcare through the DAO, refreshes the user from the server after
 * a successful creation, and then uploads the staff picture when one is set. The upload comes last
 * because it needs the id the server returned for the new staff member.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.GlobalFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.ChildcareDAO
import javax.inject.Inject

class CreateStaffUseCase @Inject constructor(
    private val childcareDAO: ChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase,
) {
    suspend operator fun invoke(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        val staffResponse = childcareDAO.createStaff(childcareId, staff, locations)

        if (staffResponse is Success) {
            // Mettre à jour l'utilisateur avec les childcares mis à jour
            updateUserFromServer()
        }

        // Copied into a local so the null check below can smart-cast it; a property read cannot be
        // smart-cast that way.
        val pictureUri = staff.pictureUri
        if (staffResponse is Success && pictureUri != null) {
            val pictoResponse = childcareDAO.uploadTeacherPhoto(childcareId, staffResponse.result.id, pictureUri)
            // A failed upload replaces the successful creation result. The failure is rebuilt so
            // its type fits Result<IStaff>, while the created staff and the user refresh stay in
            // place.
            return when (pictoResponse) {
                is Success -> staffResponse
                is RalmelorFailure -> RalmelorFailure(pictoResponse.message)
                is GlobalFailure -> GlobalFailure(pictoResponse.error)
            }
        }

        return staffResponse
    }
}
