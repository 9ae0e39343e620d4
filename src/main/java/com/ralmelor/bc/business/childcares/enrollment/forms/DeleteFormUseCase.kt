/*
 * Forwards the childcare id and form id to the DAO's deleteForm rather than deleteEnrollingForm,
 * returning the DAO's Result with no checks added.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class DeleteFormUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Delete a form
     */
    suspend operator fun invoke(childcareId: Long, formId: Long): Result<Unit> {
        return enrollmentDAO.deleteForm(childcareId, formId)
    }
}
