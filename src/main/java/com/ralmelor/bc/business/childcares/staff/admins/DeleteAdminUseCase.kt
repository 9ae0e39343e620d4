/*
 * Deletes a childcare admin by passing its ids unchanged to the generic staff deletion.
 */
package com.ralmelor.bc.business.childcares.staff.admins

import com.ralmelor.bc.business.childcares.staff.DeleteStaffUseCase
import com.ralmelor.bc.dao.Result
import javax.inject.Inject

class DeleteAdminUseCase @Inject constructor(
    private val deleteStaff: DeleteStaffUseCase
) {
    /**
     * Teachers are deleted through the same call.
     */
    suspend operator fun invoke(childcareId: Long, adminId: Long): Result<Unit> =
        deleteStaff(childcareId, adminId)
}
