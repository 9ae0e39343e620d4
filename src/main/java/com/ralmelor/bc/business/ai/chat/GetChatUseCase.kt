/*
 * Loads one chat for the active user.
 */
package com.ralmelor.bc.business.ai.chat

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.ai.AiDAO
import javax.inject.Inject

class GetChatUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    /**
     * Returns null when no user is active, so callers must handle null.
     */
    suspend operator fun invoke(chatId: Long) = BCUser.getActiveUser()?.let { activeUser ->
        aiDAO.loadChat(activeUser.userId, chatId)
    }
}
