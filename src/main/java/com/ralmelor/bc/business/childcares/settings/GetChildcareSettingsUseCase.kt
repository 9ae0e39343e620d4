package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

/**
 * Reads the childcare settings. The bank account is only fetched and folded into
 * the settings when the childcare can use online payments.
 */
class GetChildcareSettingsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(childcareId: Long): ChildcareSettings? {
        // When no settings row exists, this returns null and the bank account is never read.
        val settings = childcareDAO.getSettings(childcareId) ?: return null
        if (!settings.canUseOnlinePayments) {
            return settings
        }
        // The bank account is fetched only here; otherwise the settings come back as the DAO gave
        // them.
        return settings.copy(bankAccount = childcareDAO.getBankAccount(childcareId))
    }
}
