/*
 * Sends a message for a childcare through the DAO with no room list; dryRun and the MessageCount
 * result pass through unchanged.
 */
package com.ralmelor.bc.business.childcares.posts

import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SendMessageToTeachersUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    suspend operator fun invoke(childcareId: Long, message: String, dryRun: Boolean) : Result<MessageCount> =
            childcareDAO.sendMessageToTeachers(childcareId, message, dryRun)
}
