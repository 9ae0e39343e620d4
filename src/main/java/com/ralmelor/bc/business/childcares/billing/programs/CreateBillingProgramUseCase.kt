/*
 * Injectable use case that creates a billing program for one childcare by handing both arguments
 * straight to the billing DAO and returning its Result unchanged.
 */
package com.ralmelor.bc.business.childcares.billing.programs

import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class CreateBillingProgramUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        billingProgram: BillingProgram
    ): Result<BillingProgram> = billingDAO.createBillingProgram(
        childcareId,
        billingProgram
    )
}
