/*
 * Returns subscription settings only when there is an active user whose stored record, read from
 * the first emission of its flow, has subscription code F2; otherwise the result is null.
 */
package com.ralmelor.bc.business.subscription

import com.ralmelor.bc.business.subscription.model.SubscriptionSettings
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.subscription.SubscriptionDAO
import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetSubscriptionSettingsUseCase @Inject constructor(
    private val subscriptionDAO: SubscriptionDAO,
    private val userDAO: IUserDAO,
) {
    suspend operator fun invoke(): SubscriptionSettings? = BCUser.getActiveUser()
        ?.let {
            userDAO.getByIdFlow(it.userId).first()
        }
        ?.takeIf { it.subscriptionCode == "F2" }
        ?.let { subscriptionDAO.getSubscriptionSettings() }
}
