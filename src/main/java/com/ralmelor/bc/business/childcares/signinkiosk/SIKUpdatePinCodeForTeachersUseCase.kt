/*
 * Turns the teachers' PIN-code setting on or off for a childcare through the childcare DAO. After
 * a Success only, it runs the user update use case. Callers always get back the DAO result.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO

import javax.inject.Inject

class SIKUpdatePinCodeForTeachersUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val result = childcareDAO.updatePinCodeForTeachers(childcareId, active)
        // On a failed update no user update happens, and the DAO result reaches the caller as it
        // was.
        if (result is Success) {
            updateUserFromServer()
        }
        return result
    }
}
