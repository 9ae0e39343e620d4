package com.ralmelor.bc.business.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.IUserDAO
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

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

/**
 * Fetches a snapshot of the active user and invokes [then] on the main thread.
 * No-ops if no user is available.
 */
fun ComponentActivity.withUser(then: (User) -> Unit) {
    // This runs a coroutine that first gets the entry point for the business layer,
    // then fetches the user flow snapshot to get the value for `then` to be executed.
    lifecycleScope.launch {
        val entryPoint = EntryPointAccessors.fromApplication(this@withUser, IoC.BusinessEntryPoint::class.java)
        val useCase = entryPoint.getUser()
        // first() reads only the current value and stops collecting. A null value skips then.
        // Leaving the lifecycle before it arrives cancels the coroutine, so then never runs.
        useCase().first()?.let { then(it) }
    }
}
