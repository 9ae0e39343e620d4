/*
 * Loads a childcare's summary email by its id, returning the childcare DAO's result unchanged.
 */
package com.ralmelor.bc.business.childcares.summaryemail

import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetSummaryEmailUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long) = childcareDAO.getSummaryEmail(childcareId)
}
