/*
 * Passes a childcare id and a privilege filter string to the DAO and returns its staff list
 * unchanged, with no filtering or mapping here.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetAdminStaffsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, privilegeFilter: String): List<IStaff> {
        return childcareDAO.getAdminStaffs(childcareId, privilegeFilter)
    }
}
