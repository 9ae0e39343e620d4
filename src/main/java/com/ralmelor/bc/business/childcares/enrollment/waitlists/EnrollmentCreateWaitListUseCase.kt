/*
 * Exposes waitlist creation as an injectable use case whose instance is called like a function.
 */
package com.ralmelor.bc.business.childcares.enrollment.waitlists

import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class EnrollmentCreateWaitListUseCase @Inject constructor(private val enrollmentDAO: IEnrollmentDAO) {
  /**
   * The description may be null, and nothing is checked or changed before the DAO call.
   */
  suspend operator fun invoke(childcareId: Long, name: String, description: String?): Result<List<EnrollmentWaitlist>> =
    enrollmentDAO.createWaitlist(childcareId, name, description)
}
