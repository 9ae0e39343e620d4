/*
 * Starts an AI chat for a user and kid by passing all arguments unchanged to the DAO.
 */
package com.ralmelor.bc.business.ai.chat

import com.ralmelor.bc.dao.ai.AiDAO
import javax.inject.Inject

class CreateChatUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    suspend operator fun invoke(userId: Long, kidId: Long, question: String, withInsights: Boolean) =
        aiDAO.createChat(userId, kidId, question, withInsights)
}
