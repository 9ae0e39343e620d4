/*
 * Fetches the charge list for one childcare straight from the billing DAO, with no filtering or
 * mapping applied here.
 */
package com.ralmelor.bc.business.childcares.billing.charges

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetChargesUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    suspend operator fun invoke(childcareId: Long): List<ChargeCommon> {
        return billingDAO.getCharges(childcareId)
    }
}
