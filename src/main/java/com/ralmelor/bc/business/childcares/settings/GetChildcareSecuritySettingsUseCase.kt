/*
 * Hands a childcare id to the DAO and returns its security settings unchanged, with no checks or
 * caching of its own.
 */
package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.business.childcares.model.ChildcareSecuritySettings
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

/**
 * Reads the security settings of a childcare.
 */
class GetChildcareSecuritySettingsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    /**
     * The return type is non-null, so this use case offers no null case for an unknown childcare.
     */
    suspend operator fun invoke(childcareId: Long): ChildcareSecuritySettings =
        childcareDAO.getSecuritySettings(childcareId)
}
