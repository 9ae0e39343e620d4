/*
 * Assigns the pincode to the teacher only after the DAO reports it available in that childcare. It
 * returns true only when the assignment call results in Success.
 */
package com.ralmelor.bc.business.childcares

import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class AssignPincodeToTeacherIfAvailableUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(childcareId: Long, teacherId: Long, pincode: String): Boolean {
        val available = childcareDAO.isPincodeAvailable(childcareId, pincode)
        if (!available) return false

        val retrofitResponse = childcareDAO.assignPincodeForTeacher(childcareId, teacherId, pincode)
        // Any result other than Success, such as a failed request, becomes false.
        return retrofitResponse is Success
    }
}
