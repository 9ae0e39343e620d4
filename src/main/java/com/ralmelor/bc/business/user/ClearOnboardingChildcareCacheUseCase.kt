/*
 * Clears the cached onboarding data for the active user, then the parents and children caches of
 * the given childcare, in that order.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.childcares.ChildcareDAO
import com.ralmelor.bc.dao.users.UserDAO

import javax.inject.Inject

class ClearOnboardingChildcareCacheUseCase @Inject constructor(
    private val userDAO: UserDAO,
    private val childcareDAO: ChildcareDAO,
) {

    suspend operator fun invoke(childcareId: Long) {
        val userId = BCUser.getActiveUser().userId

        userDAO.clearOnboardingCache(userId)
        // Both childcare caches are cleared by the passed id, not the user's id.
        childcareDAO.clearParentsCache(childcareId)
        childcareDAO.clearChildrenCache(childcareId)
    }
}
