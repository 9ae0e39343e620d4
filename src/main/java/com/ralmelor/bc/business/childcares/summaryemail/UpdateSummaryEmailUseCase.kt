/*
 * Passes a childcare id and summary email straight to the childcare DAO's update and returns its
 * result, whose type is inferred from that call.
 */
package com.ralmelor.bc.business.childcares.summaryemail

import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class UpdateSummaryEmailUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, summaryEmail: SummaryEmail) =
        childcareDAO.updateSummaryEmail(childcareId, summaryEmail)
}
