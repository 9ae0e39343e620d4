/*
 * Switches, for one childcare, whether a selfie photo is requested before sign-in or sign-out. It
 * calls the childcare DAO and, only when that returns Success, the user update use case. The DAO
 * result is returned either way.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

class SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val result = childcareDAO.updateRequestSelfiePhotoBeforeSignInOrSignOut(childcareId, active)
        // The user update's return value is discarded, so only the DAO result reaches the caller.
        if (result is Success) {
            updateUserFromServer()
        }
        return result
    }
}
