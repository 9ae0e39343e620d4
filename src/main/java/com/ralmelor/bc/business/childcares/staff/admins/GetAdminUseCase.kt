package com.ralmelor.bc.business.childcares.staff.admins

import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetAdminUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * Null when no staff member has this id or when that member is not an admin.
     */
    suspend operator fun invoke(childcareId: Long, adminId: Long): Admin? =
        childcareDAO.getStaff(childcareId, adminId) as? Admin
}
