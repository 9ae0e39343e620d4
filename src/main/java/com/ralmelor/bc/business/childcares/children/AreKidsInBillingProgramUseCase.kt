/*
 * Reports whether every given kid id is among the childcare's kids enrolled in billing programs.
 */
package com.ralmelor.bc.business.childcares.children

import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class AreKidsInBillingProgramUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        kidIds: List<Long>
    ): Boolean = billingDAO.getKidsInBillingPrograms(childcareId).let { kidsOnBilling ->
        kidIds.fold(true) { inPrograms, kidId ->
            inPrograms && kidsOnBilling.contains(kidId)
        }
    }
}
