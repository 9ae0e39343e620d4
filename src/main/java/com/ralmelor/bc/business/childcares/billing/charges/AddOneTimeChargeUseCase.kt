/*
 * Records a one-time charge for a set of kids in a childcare by passing every argument to the
 * billing DAO and returning the DAO's Result; the class holds no state beyond the injected DAO.
 */
package com.ralmelor.bc.business.childcares.billing.charges

import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.InvoiceCreationStatus
import com.ralmelor.bc.business.childcares.model.OneTimeChargeSchedule
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class AddOneTimeChargeUseCase @Inject constructor(private val billingDAO: IBillingDAO) {

    /**
     * status defaults to ACTIVE when the caller does not choose one.
     */
    suspend operator fun invoke(
        childcareId: Long,
        kids: List<Long>,
        name: String,
        schedule: OneTimeChargeSchedule,
        charges: List<ChargeCommon>,
        status: InvoiceCreationStatus = InvoiceCreationStatus.ACTIVE
    ): Result<Unit> {
        // Nothing is validated here, so an empty kids or charges list reaches the DAO as given.
        return billingDAO.addOneTimeCharge(childcareId, kids, name, schedule, charges, status)
    }
}
