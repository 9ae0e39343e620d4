package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Business-layer use case for the active user's privileges on a childcare.
 *
 * Returns `Flow<UserPrivileges>`. When no user is logged in, emits a
 * default/empty `UserPrivileges()`. A missing privileges entry is also
 * mapped to a default `UserPrivileges()`. Callers that only need the first
 * value can use `withPrivileges`.
 */
open class GetUserPrivilegesUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {

    open operator fun invoke(childcareId: Long): Flow<UserPrivileges> {
        // The user is resolved once at call time, so a returned flow never follows a later login
        // or logout.
        val activeUserId = BCUser.getActiveUser()?.userId
            ?: return flowOf(UserPrivileges())
        // A missing entry becomes default privileges, so collectors never receive null.
        return userDAO.getPrivilegesFlow(activeUserId, childcareId).map { it ?: UserPrivileges() }
    }
}
