/*
 * Passes a one-time charge for one kid of a childcare straight to the childcare DAO, with no
 * checks or mapping of its own.
 */
package com.ralmelor.bc.business.billing

import com.ralmelor.bc.business.childcares.model.Charge
import com.ralmelor.bc.business.childcares.model.Schedule
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class AddOneTimeChargeUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * The DAO's Result is returned unchanged, so the caller handles success or failure.
     */
    suspend operator fun invoke(
        childcareId: Long,
        kidId: Long,
        name: String,
        schedule: Schedule,
        charge: Charge
    ): Result<Unit> =
        childcareDAO.addOneTimeCharge(childcareId, kidId, name, schedule, charge)
}
