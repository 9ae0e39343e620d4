/*
 * Sends a follow-up question in an existing chat and returns the DAO reply.
 */
package com.ralmelor.bc.business.ai.chat

import com.ralmelor.bc.dao.ai.AiDAO
import javax.inject.Inject

class DoChatUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    suspend operator fun invoke(userId: Long, chatId: Long, question: String) =
        aiDAO.chat(userId, chatId, question)
}
