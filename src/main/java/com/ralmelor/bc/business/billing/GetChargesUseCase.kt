/*
 * Fetches the charges of one childcare by passing its id to the childcare DAO and returning that
 * list unchanged.
 */
package com.ralmelor.bc.business.billing

import com.ralmelor.bc.business.childcares.model.Charge
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetChargesUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long): List<Charge> =
        childcareDAO.getCharges(childcareId)
}
