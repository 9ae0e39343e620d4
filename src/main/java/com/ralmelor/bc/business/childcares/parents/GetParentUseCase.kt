/*
 * Looks up one parent of a childcare by id.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetParentUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, parentId: Long): Parent? {
        // Loads the whole parent list and scans it, so an unknown id gives null and a repeated id
        // gives the first match.
        return childcareDAO.getParents(childcareId).find { it.id == parentId }
    }
}
