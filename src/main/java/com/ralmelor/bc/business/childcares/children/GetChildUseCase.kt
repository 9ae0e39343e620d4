/*
 * Fetches one child of a childcare by kid id through the childcare DAO, returning the DAO's
 * nullable Child unchanged.
 */
package com.ralmelor.bc.business.childcares.children

import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetChildUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        kidId: Long
    ): Child? = childcareDAO.getChild(
        childcareId,
        kidId
    )
}
