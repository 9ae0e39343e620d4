/*
 * Tells whether a kid belongs to any billing program of a childcare by scanning the kid ids the
 * DAO returns.
 */
package com.ralmelor.bc.business.childcares.children

import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class IsKidInBillingProgramUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * An empty list gives false, and duplicate ids do not change the result.
     */
    suspend operator fun invoke(childcareId: Long, kidId: Long): Boolean =
        childcareDAO.getKidsInBillingPrograms(childcareId).any { it == kidId }
}
