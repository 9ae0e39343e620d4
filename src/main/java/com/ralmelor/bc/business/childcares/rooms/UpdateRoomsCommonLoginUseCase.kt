/*
 * Forwards a childcare's shared room login email and password, either of which may be null, to the
 * DAO and returns its result as-is.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class UpdateRoomsCommonLoginUseCase @Inject constructor(
        private val childcareDAO: IChildcareDAO
) {

    suspend operator fun invoke(childcareId: Long, email: String?, password: String?): Result<Unit> =
            childcareDAO.updateChildcareCommonLogin(childcareId, email, password)
}
