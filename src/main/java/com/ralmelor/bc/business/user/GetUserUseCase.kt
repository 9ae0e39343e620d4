package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Business-layer use case for the current user.
 *
 * Returns `Flow<User?>` so callers can collect a live view of the user.
 * With no `id` argument, resolves to the active user's id, or `-1` when no
 * user is logged in; for `-1` a single `null` is emitted without querying
 * the DAO. Callers that need a one-shot read should use `.first()`.
 */
open class GetUserUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {

    /**
     * The default is evaluated on each call, so it picks up whoever is active then; -1 stands for
     * no logged-in user.
     */
    open operator fun invoke(id: Long = BCUser.getActiveUser()?.userId ?: -1L): Flow<User?> {
        // Any id of -1, passed explicitly or not, emits null without touching the DAO.
        if (id == -1L) return flowOf(null)
        return userDAO.getByIdFlow(id)
    }
}
