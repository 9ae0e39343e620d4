/*
 * Returns the DAO's EnrollingForm list for one childcare as a plain List, not a Result, so how
 * failures surface is left to the DAO.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class GetEnrollingFormsUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Get enrolling forms
     */
    suspend operator fun invoke(childcareId: Long): List<EnrollingForm> {
        return enrollmentDAO.getEnrollingForms(childcareId)
    }
}
