/*
 * Forwards the childcare id and form id to the DAO's deleteEnrollingForm, a different DAO call
 * from the one DeleteFormUseCase makes, and returns its Result unchanged.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class DeleteEnrollingFormUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Delete an enrolling form
     */
    suspend operator fun invoke(childcareId: Long, formId: Long): Result<Unit> {
        return enrollmentDAO.deleteEnrollingForm(childcareId, formId)
    }
}
