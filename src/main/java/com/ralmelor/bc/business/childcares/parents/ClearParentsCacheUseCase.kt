/*
 * Asks the childcare DAO to clear its cached parents for one childcare, and returns no Result to
 * the caller.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class ClearParentsCacheUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long) {
        childcareDAO.clearParentsCache(childcareId)
    }
}
