/*
 * Sends the setting that lets parents connect manually for one childcare to the childcare DAO. If
 * the DAO reports Success, it then calls the user update use case. The DAO result goes back to the
 * caller either way.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

class SIKUpdateAuthorizeParentsToConnectManuallyUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val result = childcareDAO.updateAuthorizeParentsToConnectManually(childcareId, active)
        // Any result other than Success skips the follow-up call and returns unchanged. The
        // follow-up's own return value is never used.
        if (result is Success) {
            updateUserFromServer()
        }
        return result
    }
}
