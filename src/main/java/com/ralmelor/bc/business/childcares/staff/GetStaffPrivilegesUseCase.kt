/*
 * Fetches the privileges one staff member holds in one childcare, delegating straight to the DAO
 * and returning its list as it is.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.StaffChildcarePrivilege
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetStaffPrivilegesUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, staffId: Long): List<StaffChildcarePrivilege> {
        return childcareDAO.getStaffPrivileges(childcareId, staffId)
    }
}
