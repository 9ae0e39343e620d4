/*
 * Lists a childcare's parents, dropping placeholder contacts and optionally filtering by the
 * children's statuses.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetParentsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        childrenStatus: List<ChildStatus>? = null
    ): List<Parent> {
        // Emails starting with "noemailcontact" are dropped, but null emails are kept. A null
        // status list keeps everyone, while an empty list removes every parent because any() never
        // matches.
        return childcareDAO.getParents(childcareId)
            .filterNot { it.email?.startsWith("noemailcontact") == true }
            .filter { parent ->
                childrenStatus == null || parent.children.any { child ->
                    childrenStatus.contains(child.status)
                }
            }
    }
}
