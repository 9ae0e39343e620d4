/*
 * Loads a kid's chat list for the active user.
 */
package com.ralmelor.bc.business.ai.chat

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.ai.AiDAO
import javax.inject.Inject

class GetChatLstUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    /**
     * With no active user this returns an empty list and the DAO is not called, so callers cannot
     * tell that case from having no chats.
     */
    suspend operator fun invoke(kidId: Long, skip: Int) = BCUser.getActiveUser()?.let { activeUser ->
        aiDAO.loadChats(activeUser.userId, kidId, skip)
    } ?: listOf()
}
