/*
 * Forwards the childcare id and form id to the DAO's archive call and returns its Result
 * unchanged; the class keeps no state between calls.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class ArchiveEnrollingFormUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Archive an enrolling form
     */
    suspend operator fun invoke(childcareId: Long, formId: Long): Result<Unit> {
        return enrollmentDAO.archiveEnrollingForm(childcareId, formId)
    }
}
