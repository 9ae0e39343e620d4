/*
 * Exposes listing a childcare's waitlists as an injectable use case that forwards the childcare id
 * to the DAO.
 */
package com.ralmelor.bc.business.childcares.enrollment.waitlists

import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class EnrollmentGetWaitListsUseCase @Inject constructor(private val enrollmentDAO: IEnrollmentDAO) {
  suspend operator fun invoke(childcareId: Long): List<EnrollmentWaitlist> =
    enrollmentDAO.getWaitlists(childcareId)
}
