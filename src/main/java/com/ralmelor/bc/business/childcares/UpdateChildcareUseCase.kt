/*
 * Renames a childcare through the DAO and, only on Success, refreshes the user from the server.
 */
package com.ralmelor.bc.business.childcares

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class UpdateChildcareUseCase @Inject constructor(
        private val childcareDAO: IChildcareDAO,
        private val updateUserFromServer: UpdateUserFromServerUseCase
) {
    /**
     * Because apply returns its receiver, callers get the DAO's Result unchanged and never see the
     * refresh's outcome.
     */
    suspend operator fun invoke(id: Long, name: String): Result<Unit> = childcareDAO.updateChildcare(id, name)
            .apply { if (this is Success) updateUserFromServer() }
}
