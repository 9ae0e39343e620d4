/*
 * Asks the DAO to send an invitation for a user id and returns its Result. It takes no childcare
 * id.
 */
package com.ralmelor.bc.business.childcares.staff

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject
import kotlin.Unit

class SendInvitationUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(userId: Long): Result<Unit> {
        return childcareDAO.sendInvitation(userId)
    }
}
