/*
 * Sends a message for a childcare to the single recipient given by to, through the DAO; dryRun and
 * the MessageCount result pass through unchanged.
 */
package com.ralmelor.bc.business.childcares.posts

import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SendTestMessageUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    suspend operator fun invoke(childcareId: Long, message: String, to: String, dryRun: Boolean) : Result<MessageCount> =
            childcareDAO.sendTestMessage(childcareId, message, to, dryRun)
}
