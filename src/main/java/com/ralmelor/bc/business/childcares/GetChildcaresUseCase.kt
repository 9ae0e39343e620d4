/*
 * Maps each list the DAO emits into the childcares the active user may see. With no privileges
 * requested, the list passes through as is. Otherwise each childcare is kept only when the user's
 * record for it, taken as the first value of its privilege flow, matches a requested privilege. A
 * missing record is replaced by a default UserPrivileges.
 */
package com.ralmelor.bc.business.childcares

import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

open class GetChildcaresUseCase @Inject constructor(
        private val childcareDAO: IChildcareDAO,
        private val userDAO: IUserDAO
) {
    // Keeps only the childcares where the active user holds any of the given privileges
    open operator fun invoke(vararg privileges: Privilege): Flow<List<Childcare>?> = childcareDAO.getChildcaresFlow()
            .map { result ->
                result?.run {
                    // With privileges requested but no active user, an empty list is emitted,
                    // while a null DAO result stays null.
                    if (privileges.isNotEmpty()) BCUser.getActiveUser()?.let { activeUser ->
                        filter { childcare ->
                            (userDAO.getPrivilegesFlow(activeUser.userId, childcare.id).first() ?: UserPrivileges())
                                    .hasAny(privileges.toList())
                        }
                    } ?: listOf()
                    else this
                }
            }
}
