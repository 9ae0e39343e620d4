/*
 * Clears one user's cached data, by default the user who is active at the time of each call.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.IUserDAO

import javax.inject.Inject

class ClearUserCacheUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {
    suspend operator fun invoke(id: Long = BCUser.getActiveUser().userId) = userDAO.clearUserCache(id)
}
