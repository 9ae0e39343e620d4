/*
 * Passes a childcare id and an admin id to the DAO and returns its preference map as given.
 */
package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

/**
 * Per-admin notification-preference read. Returns a `code → AdminNotifPrefSlot` map.
 */
class GetPerUserNotifPrefsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    /**
     * No entries are filtered, merged or defaulted here, so any missing code stays absent from the
     * map.
     */
    suspend operator fun invoke(
        childcareId: Long,
        adminId: Long,
    ): Map<String, AdminNotifPrefSlot> = childcareDAO.getPerUserNotifPrefs(childcareId, adminId)
}
