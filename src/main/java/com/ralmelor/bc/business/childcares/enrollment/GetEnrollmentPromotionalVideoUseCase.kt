/*
 * Reads the promotional video URL from the injected enrollment DAO, with no arguments and a
 * nullable result passed straight back.
 */
package com.ralmelor.bc.business.childcares.enrollment

import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import javax.inject.Inject

class GetEnrollmentPromotionalVideoUseCase @Inject constructor(
    private val enrollmentDAO: IEnrollmentDAO
) {
    suspend operator fun invoke(): String? {
        return enrollmentDAO.getPromotionalVideoURL()
    }
}
