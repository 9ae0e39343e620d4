/*
 * Lists a childcare's teachers by fetching all of its staff and keeping only the entries that are
 * Teacher instances.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetLstTeacherUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, activeOnly: Boolean = true): List<Teacher> {
        // Other IStaff types are dropped, so the list is empty when no staff member is a Teacher.
        return childcareDAO.getLstStaff(childcareId).filterIsInstance<Teacher>()
    }
}
