/*
 * Updates an existing billing program for a childcare by passing the childcare id and the edited
 * program to the billing DAO, returning its Result untouched.
 */
package com.ralmelor.bc.business.childcares.billing.programs

import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class UpdateBillingProgramUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        billingProgram: BillingProgram
    ): Result<BillingProgram> = billingDAO.updateBillingProgram(
        childcareId,
        billingProgram
    )
}
