/*
 * Forwards an onboarding session's funnel event to the DAO, tagged with the device's default
 * locale language; the email and user id may be null.
 */
package com.ralmelor.bc.business.onboarding

import com.ralmelor.bc.dao.users.IUserDAO
import java.util.Locale
import javax.inject.Inject

class SendFunnelEventUseCase @Inject constructor(
    private val userDAO: IUserDAO,
) {
    suspend operator fun invoke(
        sessionId: String,
        event: String,
        email: String?,
        userId: Long?,
    ) {
        val language = Locale.getDefault().language
        userDAO.sendFunnelEvent(sessionId, event, email, userId, language)
    }
}
