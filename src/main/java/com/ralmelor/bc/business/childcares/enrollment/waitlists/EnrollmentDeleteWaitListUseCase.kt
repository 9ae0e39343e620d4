/*
 * Exposes waitlist deletion as an injectable use case; calling the instance forwards both ids
 * unchanged to the DAO.
 */
package com.ralmelor.bc.business.childcares.enrollment.waitlists

import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class EnrollmentDeleteWaitListUseCase @Inject constructor(private val enrollmentDAO: IEnrollmentDAO) {
  /**
   * Returns the DAO's Result as is, with no local error handling.
   */
  suspend operator fun invoke(childcareId: Long, waitlistId: Long): Result<List<EnrollmentWaitlist>> =
    enrollmentDAO.deleteWaitlist(childcareId, waitlistId)
}
