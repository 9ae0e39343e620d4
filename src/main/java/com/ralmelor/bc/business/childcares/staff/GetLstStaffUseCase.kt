/*
 * Returns the DAO's staff list for one childcare as it is. Unlike the create and delete use cases,
 * it refreshes nothing afterwards.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetLstStaffUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long): List<IStaff> {
        return childcareDAO.getLstStaff(childcareId)
    }
}
