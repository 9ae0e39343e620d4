/*
 * Saves a childcare's setting for requiring a signature before sign-in or sign-out through the DAO
 * and returns the DAO's result unchanged. The user is refreshed from the server only after a
 * Success.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(childcareId: Long, active: Boolean): Result<SignInKioskConfiguration> {
        // The refresh runs inside also, so it never changes the returned result, and a failed
        // update skips it.
        return childcareDAO.updateRequestSignatureBeforeSignInOrSignOut(childcareId, active).also { result ->
            if (result is Success) {
                //TODO verify why need to update user from server
                updateUserFromServer.invoke()
            }
        }
    }
}
