/*
 * Updates how parents sign in with a PIN code at a childcare. The active flag and the optional
 * kind are packed into one ParentsPinCodeConfiguration and sent to the childcare DAO. A Success
 * then triggers the user update use case before the DAO result is returned.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

class SIKUpdatePinCodeSignInForParentsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(
        childcareId: Long,
        active: Boolean,
        kind: ParentsPinCodeConfiguration.ParentsPinCodeKind?
    ): Result<SignInKioskConfiguration> {
        // kind may be null and is passed on as given, whatever the value of active.
        val configuration = ParentsPinCodeConfiguration(active, kind)
        val result = childcareDAO.updatePinCodeSignInForParents(childcareId, configuration)
        // Other results skip the user update and reach the caller exactly as the DAO returned
        // them.
        if (result is Success) {
            updateUserFromServer()
        }
        return result
    }
}
