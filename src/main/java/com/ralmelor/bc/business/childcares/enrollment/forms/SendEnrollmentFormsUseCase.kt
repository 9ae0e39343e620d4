/*
 * Forwards a request to send forms to the DAO, carrying the childcare, optional family and child,
 * the message fields and the form ids.
 */
package com.ralmelor.bc.business.childcares.enrollment.forms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class SendEnrollmentFormsUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {

    /**
     * Send forms
     */
    suspend operator fun invoke(
        childcareId: Long,

        // Family
        familyId: Long?,

        // Child
        childId: String?,

        // Message
        recipients: List<String>,
        title: String,
        note: String,

        // Forms
        forms: List<Long>
    ): Result<Unit> {
        // Null family or child ids pass through unchanged, with every argument in declared order.
        return enrollmentDAO.sendForms(childcareId, familyId, childId, recipients, title, note, forms)
    }
}
