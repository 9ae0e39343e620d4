/*
 * Fetches the billing programs of a childcare from the billing DAO and returns a new list ordered
 * by state rank (ACTIVE, DRAFT, INACTIVE, ENDED), then by name within the same state.
 */
package com.ralmelor.bc.business.childcares.billing.programs

import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.business.childcares.model.BillingProgramState
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import javax.inject.Inject

class GetBillingProgramsUseCase @Inject constructor(
    private val billingDAO: IBillingDAO
) {
    suspend operator fun invoke(
        childcareId: Long
    ): List<BillingProgram> = billingDAO.getBillingPrograms(childcareId)
        .sortedWith { o1, o2 ->
            when (o1.state) {
                BillingProgramState.ACTIVE -> when (o2.state) {
                    BillingProgramState.DRAFT -> -1
                    // Ties break on String.compareTo, which is case-sensitive, so among ACTIVE
                    // programs "Zoo" sorts before "art", and a DRAFT "Art" still follows both.
                    BillingProgramState.ACTIVE -> o1.name.compareTo(o2.name)
                    BillingProgramState.INACTIVE -> -1
                    BillingProgramState.ENDED -> -1
                }
                BillingProgramState.DRAFT -> when (o2.state) {
                    BillingProgramState.DRAFT -> o1.name.compareTo(o2.name)
                    BillingProgramState.ACTIVE -> 1
                    BillingProgramState.INACTIVE -> -1
                    BillingProgramState.ENDED -> -1
                }
                BillingProgramState.INACTIVE -> {
                    when (o2.state) {
                        BillingProgramState.ACTIVE -> 1
                        BillingProgramState.DRAFT -> 1
                        BillingProgramState.INACTIVE -> o1.name.compareTo(o2.name)
                        BillingProgramState.ENDED -> -1
                    }
                }
                BillingProgramState.ENDED -> {
                    when (o2.state) {
                        BillingProgramState.ACTIVE -> 1
                        BillingProgramState.DRAFT -> 1
                        BillingProgramState.INACTIVE -> 1
                        BillingProgramState.ENDED -> o1.name.compareTo(o2.name)
                    }
                }
            }
        }
}
