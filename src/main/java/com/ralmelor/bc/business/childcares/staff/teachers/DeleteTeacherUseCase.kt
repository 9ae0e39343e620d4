/*
 * Deletes a teacher by passing the childcare and teacher ids straight to the generic staff
 * deletion.
 */
package com.ralmelor.bc.business.childcares.staff.teachers

import com.ralmelor.bc.business.childcares.staff.DeleteStaffUseCase
import com.ralmelor.bc.dao.Result
import javax.inject.Inject

class DeleteTeacherUseCase @Inject constructor(
    private val deleteStaff: DeleteStaffUseCase
) {
    /**
     * The result carries no value.
     */
    suspend operator fun invoke(childcareId: Long, teacherId: Long): Result<Unit> =
        deleteStaff(childcareId, teacherId)
}
