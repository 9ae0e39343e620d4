/*
 * Looks up a single staff member of a childcare through the DAO. The nullable result is passed on
 * as it is, so callers must handle absence.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetStaffUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, staffId: Long): IStaff? {
        return childcareDAO.getStaff(childcareId, staffId)
    }
}
