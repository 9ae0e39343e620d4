package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

/**
 * Asks for online payment enrollment on the childcare, unless the settings show
 * it was already asked. Otherwise succeeds without calling the DAO.
 */
class AskOnlinePaymentEnrollmentUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(childcareId: Long): Result<Unit> {
        val settings = childcareDAO.getSettings(childcareId)
        // Comparing to false means a missing settings row, missing enrollment settings or asked =
        // true all skip the request and still return success.
        if (settings?.onlinePaymentEnrollmentSettings?.asked == false) {
            return childcareDAO.askOnlinePaymentEnrollment(childcareId)
        }
        return Success(Unit)
    }
}
