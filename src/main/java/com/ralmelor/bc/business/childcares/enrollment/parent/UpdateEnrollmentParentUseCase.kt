/*
 * Forwards the childcare id, family id and a whole EnrollmentParent to the DAO's updateParent.
 */
package com.ralmelor.bc.business.childcares.enrollment.parent

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class UpdateEnrollmentParentUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * The parent travels as one model object rather than separate fields, and the DAO's Result of
     * EnrollmentFamily returns unchanged.
     */
    suspend operator fun invoke(childcareId: Long, familyId: Long, parent: EnrollmentParent): Result<EnrollmentFamily> {
        return enrollmentDAO.updateParent(childcareId, familyId, parent)
    }
}
