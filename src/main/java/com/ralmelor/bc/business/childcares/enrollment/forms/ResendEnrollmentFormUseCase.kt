/*
 * Forwards only a form id to the DAO's resendForm; unlike the archive and delete calls it takes no
 * childcare id, and the Result returns unchanged.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class ResendEnrollmentFormUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Resend an enrollment form
     */
    suspend operator fun invoke(formId: Long): Result<Unit> {
        return enrollmentDAO.resendForm(formId)
    }
}
