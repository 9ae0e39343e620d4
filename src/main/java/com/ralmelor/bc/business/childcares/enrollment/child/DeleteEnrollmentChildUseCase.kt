/*
 * Deletes one child from a family through the injected DAO; the child is keyed by a String id,
 * while childcare and family use Long ids.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class DeleteEnrollmentChildUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(childcareId: Long, familyId: Long, childId: String): Result<Unit> {
        return enrollmentDAO.deleteChild(childcareId, familyId, childId)
    }
}
