/*
 * Works the same way as the sign-in message case, but sends the active flag and message to the
 * DAO's sign-out message update. The result is returned untouched, and the user is refreshed from
 * the server only after a Success.
 */
package com.ralmelor.bc.business.childcares.signinkiosk

import com.ralmelor.bc.business.childcares.model.ShowMessageOnSignConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SIKUpdateShowMessageOnSignOutUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    suspend operator fun invoke(childcareId: Long, active: Boolean, message: String): Result<SignInKioskConfiguration> {
        // The also block only adds the refresh on Success; the value returned is still the DAO's
        // result.
        return ShowMessageOnSignConfiguration(active, message).let { data ->
            childcareDAO.updateShowMessageOnSignOut(childcareId, data).also { result ->
                if (result is Success) {
                    //TODO verify why need to update user from server
                    updateUserFromServer.invoke()
                }
            }
        }
    }
}
