/*
 * Deletes one billing program of a childcare through the billing DAO; invoke adds no checks of its
 * own and passes the DAO's Result back as is.
 */
package com.ralmelor.bc.business.childcares.billing.programs

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class DeleteBillingProgramUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        billingProgramId: Long
    ): Result<Unit> = billingDAO.deleteBillingProgram(
        childcareId,
        billingProgramId
    )
}
