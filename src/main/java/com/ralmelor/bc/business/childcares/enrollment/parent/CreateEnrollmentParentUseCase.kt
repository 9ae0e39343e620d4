/*
 * Forwards the childcare id, family id and the parent's name, email and phone to the DAO's
 * createParent.
 */
package com.ralmelor.bc.business.childcares.enrollment.parent

import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class CreateEnrollmentParentUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * The Result is typed on EnrollmentFamily, as in the delete and update parent use cases.
     */
    suspend operator fun invoke(childcareId: Long, familyId: Long, name: String, email: String, phone: String): Result<EnrollmentFamily> {
        return enrollmentDAO.createParent(childcareId, familyId, name, email, phone)
    }
}
