/*
 * Deletes an AI chat through the DAO, using the active user by default.
 */
package com.ralmelor.bc.business.ai.chat

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.ai.AiDAO
import javax.inject.Inject

class DeleteChatUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    /**
     * When userId is omitted and there is no active user, the default throws NullPointerException
     * before the DAO is called.
     */
    suspend operator fun invoke(chatId: Long, userId: Long = BCUser.getActiveUser()!!.userId) =
        aiDAO.deleteChat(userId, chatId)
}
