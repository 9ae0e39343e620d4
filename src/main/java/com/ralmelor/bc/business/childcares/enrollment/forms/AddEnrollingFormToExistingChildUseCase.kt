/*
 * Passes a form id, document string and child id to the injected enrollment DAO and returns its
 * Result unchanged, adding no checks of its own.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class AddEnrollingFormToExistingChildUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Add an enrolling form to an existing child
     */
    suspend operator fun invoke(formId: Long, document: String, childId: Long): Result<Unit> {
        return enrollmentDAO.addFormToExistingChild(formId, document, childId)
    }
}
