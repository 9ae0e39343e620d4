/*
 * Loads the active user's childcare onboarding from the first value the DAO flow emits for that
 * user's id. It converts that value with GetAdminChildcareHomeUseCase and keeps it only as a
 * ChildcareOnboarding.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.ChildcareOnboarding
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.UserDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetOnboardingChildcareUseCase @Inject constructor(
    private val userDAO: UserDAO
) {
    /**
     * A null first value, or a converted result of another type, gives null.
     */
    suspend operator fun invoke(): ChildcareOnboarding? =
        userDAO.getChildcareOnboardingFlow(BCUser.getActiveUser().userId).first()
            ?.let { GetAdminChildcareHomeUseCase(userDAO).toChildcareHomeDomain(it) as? ChildcareOnboarding }
}
