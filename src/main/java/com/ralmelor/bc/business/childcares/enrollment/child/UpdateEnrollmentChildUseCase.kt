/*
 * Sends an edited child for one family to the injected DAO and returns the EnrollmentFamily Result
 * it produces.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class UpdateEnrollmentChildUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    /**
     * The child arrives as a whole EnrollmentDetailedChild, unlike CreateEnrollmentChildUseCase,
     * which takes each field separately.
     */
    suspend operator fun invoke(
        childcareId: Long,
        familyId: Long,
        child: EnrollmentDetailedChild
    ): Result<EnrollmentFamily> {
        return enrollmentDAO.updateChild(
            childcareId = childcareId,
            familyId = familyId,
            child = child
        )
    }
}
