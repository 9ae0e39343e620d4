/*
 * Fetches one childcare by id straight from the DAO, adding nothing.
 */
package com.ralmelor.bc.business.childcares

import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetChildcareUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(id: Long): Childcare? {
        // A null from the DAO passes through unchanged.
        return childcareDAO.getChildcare(id)
    }
}
