/*
 * Clears the cached children of one childcare by delegating to the childcare DAO, returning
 * whatever that call returns.
 */
package com.ralmelor.bc.business.childcares.children

import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class ClearChildrenCacheUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(
        childcareId: Long
    ) = childcareDAO.clearChildrenCache(childcareId)
}
