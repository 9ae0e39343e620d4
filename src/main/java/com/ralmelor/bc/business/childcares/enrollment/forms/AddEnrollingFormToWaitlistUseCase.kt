/*
 * Forwards a childcare id and form id to the DAO's waitlist call; as an operator invoke, callers
 * can run the use case like a function.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class AddEnrollingFormToWaitlistUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Add an enrolling form to the waitlist
     */
    suspend operator fun invoke(childcareId: Long, formId: Long): Result<Unit> {
        return enrollmentDAO.addEnrollingFormChildToWaitlist(childcareId, formId)
    }
}
