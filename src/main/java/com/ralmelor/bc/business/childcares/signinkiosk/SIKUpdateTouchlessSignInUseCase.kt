/*
 * Stores a childcare's touchless sign-in setting through the DAO. When the setting is being
 * switched off and that succeeds, it also turns off the signature requirement and returns that
 * second result instead. A Success from the last call made triggers a user refresh from the
 * server.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SIKUpdateTouchlessSignInUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(
        childcareId: Long,
        active: Boolean,
        kind: TouchlessSignInConfiguration.TouchlessSignInKind?
    ): Result<SignInKioskConfiguration> {
        return TouchlessSignInConfiguration(active, kind).let { data ->
            childcareDAO.updateTouchlessSignIn(childcareId, data).let { result ->
                if (!active && result is Success) {
                    // For example, active=false with a successful first update returns this call's
                    // result, so a failure here is reported even though touchless sign-in is
                    // already off. With active=true, or after a failed first call, the first
                    // result is returned.
                    childcareDAO.updateRequestSignatureBeforeSignInOrSignOut(childcareId, false)
                } else result
            }.also { result ->
                if (result is Success) {
                    //TODO verify why need to update user from server
                    updateUserFromServer.invoke()
                }
            }
        }
    }
}
