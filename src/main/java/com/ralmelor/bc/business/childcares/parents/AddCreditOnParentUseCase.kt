/*
 * Adds a named credit to a parent's billing account by handing every argument unchanged to
 * BillingDAO.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.billing.BillingDAO
import javax.inject.Inject

class AddCreditOnParentUseCase @Inject constructor(
    private val billingDAO: BillingDAO
) {
    /**
     * No check on the amount's sign or zero is made here, and a null description or note passes
     * straight through.
     */
    suspend operator fun invoke(childcareId: Long, parentId: Long, creditName: String, amount: Float, description: String?, note: String?): Result<Unit> {
        return billingDAO.addCreditOnParent(childcareId, parentId, creditName, amount, description, note)
    }
}
