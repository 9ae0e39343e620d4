/*
 * Sets the enrollment status of one child in a family through the injected DAO and returns the
 * EnrollmentFamily Result it produces.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class UpdateEnrollmentChildStatusUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        familyId: Long,
        childId: String,
        status: EnrollmentStatus
    ): Result<EnrollmentFamily> {
        // Named arguments keep the two Long ids from being swapped, since their types alone would
        // not catch it.
        return enrollmentDAO.updateChildStatus(
            childcareId = childcareId,
            familyId = familyId,
            childId = childId,
            status = status
        )
    }
}
