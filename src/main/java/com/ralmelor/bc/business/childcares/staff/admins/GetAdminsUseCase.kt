package com.ralmelor.bc.business.childcares.staff.admins

import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetAdminsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * Keeps only the Admin entries of the staff list; teachers are dropped.
     */
    suspend operator fun invoke(childcareId: Long): List<Admin> =
        childcareDAO.getLstStaff(childcareId).filterIsInstance<Admin>()
}
