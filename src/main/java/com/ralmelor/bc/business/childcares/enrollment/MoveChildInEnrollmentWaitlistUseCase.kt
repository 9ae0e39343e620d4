/*
 * Moves a child from one waitlist position to another by delegating to the injected DAO.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class MoveChildInEnrollmentWaitlistUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    /**
     * The from and to positions go through untouched, with no range or equality check here, and
     * the Result carries whatever child list the DAO returns.
     */
    suspend operator fun invoke(
        childcareId: Long,
        waitlistId: Long,
        from: Int,
        to: Int
    ): Result<List<EnrollmentChild>> {
        return enrollmentDAO.moveChild(
            childcareId,
            waitlistId,
            from,
            to
        )
    }
}
