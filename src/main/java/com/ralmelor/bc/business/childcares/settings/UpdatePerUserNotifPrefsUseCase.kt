package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

/**
 * Updates the notification preferences of a single staff member of a childcare.
 */
class UpdatePerUserNotifPrefsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    /**
     * The DAO's Result is returned directly, and prefs are forwarded without checks.
     */
    suspend operator fun invoke(
        childcareId: Long,
        targetAdminId: Long,
        prefs: Map<String, AdminNotifPrefSlot>
    ): Result<Unit> = childcareDAO.updatePerUserNotifPrefs(childcareId, targetAdminId, prefs)
}
