/*
 * Looks up one enrollment family by childcare and family id through the injected DAO, passing on
 * its nullable result, so callers must handle null.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class GetEnrollmentFamilyUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(childcareId: Long, familyId: Long): EnrollmentFamily? {
        return enrollmentDAO.getFamily(childcareId, familyId)
    }
}
