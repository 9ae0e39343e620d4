/*
 * Fetches the enrollment children of one childcare by delegating to the injected DAO and returning
 * the list exactly as the DAO gives it.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class GetEnrollmentChildrenUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(childcareId: Long): List<EnrollmentChild> {
        return enrollmentDAO.getChildren(childcareId)
    }
}
