package com.ralmelor.bc.business.childcares.staff.teachers

import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetTeachersUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * Keeps only the Teacher entries of the staff list; admins are dropped.
     */
    suspend operator fun invoke(childcareId: Long): List<Teacher> =
        childcareDAO.getLstStaff(childcareId).filterIsInstance<Teacher>()
}
