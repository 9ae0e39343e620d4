/*
 * Fetches a childcare's forms through the DAO's getForms as EnrollmentForm items, a different
 * model from the EnrollingForm list that GetEnrollingFormsUseCase reads.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class GetEnrollmentFormsUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Get enrollment forms
     */
    suspend operator fun invoke(childcareId: Long): List<EnrollmentForm> {
        return enrollmentDAO.getForms(childcareId)
    }
}
