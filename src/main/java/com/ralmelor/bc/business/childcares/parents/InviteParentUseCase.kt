/*
 * Invites one parent by email and returns that parent, or null when the id is unknown or the
 * parent has no email.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.InvitationLevel
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class InviteParentUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long, parentId: Long): Parent? {
        val parent = childcareDAO.getParents(childcareId).find {
            it.id == parentId && it.email != null
        } ?: return null
        // The last argument is true only for a parent who is neither invited nor pending.
        // Already-invited parents still reach the DAO, but with false, and the DAO's return value
        // is ignored.
        childcareDAO.inviteParent(
            childcareId, parent.email!!,
            !parent.invited && parent.invitationLevel != InvitationLevel.INVITED && parent.invitationLevel != InvitationLevel.INVITE_PENDING
        )
        return parent
    }
}
