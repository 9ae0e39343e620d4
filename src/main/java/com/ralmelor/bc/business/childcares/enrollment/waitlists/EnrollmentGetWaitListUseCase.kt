/*
 * Exposes fetching one waitlist's children as an injectable use case, callable like a function.
 */
package com.ralmelor.bc.business.childcares.enrollment.waitlists

import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class EnrollmentGetWaitListUseCase @Inject constructor(private val enrollmentDAO: IEnrollmentDAO) {
  /**
   * Unlike the create, update and delete use cases, this yields a plain list rather than a Result.
   */
  suspend operator fun invoke(childcareId: Long, waitlistId: Long): List<EnrollmentChild> =
    enrollmentDAO.getWaitlist(childcareId, waitlistId)
}
