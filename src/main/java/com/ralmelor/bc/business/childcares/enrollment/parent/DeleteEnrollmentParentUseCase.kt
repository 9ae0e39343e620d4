/*
 * Forwards the childcare id, family id and a parent id to the DAO's deleteParent; the parent id is
 * a String while the other ids are Long.
 */
package com.ralmelor.bc.business.childcares.enrollment.parent

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class DeleteEnrollmentParentUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    suspend operator fun invoke(childcareId: Long, familyId: Long, parentId: String): Result<EnrollmentFamily> {
        return enrollmentDAO.deleteParent(childcareId, familyId, parentId)
    }
}
