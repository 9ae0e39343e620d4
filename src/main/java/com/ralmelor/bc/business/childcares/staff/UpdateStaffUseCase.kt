/*
 * Updates a staff member of a childcare, with their locations, through the DAO; only on Success
 * does it refresh the user from the server and, when there is a picture URI, upload the photo. A
 * failed upload turns the result into a failure with the same message or error.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.childcares.ChildcareDAO
import javax.inject.Inject

class UpdateStaffUseCase @Inject constructor(
    private val childcareDAO: ChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {

    suspend operator fun invoke(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        val result = childcareDAO.updateStaff(childcareId, staff, locations)
        if (result is com.ralmelor.bc.dao.Success) {
           updateUserFromServer()
        }

        // Upload photo if needed
        val pictureUri = staff.pictureUri
        if (result is com.ralmelor.bc.dao.Success && pictureUri != null) {

            val updateStaffPicURL = pictureUri.toString()
            val bcURL = BCPreferences.getAppServerUrl()
            // URIs already under the app server URL are taken as uploaded and skipped; any other
            // URI is sent.
            if (!updateStaffPicURL.startsWith(bcURL)) {
                when (val photoResult = childcareDAO.uploadTeacherPhoto(childcareId, staff.id, pictureUri)) {
                    is com.ralmelor.bc.dao.Success -> {
                        // Success; just ignore root result
                    }
                    is RalmelorFailure -> {
                        return RalmelorFailure(photoResult.message)
                    }
                    is com.ralmelor.bc.dao.GlobalFailure -> {
                        return com.ralmelor.bc.dao.GlobalFailure(photoResult.error)
                    }
                }
            }
        }

        // Otherwise the update result is returned as is, success or failure.
        return result
    }
}
