/*
 * Invites, in one DAO call, every parent of a childcare who has an email and is not yet invited or
 * pending.
 */
package com.ralmelor.bc.business.childcares.parents

import com.ralmelor.bc.business.childcares.model.InvitationLevel
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class InviteAllParentsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(childcareId: Long): Result<Unit> {
        // A parent is skipped if the invited flag is set or the level is INVITED or
        // INVITE_PENDING. An empty list is still passed on.
        val parentsToInvite = childcareDAO.getParents(childcareId)
            .filter { it.email != null && !it.invited && it.invitationLevel != InvitationLevel.INVITED && it.invitationLevel != InvitationLevel.INVITE_PENDING }
        return childcareDAO.inviteAllParents(childcareId, parentsToInvite)
    }
}
