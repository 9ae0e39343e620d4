/*
 * Exposes updating a waitlist's name and description as an injectable use case that forwards all
 * four arguments to the DAO.
 */
package com.ralmelor.bc.business.childcares.enrollment.waitlists

import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class EnrollmentUpdateWaitListUseCase @Inject constructor(private val enrollmentDAO: IEnrollmentDAO) {
  /**
   * The description is non-null here, whereas creation accepts a null one.
   */
  suspend operator fun invoke(childcareId: Long, waitlistId: Long, name: String, description: String): Result<List<EnrollmentWaitlist>> =
    enrollmentDAO.updateWaitlist(childcareId, waitlistId, name, description)
}
