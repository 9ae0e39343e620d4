/*
 * Sends a message to the listed rooms of a childcare through the DAO and returns the DAO's
 * MessageCount result unchanged.
 */
package com.ralmelor.bc.business.childcares.posts

import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SendMessageToClassesUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    /**
     * dryRun is passed straight through; this class does not act on it.
     */
    suspend operator fun invoke(childcareId: Long, message: String, rooms: List<Long>, dryRun: Boolean) : Result<MessageCount> =
            childcareDAO.sendMessageToClasses(childcareId, message, rooms, dryRun)
}
