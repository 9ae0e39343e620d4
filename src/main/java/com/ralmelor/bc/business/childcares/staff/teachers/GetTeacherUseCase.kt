package com.ralmelor.bc.business.childcares.staff.teachers

import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetTeacherUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * Null when no staff member has this id or when that member is not a teacher.
     */
    suspend operator fun invoke(childcareId: Long, teacherId: Long): Teacher? =
        childcareDAO.getStaff(childcareId, teacherId) as? Teacher
}
